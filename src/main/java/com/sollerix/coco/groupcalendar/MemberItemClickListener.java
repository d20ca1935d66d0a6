/*
 * Handles taps on the options menu for one chosen member. Each tap starts a network task that
 * removes the member, changes their admin role or transfers calendar ownership to them, and then
 * closes the popup. The position and user fixed at construction pick the member the task acts on.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.sollerix.coco.groupcalendar.entities.User;

import java.util.List;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final GroupMemberActivity activity;
	final List members;
	final int position;
	final User user;

	MemberItemClickListener(GroupMemberActivity activity, List members,  int position, User user) {
		this.activity = activity;
		this.members = members;
		this.position = position;
		this.user = user;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// with a single menu entry only removal is offered
		if (members.size() == 1) {
			// Only index 0 is handled here, and it removes the member at position.
			switch (index) {
			case 0: {
				RemoveUserTask removeUserTask = new RemoveUserTask(activity, activity,
						"https://api.service.example/coco/removeShare.do", position);
				removeUserTask.execute();
				activity.popupDialog.dismiss();
				break;
			}
			}
		} else {
			switch (index) {
			// The role change needs a non-null user; when user is null, nothing runs and the popup
			// stays open.
			case 0:
				if (user != null) {
					AdminRoleTask adminRoleTask = new AdminRoleTask(activity, activity,
							"https://api.service.example/coco/adjustUserAccess.do", position);
					adminRoleTask.execute();
					activity.popupDialog.dismiss();
				}
				break;
			case 1:
				if (activity.groupDetail != null && activity.members != null) {
					// The transfer is keyed by the user's id rather than by position, and it is
					// started with execute2 instead of execute.
					TransferOwnerTask updateCalendarOwnerTask = new TransferOwnerTask(activity, activity, "https://api.service.example/calendar/transferGroupCalendarOwner.do", user.getUserId());
	                updateCalendarOwnerTask.execute2();
	                activity.popupDialog.dismiss();
				}
				break;
			// This is the same removal as the single-entry case; indices above 2 are ignored.
			case 2: {
				RemoveUserTask removeUserTask = new RemoveUserTask(activity, activity,
						"https://api.service.example/coco/removeShare.do", position);
				removeUserTask.execute();
				activity.popupDialog.dismiss();
				break;
			}
			}
		}
	}
}
