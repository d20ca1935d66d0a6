/*
 * Click handler that shows a cancellable two-item list of password-recovery methods, email first
 * and phone second; this order matches the indices that RecoverOptionSelectListener switches on.
 */
package com.sollerix.coco;

import android.app.AlertDialog;
import android.view.View;

class RecoverOptionsClickListener implements View.OnClickListener {

	final MobileActivity activity;

	RecoverOptionsClickListener(MobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog dlg = new AlertDialog.Builder(activity)
				.setItems(new String[] { "通过邮箱找回", "通过手机号找回" }, new RecoverOptionSelectListener(this))
				.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
}
