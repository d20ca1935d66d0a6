/*
 * Cancel button of the delete-birthday confirmation opened by BirthDeleteClickListener; it only
 * logs an analytics event, reaching the activity through that listener's owner fragment.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class BirthDeleteCancelListener implements DialogInterface.OnClickListener {
    final BirthDeleteClickListener owner;

    BirthDeleteCancelListener(BirthDeleteClickListener birthDeleteClickListener) {
        this.owner = birthDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.owner.getActivity(), "5'9_BirthEditFragment", "删除生日-取消");
    }
}
