/*
 * Handles a tap on a swipe menu item: index 0 deletes that row's message, by id, from the manager
 * msgType selects. If the list is then empty it resets the title bar and edit mode the same way
 * ClearAllClickListener does and shows the empty-list layout, then redraws the list.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.swipemenulistview.OnMenuItemClickListener;
import com.sollerix.coco.view.swipemenulistview.SwipeMenu;

class DeleteMenuItemClickListener implements OnMenuItemClickListener {

    final MsgActivity activity;

    DeleteMenuItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Any index other than 0 does nothing.
        switch (index) {
            case 0:
                // The message is read before the delete, because afterwards the position would
                // point at the following row.
                Message2 message = activity.adapter.getMessage(position);
                if (activity.msgType == 1) {
                    activity.myMessageManager.deleteMessage(message.getId());
                }
                else if (activity.msgType == 2) {
                    activity.groupMessageManager.deleteMessage(message.getId());
                }
                if (activity.adapter.getCount() == 0) {
                    activity.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.back_bt));
                    activity.leftButton.setText("");
                    activity.rightButton.setVisibility(View.GONE);
                    activity.editLayout.setVisibility(View.GONE);
                    activity.editMode = false;
                    activity.findViewById(R.id.layout_no_msg).setVisibility(View.VISIBLE);
                }
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
