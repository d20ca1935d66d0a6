/*
 * Broadcast receiver for MainTab that maps each known action string to refreshes of the tab's four
 * fragments, which it takes from tab.fragments by position. Every fragment call is guarded by
 * isAdded, so a broadcast that arrives while a fragment is detached is skipped for that fragment
 * and does not touch its views. Some actions also update the tab itself, start punch-task or group
 * sync, or set the tab's location flags. Actions that are not listed fall through and do nothing.
 */
package com.sollerix.coco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.fragment.FaxianFragment;
import com.sollerix.coco.fragment.MyGroupFragment;
import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.fragment.MyMoreFragment;
import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.punchtask.PunchTaskManager;

class MainTabReceiver extends BroadcastReceiver {
	final MainTab tab;
	
	MainTabReceiver(MainTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Positions 0 to 3 must hold exactly these fragment types in this order; any other order
		// makes these casts throw ClassCastException on every broadcast.
		MyListFragment myListFragment = (MyListFragment)tab.fragments.get(0);
		MyGroupFragment myGroupFragment = (MyGroupFragment)tab.fragments.get(1);
		FaxianFragment faxianFragment = (FaxianFragment)tab.fragments.get(2);
		MyMoreFragment myMoreFragment = (MyMoreFragment)tab.fragments.get(3);
		// Each branch compares against intent.getAction(), so the intent must carry an action; the
		// first matching branch wins.
		if (intent.getAction().equals("coco.action.calendar.follow.change") || intent.getAction().equals("coco.action.calendar.sequence.update")) {
			
		} else if (intent.getAction().equals("com.coco.action.tool")) {
			if (myListFragment.isAdded()) {
				myListFragment.refreshAll();
			}
		} else if (intent.getAction().equals("coco.action.message.update")) {
			// The tab labels are updated whether or not either fragment is attached.
			tab.updateTabLabels();
			if (myListFragment.isAdded()) {
				myListFragment.updateMessageLabel();
			}
			if (myGroupFragment.isAdded()) {
				myGroupFragment.updateMessageLabel();
			}
		} else if (intent.getAction().equals("coco.action.logo.update")) {
			if (myMoreFragment.isAdded()) {
				myMoreFragment.refresh();
			}
		} else if (intent.getAction().equals("coco.action.after.logout")) {
			if (myGroupFragment.isAdded()) {
				myGroupFragment.refresh();
				myGroupFragment.clearCalendars();
			}

			MyMoreFragment fragment = (MyMoreFragment) tab.fragments
					.get(3);
			if (fragment.isAdded())
				fragment.refresh();

		} else if (intent.getAction().equals("coco.action.calendar.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.resetAndScrollInfo();
			}
			if (myGroupFragment.isAdded()) {
				myGroupFragment.refresh();
			}
		} else if (intent.getAction().equals("coco.action.follow.update")) {

		} else if (intent.getAction().equals(
				Intent.ACTION_TIMEZONE_CHANGED)
				|| intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
				|| intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
			// The time zone, time and date actions all take this same path.
			if (myListFragment.isAdded()) {
				myListFragment.resetAndScrollInfoAlt();
				myListFragment.refreshViews();
			}
			if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			}
		} else if (intent.getAction().equals("coco.action.schedule.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.refreshAll();
			}
		} else if (intent.getAction().equals("coco.action.birthday.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoToFlagged();
			}
		} else if (intent.getAction().equals("coco.action.note.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoTop();
			}
		} else if (intent.getAction().equals("coco.action.WEATHER_UPDATE")
				|| intent.getAction().equals(
						"coco.action.weather.add.delete.sequence.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoTopAgain();
			}
			if (faxianFragment.isAdded()) {
				faxianFragment.refresh();
			}
		} else if (intent.getAction().equals("coco.action.firstday.change")) {
			if (myListFragment.isAdded()) {
				myListFragment.updateFirstDayType();
			}
		} else if (intent.getAction().equals("coco.action.after.login")) {
			MyMoreFragment fragment = (MyMoreFragment) tab.fragments.get(3);
			if (fragment.isAdded())
				fragment.refresh();

			// afterLogin runs even when the More fragment is detached; punch-task sync starts only
			// if LoginHelper reports a logged-in state at this point.
			tab.afterLogin();

			if (LoginHelper.isLoggedIn(tab)) {
				PunchTaskManager.startSync(tab);
			}
		} else if (intent.getAction().equals("coco.action.location.happen.change")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoToMiddle();
				// The location flags are set only when the list fragment is attached and the
				// broadcast carries no isFailure extra; a failure still repositions the list.
				if (!intent.hasExtra("isFailure")) {
					tab.setLocationChanged(true);
					tab.setLocationRefreshNeeded(true);
				}
			}
			if (faxianFragment.isAdded()) {
				faxianFragment.refresh();
			}
		} else if (intent.getAction().equals("com.coco.action.hot_spot_update")) {
			if (myListFragment.isAdded()) {
				myListFragment.refreshAll();
			}
		} else if (intent.getAction().equals("com.coco.action.account.update")) {
			if (myMoreFragment.isAdded()) {
				myMoreFragment.refresh();
			}
		} else if (intent.getAction().equals("com.coco.action.group.detail.update")) {
			if (myGroupFragment.isAdded()) {
				myGroupFragment.refresh();
			}
		} else if (intent.getAction().equals("com.coco.action.group.cal.logo.update")) {
			if (myGroupFragment.isAdded()) {
				myGroupFragment.refresh();
			}
		} else if (intent.getAction().equals(
				"com.coco.action.group.schedule.update")) {
			// Group schedule updates start a sync through the shared GroupSync instance using the
			// receiver's context, with no fragment check.
			GroupSync.getInstance().startSync(context);
		} else if (intent.getAction().equals("coco.action.punch.task.update")
				|| intent.getAction().equals("coco.action.punch.task.sync")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoToEnd();
			}
		} else if (intent.getAction().equals("com.coco.action.traffic.update")) {
			if (myListFragment.isAdded()) {
				myListFragment.scrollInfoToMiddle();
			}
		}
	}
}
