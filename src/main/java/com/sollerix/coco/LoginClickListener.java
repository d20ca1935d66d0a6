/*
 * Login button handler that checks for a network first, then lets the activity validate the input,
 * and starts LoginTask2 with the account and password text under an indeterminate progress dialog
 * only when both checks pass.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.utils.NetworkUtil;

class LoginClickListener implements View.OnClickListener {

	final MobileActivity activity;

	LoginClickListener(MobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity))
		{
			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			String message = activity.validateInput();
			// validateInput returns null when the input is acceptable; otherwise its result is the
			// message to show.
			if (message != null) {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			} else {
				new LoginTask2(activity, activity).setTitleRes(R.string.please_wait)
						.setMessageRes(R.string.loading)
						.setIndeterminate(true)
						.execute(new String[] {activity.accountText.getText().toString(), activity.passwordText.getText().toString()});
			}
		}
	}
}
