/*
 * Reloads the user's group calendars from the server in the background and applies them on the
 * main thread. When GroupExitPrefs.isExit() is unset, onPostExecute compares the old
 * fragment.calendars with the new list and stores a local removal message for each calendar that
 * disappeared; otherwise it only resets that flag. Either way it then replaces the calendars,
 * saves the raw JSON in groupPrefs and rebinds the adapter. tempCalendars and the message id and
 * count in messageStatus are shared with the fragment.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollerix.android.calendar365.messagebox.Message2;
import com.sollerix.coco.g.GroupExitPrefs;
import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.Calendar;
import java.util.List;

class SubscribeCalendarsTask extends AsyncTask<Void, Void, String> {

	final MyGroupFragment fragment;
	
	SubscribeCalendarsTask(MyGroupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Context context = fragment.activityContext;
		String url = "http://api.calendar.example/group/subscribeCalendars.do";
		String json = HttpRequestUtil.httpGet(context, url);
		return json;
	}

	protected void onPostExecute(String json) {
		if (!com.funambol.util.v.a(json)) {
			List<MyGroupCalendarItem> calendars = fragment.parseCalendars(json);
			GroupExitPrefs groupExitPrefs = new GroupExitPrefs(fragment.activityContext);
			
			if (!groupExitPrefs.isExit()) {
				if (fragment.calendars != null) {
					// collect the calendars the user is no longer a member of
					if (fragment.calendars.size() > 0 && calendars != null) {
						// Each old calendar whose id is absent from the new list goes into
						// tempCalendars: old 1,2,3 against new 1,3 adds calendar 2.
						for (int i = 0; i < fragment.calendars.size(); i++) {
							boolean isExit = false;
							for (int j = 0; j < calendars.size(); j++) {
								MyGroupCalendarItem item = fragment.calendars.get(i);
								MyGroupCalendarItem item2 = calendars.get(j);
								if (item != null && item2 != null && item.getCalendarId().equals(item2.getCalendarId())) {
									isExit = true;
									break;
								}
							}
							if (!isExit) {
								fragment.tempCalendars.add(fragment.calendars.get(i));
							}
						}
					}
					for (MyGroupCalendarItem item : fragment.tempCalendars) {
						Message2 message = new Message2();
						// take the next local message id
						int msgId = fragment.messageStatus.getGroupDefaultId();
						// Local message ids count down from the stored default id, and the new
						// value is saved at once so the next message takes the next lower id.
						message.setId((long) (msgId - 1));
						fragment.messageStatus.setGroupDefaultId(msgId - 1);
						message.setType(106);
						String calendarTitle = item.getTitle();
						String msgHint = "";
						if (!com.funambol.util.v.a(calendarTitle)) {
							// Titles longer than six characters keep six and gain an ellipsis
							// before the fixed text; when v.a accepts the title, the message title
							// stays empty.
							if (calendarTitle.length() > 6) {
								msgHint = calendarTitle.substring(0, 6) + "...  的创建者已将您移出共享日历";
							} else {
								msgHint = calendarTitle + "  的创建者已将您移出共享日历";
							}
						}
						message.setTitle(msgHint);
						message.setTime(Calendar.getInstance().getTime());
						message.setRead(false);
						message.setSummary("365日历");
						fragment.messageStore.insert(message);
					}
					Intent updateMsg = new Intent("coco.action.message.update");
					updateMsg.putExtra("type", 2);
					fragment.activityContext.sendBroadcast(updateMsg);
					int unreadCount = fragment.messageStatus.getGroupMessageCount();
					// The unread group count grows by one for each removal message inserted above.
					fragment.messageStatus.setGroupMessageCount(unreadCount + fragment.tempCalendars.size());

					if (fragment.getActivity() != null) {
						Intent updateActivity = new Intent(
								"coco.action.message.update");
						fragment.getActivity().sendBroadcast(updateActivity);
					}
					// Emptied so the next refresh compares from scratch.
					fragment.tempCalendars.clear();
				}
			} else {
				// Resetting the flag means only this one refresh skips the removal messages.
				groupExitPrefs.setExit(false);
			}
			// The list is refilled in place, so the adapter keeps reading the same list object.
			fragment.calendars.clear();
			fragment.calendars.addAll(calendars);
			fragment.fillDynamicCounts(fragment.calendars);
			fragment.groupPrefs.setList(json);
			// Setting the adapter again makes the list view rebuild its rows from the new
			// contents.
			fragment.listView.setAdapter(fragment.adapter);
			// A count update requested earlier runs once there is at least one calendar, and the
			// request is then cleared.
			if (fragment.pendingCountUpdate && fragment.calendars.size() > 0) {
				fragment.updateCalendarCounts();
				fragment.pendingCountUpdate = false;
			}
		}
	}
}
