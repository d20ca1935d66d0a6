/*
 * Opens the deadline date picker for the note editor, preset to the current deadline, else the
 * activity's starttime extra, else today. Picking and clearing are handled by the two listeners
 * attached here.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DatePicker;

import java.util.Calendar;

class NoteEditEndTimeClickListener implements View.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditEndTimeClickListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        MobclickAgent.onEvent(fragment.getActivity(), "600_NoteEditFragment", "设置截止时间");

        fragment.hideKeyboard(fragment.contentEdit);

        Calendar calendar = Calendar.getInstance();

        // Long.MIN_VALUE marks the extra as absent; a starttime is only applied when the value
        // differs from it.
        long startTime = fragment.getActivity().getIntent().getLongExtra("starttime", Long.MIN_VALUE);
        if(startTime != Long.MIN_VALUE)
        {
            calendar.setTimeInMillis(startTime);
        }
        // Runs after the starttime step so an existing deadline wins; a deadline of epoch zero
        // counts as none.
        if(fragment.deadline != null && fragment.deadline.getTime() != 0)
        {
            calendar.setTime(fragment.deadline);
        }

        //选择截止日期
        DatePicker picker = new DatePicker(
                fragment.getActivity(),
                true,
                true,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false,true);
        picker.setOnDateClearListener(new NoteEditEndDateClearListener(this));
        picker.setOnDatePickedListener(new NoteEditEndDateSetListener(this, calendar));
        picker.show();

        // onDone is called right after show() returns, with saveOnDone set just before it, so
        // onDone sees the flag as true.
        fragment.saveOnDone = true;

        fragment.onDone();

    }
}
