/*
 * Deletes the edited birthday once the user confirms: after logging, it hides the keyboard for the
 * name field, asks the fragment's birthdayDb to delete the alarm for the birthday's id, sets
 * result code 3 on the activity and finishes it.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class BirthDeleteConfirmListener implements DialogInterface.OnClickListener {
    final BirthDeleteClickListener owner;

    BirthDeleteConfirmListener(BirthDeleteClickListener birthDeleteClickListener) {
        this.owner = birthDeleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(owner.owner.getActivity(), "5'9_BirthEditFragment", "删除生日-确认");
        owner.owner.hideKeyboard(owner.owner.nameEdit);
        final long id = owner.owner.birthday.getId();
        owner.owner.birthdayDb.deleteAlarm(id);
        owner.owner.getActivity().setResult(3);
        owner.owner.getActivity().finish();
    }
}
