/*
 * button handler for the location-change dialog. It records an analytics event and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class LocationChangeDialogListener implements DialogInterface.OnClickListener {
    final MainTab tab;

    LocationChangeDialogListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(tab, "623_MainTab", "区位置有变更dialog知道了");
        dialog.dismiss();
    }
}
