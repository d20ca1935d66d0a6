/*
 * Deletes every checked message from the manager msgType selects. When that leaves the list empty
 * it leaves edit mode: the left button gets the back image and no text, the right button and edit
 * bar are hidden, and the empty-list layout is shown.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.sollerix.coco.R;

class ClearAllClickListener implements View.OnClickListener {

    final MsgActivity activity;

    ClearAllClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both types drop the checked (deletable) messages. Any other type deletes
        // nothing.
        if (activity.msgType == 1) {
            activity.myMessageManager.deleteCheckedMessages();
        }
        else if (activity.msgType == 2) {
            activity.groupMessageManager.deleteCheckedMessages();
        }
        // getCount reads the manager's live list, so it already reflects the delete above.
        if (activity.adapter.getCount() == 0) {
            activity.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.back_bt));
            activity.leftButton.setText("");
            activity.rightButton.setVisibility(View.GONE);
            activity.editLayout.setVisibility(View.GONE);
            activity.editMode = false;
            activity.findViewById(R.id.layout_no_msg).setVisibility(View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
