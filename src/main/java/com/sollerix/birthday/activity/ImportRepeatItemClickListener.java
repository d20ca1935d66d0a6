/*
 * Toggles the selection of the tapped duplicate entry and redraws the list. The entry is taken
 * from the adapter by position, so the flag changes on the same object that the rows render.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.model.Birthday2;

class ImportRepeatItemClickListener implements OnItemClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatItemClickListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity",
                "\u9009\u62e9\u6216\u53d6\u6d88\u9009\u62e9\u6761\u76ee");
        ImportRepeatAdapter adapter = (ImportRepeatAdapter) parent.getAdapter();
        Birthday2 entry = adapter.getBirthdayAt(position);
        // No count or hint is updated here, unlike the delete screen's item click listener.
        entry.selected = !entry.selected;
        adapter.notifyDataSetChanged();
    }

}
