/*
 * opens a cancellable two-item chooser on the login screen for recovering a password.
 * ForgotPasswordDialogListener handles the picked index and reaches the activity through this
 * listener's field.
 */
package com.sollerix.coco;

import android.app.AlertDialog;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(
                new String[] { "通过邮箱找回", "通过手机号找回" }, new ForgotPasswordDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
