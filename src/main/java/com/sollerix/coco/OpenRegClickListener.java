/*
 * Click listener that opens RegActivity from PhoneRegActivity for a result under request code 3.
 * That code lets PhoneRegActivity's result handling tell this return apart from the VerifyActivity
 * return, which uses code 2.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

class OpenRegClickListener implements View.OnClickListener {
    final PhoneRegActivity activity;

    OpenRegClickListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, RegActivity.class);
        activity.startActivityForResult(intent, 3);
    }
}
