/*
 * Registration screen that collects an account name, a password and an email, checks them against
 * length and pattern rules, and reports the first rule that fails as a localized message. onCreate
 * sets the layout, reads the "bind" extra, presets a cancelled result, and then wires the title
 * bar and the input fields. validateInput returns null only when every field passes. When the
 * activity started with request code 10 comes back with RESULT_OK, its result and data are passed
 * on and this screen closes.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

public class RegActivity extends BaseActivity {

	private RelativeLayout regButton;
	long registerEndTime;
	EditText accountText;
	EditText passwordText;
	EditText emailText;
	/**
	 * Taken from the "bind" intent extra in onCreate and false when the extra is absent.
	 */
	boolean bindMode;
	long registerStartTime;
	String networkType = "unknown";
	/**
	 * Built when the field is initialized and given this activity; initViews attaches it to the
	 * register button.
	 */
	private View.OnClickListener regClickListener = new RegClickListener(this);

	private void initViews() {

		// Keeps the soft keyboard closed when the screen first appears, even though it holds text
		// fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		regButton = (RelativeLayout) findViewById(R.id.reg_button);
		regButton.setOnClickListener(regClickListener);
		accountText = (EditText) findViewById(R.id.account_text);
		passwordText = (EditText) findViewById(R.id.password_text);
		// Turning off long-press keeps the selection and copy menu away from the password field.
		passwordText.setLongClickable(false);
		// HideReturnsTransformationMethod only hides carriage returns, so the password is shown as
		// typed instead of masked.
		passwordText.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		emailText = (EditText) findViewById(R.id.email_text);

	}

	/**
	 * Null input fails, and so does input shorter than 2 or longer than 20 chars. The rest must be
	 * made only of ASCII letters, digits, underscore or CJK ideographs: "ab_1" passes, "a" fails
	 * on length, and "a b" fails the pattern because of the space.
	 */
	public static boolean isValidAccount(String account) {
		if ((account == null) || account.length() > 20 || account.length() < 2) {
			return false;
		}

		// letters, digits, CJK characters or underscore only
		return Pattern.compile("([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5]|[_])+").matcher(account).matches();
	}

	/**
	 * Sets up the title bar.
	 */
	private void initTitleBar() {
		((Button) findViewById(R.id.title_text_button)).setText(getResources()
				.getString(R.string.mail_reg_text));

		findViewById(R.id.title_right_button).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_left_button))
				.setText(getString(R.string.login_text));
		((TextView) findViewById(R.id.title_left_button))
				.setBackgroundColor(Color.TRANSPARENT);
		findViewById(R.id.title_left_button).setOnClickListener(
				new TitleBackListener(this));
	}

	private boolean isValidEmail(String emailCandidate) {
		if (emailCandidate == null || emailCandidate.length() <= 0) {
			return false;
		}

		boolean isValid = matchesRegex(
						"^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$",
						emailCandidate);
		return isValid;
	}

	/**
	 * The checks run in a fixed order: account, password, email. Only the message for the first
	 * failing check is returned, so an empty account hides any password or email problem.
	 */
	final String validateInput() {
		if (accountText.getText().toString().length() == 0) {
			return getString(R.string.alert_empty_account);
		}

		if (!isValidAccount(accountText.getText().toString())) {
			return getString(R.string.alert_invalid_account);
		}

		if (passwordText.getText().length() == 0) {
			return getString(R.string.alert_empty_password);
		}

		// Lengths 6 to 20 are accepted, both ends included. A 5-char password gets the
		// invalid-password message, and a 6-char one passes on to the email checks.
		if (!(passwordText.getText().length() >= 6 && passwordText.getText()
				.length() <= 20)) {
			return getString(R.string.alert_invalid_password);
		}

		if (emailText.getText().length() == 0) {
			return getString(R.string.alert_empty_email);
		}

		if (!isValidEmail(emailText.getText().toString())) {
			return getString(R.string.alert_invalid_email);
		}

		return null;
	}

	/**
	 * The regex is compiled on every call, and matches() needs the whole input to match, not just
	 * part of it.
	 */
	public boolean matchesRegex(String regex, String input) {
		return Pattern.compile(regex).matcher(input).matches();
	}

	/**
	 * Only request code 10 is handled. Any other code, or a result other than RESULT_OK, leaves
	 * this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				this.setResult(resultCode, data);
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_layout);
        findViewById(R.id.phone_link).setOnClickListener(new PhoneLinkListener(this));
		bindMode = getIntent().getBooleanExtra("bind", false);
		// The result starts out cancelled, so backing out reports a cancel; only the forwarded
		// result in onActivityResult replaces it.
		setResult(RESULT_CANCELED);
		initTitleBar();
		initViews();
	}

}
