/*
 * Item-click handler for the import-type list: it reads the clicked ImportTypeItem through the
 * adapter and acts on its type code.
 */
package com.sollerix.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class ImportTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ImportTypeActivity activity;

    ImportTypeItemClickListener(ImportTypeActivity importTypeActivity){
        activity = importTypeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // Items must be ImportTypeItem, which ImportTypeAdapter.getItem supplies.
        ImportTypeItem entry = (ImportTypeItem) adapter.getItem(position);
        // Type 1 starts a phone-book load in place, leaving this screen open. Type 2 opens
        // ImportFilterActivity with type 2 and finishes this screen. Any other code does nothing.
        switch (entry.type) {
            case 1:
                MobclickAgent.onEvent(activity, "5'9_ImportTypeActivity",
                        "选择导入类型-通讯录");
                // RESULT_OK is set before any work, so the caller sees success even if the load
                // later finds nothing.
                activity.setResult(Activity.RESULT_OK);
                // The screen stays open here; the load's results are handled later on this screen.
                activity.contactImporter.startLoad();
                break;
            case 2:
                MobclickAgent.onEvent(activity, "5'9_ImportTypeActivity",
                        "选择导入类型-365日程");
                activity.setResult(Activity.RESULT_OK);
                Intent intent = new Intent();
                intent.setClass(activity, ImportFilterActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
