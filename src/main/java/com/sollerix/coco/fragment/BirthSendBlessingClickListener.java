/*
 * Logs an analytics event and asks the owning BirthEditFragment to show the dialog for choosing
 * how to send a birthday greeting.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BirthSendBlessingClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthSendBlessingClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "发送生日祝福");
        owner.showSendWayDialog();
    }
}
