/*
 * Validates the password typed in the dialog when the confirm button is pressed and, if it passes,
 * starts CodeEnrollTask with it. After trimming, the password must be 6 to 16 characters long,
 * contain no whitespace or Chinese, and contain none of the listed ASCII or full-width
 * punctuation. Any failed rule calls showPasswordHint and nothing is sent.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;
    final EditText input;

    PasswordConfirmClickListener(GroupDetailActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming removes outer spaces before the length checks, so "  abc123  " counts as 6
        // characters.
        String password = input
                .getText().toString().trim();
        // find() fails the password if any one listed character appears anywhere. For example,
        // "abc.1234" is rejected because '.' is in the class, while "abc_1234" and "abc-1234" pass
        // because '_' and '-' are not listed.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(password);
        // The empty case gets the same hint as a short one; for example, "abc12" (5 characters)
        // and any 17-character entry are both rejected.
        if (password.length() == 0) {
            activity.showPasswordHint();
            return;
        } else if (password.length() < 6) {
            activity.showPasswordHint();
            return;
        } else if (password.length() > 16) {
            activity.showPasswordHint();
            return;
        } else {
            if (activity.containsWhitespace(password) || activity.containsChinese(password)) {
                activity.showPasswordHint();
                return;
            } else {
                boolean b = m.find();
                if (b) {
                    activity
                            .showPasswordHint();
                    return;
                }
            }
        }
        // 提交群修改
        new CodeEnrollTask(this, activity, password).execute2();
    }
}
