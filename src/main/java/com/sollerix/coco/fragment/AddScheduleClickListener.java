/*
 * Handles the add button on MyListFragment. When TimezonePrefs.isNotRemind() is true, the tap only
 * shows a timezone notice; TimezoneNoRemindListener and TimezoneContinueRemindListener handle its
 * two buttons. Otherwise it opens AllEdit for the primary calendar, starting at the date selected
 * in the month view.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.g.TimezonePrefs;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.zhuge.analysis.stat.ZhugeSDK;

class AddScheduleClickListener implements View.OnClickListener {
    final MyListFragment fragment;

    AddScheduleClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TimezonePrefs timezonePrefs = new TimezonePrefs(fragment.getActivity());
        if (timezonePrefs.isNotRemind()) {
            // The editor is not opened on this path, so the user must tap again after answering
            // the dialog.
            new AlertDialogBuilder(fragment.getActivity()).
                    setCancelable(true).setMessage("发现您所在时区位置有变更， 特别提醒本应用中的记录为您当前所在地时间。").
                    setPositiveButton("不再提醒 ", new TimezoneNoRemindListener(this, timezonePrefs)).
                    setNegativeButton("继续提醒", new TimezoneContinueRemindListener(this)).create()
                    .show();
        } else {
            Intent allEdit = new Intent(fragment.getActivity(), AllEdit.class);
            allEdit.putExtra("calendar", fragment.calendarHelper.getPrimaryCalendarId());
            // The start time goes as epoch milliseconds of the month view's selected date.
            allEdit.putExtra("starttime", fragment.monthView.getSelectedDate().getTimeInMillis());
            // Started through the fragment with request 123, so the fragment's onActivityResult
            // gets the result.
            fragment.startActivityForResult(allEdit, 123);
            MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "添加日程");
            ZhugeSDK.getInstance().track(fragment.getActivity(), "611_加号点击");
        }
    }
}
