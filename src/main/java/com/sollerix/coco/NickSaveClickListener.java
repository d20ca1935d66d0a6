/*
 * Save button handler for NickActivity that branches on editType. In mail mode it trims the text,
 * checks it with the activity's email validator and starts SetEmailTask; in any other mode it
 * trims the nickname, checks it with isValidNick and starts SetNickTask. Invalid input never
 * reaches the network: a bad email gives a toast and a bad nickname gives an alert dialog.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NickSaveClickListener implements View.OnClickListener {
	final NickActivity activity;

	NickSaveClickListener(NickActivity activity) {
		this.activity = activity;
	}

	// 2 to 20 CJK characters, letters or digits; underscores are rejected
	private boolean isValidNick(String nickname) {
        if (nickname.contains("_")) {
            return false;
        } else {
            // In Java \w also matches the underscore, which is why underscores are rejected
            // separately above; for example "ab_c" fails, "a" fails on length, and "ab" matches.
            Pattern pattern = Pattern
                    .compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,20}$");
            Matcher matcher = pattern.matcher(nickname);
            return matcher.matches();
        }
    }

	@Override
	public void onClick(View v) {
		if (activity.editType.equals("mail")) {
			String email = activity.nameEdit.getText().toString().trim();
			if (!activity.isValidEmail(email)) {
				Toast.makeText(activity, R.string.email_format_error, Toast.LENGTH_SHORT).show();
			} else {
				new SetEmailTask(this, activity, email)
						.setIndeterminate(true)
						.setMessageRes(R.string.operating)
						.setTitleRes(R.string.please_wait)
                        .execute2();
			}
		} else {
			String nickname = activity.nameEdit.getText().toString().trim();
			if (!isValidNick(nickname)) {
				new AlertDialogBuilder(activity).setTitle(R.string.hint)
						.setMessage(R.string.nick_no_allow)
						.setPositiveButton(R.string.alert_dialog_ok, new NickErrorDialogListener(this)).create().show();
			} else {
				new SetNickTask(this, activity, nickname)
						.setIndeterminate(true)
						.setMessageRes(R.string.operating)
						.setTitleRes(R.string.please_wait)
                        .execute2();
			}
		}
	}
}
