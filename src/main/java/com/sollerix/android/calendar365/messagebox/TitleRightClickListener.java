/*
 * Toggles the list's edit mode and flips the title bar and edit bar to match. Entering edit mode
 * marks every adapter message as not deletable, relabels both title buttons, disables delete and
 * shows the edit bar. Leaving restores the back drawable, clears the left label and hides the edit
 * bar; the deletable flags are left unchanged.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.sollerix.coco.R;

import java.util.List;

class TitleRightClickListener implements View.OnClickListener {

	final MsgActivity activity;
	
	TitleRightClickListener(MsgActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.editMode){
			activity.editMode = false;
			activity.rightButton.setText("编辑");
			activity.editLayout.setVisibility(View.GONE);
			activity.leftButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.back_bt));
			activity.leftButton.setText("");
			activity.adapter.notifyDataSetChanged();
			
		} else {
			activity.editMode = true;
			List<Message2> messages = activity.adapter.getMessages();
			for(Message2 msg : messages){
				msg.setDeletable(false);
			}
			activity.adapter.notifyDataSetChanged();

			activity.rightButton.setText("完成");
			activity.deleteButton.setEnabled(false);
			activity.allReadButton.setText("全标已读");
			activity.editLayout.setVisibility(View.VISIBLE);
			// Removing the back drawable lets the left button show its text label, which
			// TitleLeftClickListener acts on while editMode is true.
			activity.leftButton.setBackgroundDrawable(null);
			activity.leftButton.setText("全选");
		}		
	}
	
}
