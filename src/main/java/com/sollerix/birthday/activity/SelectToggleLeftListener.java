/*
 * Click handler on a row's left area: it does the same toggle as SelectToggleClickListener, but
 * finds the birthday through the select icon inside the clicked area.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.model.Birthday2;
import com.sollerix.coco.R;

class SelectToggleLeftListener implements View.OnClickListener {
    final ImportRepeatAdapter adapter;

    SelectToggleLeftListener(ImportRepeatAdapter parentAdapter) {
        adapter = parentAdapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "ImportRepeatActivity", "选择或取消选择");
        // The clicked view must contain the R.id.select icon, whose tag holds this row's birthday.
        Birthday2 birthday = (Birthday2) v.findViewById(R.id.select).getTag();
        // 取反
        birthday.selected = !birthday.selected;
        // 更新
        ImportRepeatAdapter listAdapter = (ImportRepeatAdapter) adapter.activity.repeatList.getAdapter();
        // Redrawing the list updates the icon to match the flipped flag.
        listAdapter.notifyDataSetChanged();
    }
}
