/*
 * Click handler for a duplicate-import row's name area: it logs an event, makes the row's name
 * field focusable and focused, then asks the adapter to raise the keyboard later.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class EditNameClickListener implements View.OnClickListener {
    final ImportRepeatAdapter adapter;

    EditNameClickListener(ImportRepeatAdapter parentAdapter) {
        adapter = parentAdapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "ImportRepeatActivity", "编辑名称");
        // The field is searched for inside the clicked view, so the view must contain R.id.name.
        EditText nameText = (EditText) v.findViewById(R.id.name);
        nameText.setFocusableInTouchMode(true);
        nameText.setFocusable(true);
        nameText.requestFocus();
        // The keyboard request is deferred through the adapter's timer.
        adapter.scheduleShowKeyboard(nameText);
    }
}
