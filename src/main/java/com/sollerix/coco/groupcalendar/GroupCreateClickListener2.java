/*
 * Validates the group-calendar creation form when its button is clicked and, if every check
 * passes, starts a sensitive-word check task. Fields are read from the owning CalendarGroupCreate
 * activity, and the trimmed title, description, enroll method and code are written back onto it
 * before the task is started with that activity. The shared static enrollChoice selects the enroll
 * method: 2 means approval, and 3 means a code-protected group whose password is checked for
 * length, pattern matches, whitespace and Chinese characters.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GroupCreateClickListener2 implements OnClickListener {

	final CalendarGroupCreate activity;
	final Pattern pattern;

	GroupCreateClickListener2(CalendarGroupCreate a, Pattern p) {
		activity = a;
		pattern = p;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		String name = activity.nameEdit.getText().toString();
		// Checks run in order, and the first failing one shows a toast and ends the click. An
		// enrollChoice of 0 means no enroll method has been picked yet.
		if (com.funambol.util.v.a(name)) {
			activity.showToast("共享日历名称不能为空");
		} else if (com.funambol.util.v.a(activity.introEdit.getText().toString())) {
			activity.showToast("共享日历简介不能为空");
		} else if (CalendarGroupCreate.enrollChoice == 0) {
			activity.showToast("请您选择验证方式");
		} else if (com.funambol.util.v.a(activity.categoryTitle)) {
			activity.showToast("请您选择共享日历类别");
		} else {
			MobclickAgent.onEvent(activity, "600_CalendarGroupCreate", "下一步");
			activity.groupTitle = activity.nameEdit.getText().toString()
					.trim();
			activity.groupDesc = activity.introEdit.getText().toString()
					.trim();
			// Any enrollChoice other than 2 or 3 leaves both method and code empty. Only choice 3
			// reads the password field.
			if (CalendarGroupCreate.enrollChoice == 2) {
				activity.enrollMethod = "approval";
				activity.groupCode = "";
			} else if (CalendarGroupCreate.enrollChoice == 3) {
				activity.enrollMethod = "code";
				activity.groupCode = activity.pswEdit
						.getText().toString().trim();
			} else {
				activity.enrollMethod = "";
				activity.groupCode = "";
			}
			pattern.matcher(activity.groupTitle);
			pattern.matcher(activity.groupDesc);
			// A title containing whitespace is rejected with a long toast, and nothing else
			// happens.
			if (activity.containsWhitespace(activity.groupTitle)) {
				Toast.makeText(activity,
						R.string.group_create_calendar_name_pattern,
						Toast.LENGTH_LONG).show();
			} else {
				boolean error = false;
				// The raw, untrimmed password text is checked here, so leading or trailing spaces
				// are caught by the whitespace test even though groupCode above was stored
				// trimmed.
				String code = activity.pswEdit.getText()
						.toString();
				Matcher codeMatcher = pattern.matcher(code);
				if (CalendarGroupCreate.enrollChoice == 3) {
					// The length bounds are inclusive: 6 and 16 characters pass, while 5 or 17
					// fail.
					if (code.length() < 6 || code.length() > 16) {
						Toast.makeText(activity, "验证密码长度为6-16个字符",
								Toast.LENGTH_SHORT).show();
						error = true;
					} else if (codeMatcher.find()
							|| activity.containsWhitespace(code)
							|| activity.containsChinese(code)) {
						// A pattern match anywhere in the code, any whitespace, or Chinese text
						// rejects it with a dialog instead of a toast.
						error = true;
						new AlertDialogBuilder(activity)
								.setTitle(R.string.alert)
								.setMessage(R.string.calendar_code_white_space_gbk_not_allowed)
								.setPositiveButton(R.string.alert_dialog_ok,
										new DialogNegativeClickListener(
												this))
								.setNegativeButton(R.string.alert_dialog_cancel,
										new DialogPositiveClickListener(
												this)).create()
								.show();
					}

				}
				// The task only starts when the code checks passed or no code was required.
				if (!error) {
					new SensitiveWordCheckTask2(
							activity, activity).executeTask(new Void[0]);
				}
			}
		}
	}
}
