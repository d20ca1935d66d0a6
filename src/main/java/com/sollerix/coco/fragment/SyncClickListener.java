/*
 * Handles the sync button on MyMoreFragment: it logs the tap to Umeng first, then hands control to
 * the fragment's onSyncClicked.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SyncClickListener implements View.OnClickListener {

    final MyMoreFragment fragment;

    SyncClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "同步");
        fragment.onSyncClicked();
    }
}
