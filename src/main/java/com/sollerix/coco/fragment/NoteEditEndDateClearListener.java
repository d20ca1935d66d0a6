/*
 * Resets the note's deadline when the picker's clear action fires: the button gets the placeholder
 * text and color, and the deadline becomes epoch zero, which the click listener treats as no
 * deadline.
 */
package com.sollerix.coco.fragment;

import android.graphics.Color;

import com.sollerix.coco.R;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.OnDateClearListener;

import java.util.Date;

class NoteEditEndDateClearListener implements OnDateClearListener {
    final NoteEditEndTimeClickListener parent;

    NoteEditEndDateClearListener(NoteEditEndTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateCleared(DatePicker view) {
        //清除截止日期
        parent.fragment.deadlineButton.setText(R.string.jiezhiriqi);
        parent.fragment.deadlineButton.setTextColor(Color.parseColor("#FF888E92"));
        parent.fragment.hasDeadline = true;
        parent.fragment.deadline = new Date(0);
    }
}
