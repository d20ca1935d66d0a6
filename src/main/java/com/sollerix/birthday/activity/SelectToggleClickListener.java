/*
 * Click handler on a row's select icon: it logs an event, flips the selected flag of the birthday
 * stored in the icon's tag, and refreshes the list.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.model.Birthday2;

class SelectToggleClickListener implements View.OnClickListener {
    final ImportRepeatAdapter adapter;

    SelectToggleClickListener(ImportRepeatAdapter parentAdapter) {
        adapter = parentAdapter;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(adapter.activity, "ImportRepeatActivity", "选择或取消选择");
        // The tag is set on every bind in ImportRepeatAdapter.getView, so it always names this
        // row's current birthday.
        Birthday2 birthday = (Birthday2) view.getTag();
        // 取反
        birthday.selected = !birthday.selected;
        // 更新
        ImportRepeatAdapter listAdapter = (ImportRepeatAdapter) adapter.activity.repeatList.getAdapter();
        listAdapter.notifyDataSetChanged();
    }
}
