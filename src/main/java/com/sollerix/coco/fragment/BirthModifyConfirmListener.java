/*
 * Positive button of the discard-changes dialog: after logging, it hides the keyboard for the name
 * field and finishes the activity, leaving the edits unsaved.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.MainTab;

class BirthModifyConfirmListener implements DialogInterface.OnClickListener {
    final BirthEditFragment owner;

    BirthModifyConfirmListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "生日修改放弃");
        // MainTab is started before finishing only when the fragment came from schedule detail,
        // with widgetcalid set to -1 as a long.
        if (owner.fromScheduleDetail) {
            Intent intent = new Intent(owner.getActivity(), MainTab.class);
            intent.putExtra("widgetcalid", -1L);
            owner.startActivity(intent);
        }
        owner.hideKeyboard(owner.nameEdit);
        owner.getActivity().finish();
    }
}
