/*
 * Opens a confirmation dialog when the delete control is clicked; ok gets a
 * BirthDeleteConfirmListener and cancel a BirthDeleteCancelListener, both handed this listener so
 * they reach the BirthEditFragment through its owner field.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class BirthDeleteClickListener implements View.OnClickListener {
    final BirthEditFragment owner;

    BirthDeleteClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialogBuilder(owner.getActivity())
                .setMessage(R.string.birthday_delete_confirm2)
                .setPositiveButton(R.string.alert_dialog_ok, new BirthDeleteConfirmListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new BirthDeleteCancelListener(this))
                .create().show();
    }
}
