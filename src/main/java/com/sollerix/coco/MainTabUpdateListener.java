/*
 * reacts to the update check's result. MainTab shows its update dialog only when an update is
 * available and the saved setting does not ignore updates; every other status is dropped.
 */
package com.sollerix.coco;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class MainTabUpdateListener implements UmengUpdateListener {
    final MainTab tab;

    MainTabUpdateListener(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                if (! tab.updateSettings.isIgnoreUpdate())
                    tab.showUpdateDialog(tab, updateInfo);
                break;
        }
    }
}
