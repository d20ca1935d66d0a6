/*
 * Collects a nickname and password after the phone step, in three modes set by intent extras:
 * binding (bind), password reset (password), or new registration when neither is set. onCreate
 * reads number, nick and code from the intent, shows the registered number only in registration
 * mode, then sets up the title bar and the fields. validateInput returns the first error message
 * for the form, or null when it passes. Registration mode confirms before going back; the other
 * modes ignore the back key.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileActivity extends BaseActivity {
	
	private Button loginButton;

	EditText nickEdit;
	EditText passwordEdit;
	String number;
	private String nick;
	String code;
	boolean bindMode;
	boolean resetMode;

	View.OnClickListener submitListener = new ProfileSubmitClickListener(this);
	
	private void initView() {
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(submitListener);
		nickEdit = (EditText) findViewById(R.id.nick_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		// Visible-password input with a single-line transformation shows the password as typed, on
		// one line.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		passwordEdit
				.setTransformationMethod(SingleLineTransformationMethod
						.getInstance());	
		if (nick!=null){
			nickEdit.setText(nick);
		}
		TextView hintText = (TextView) findViewById(R.id.hint_text);
		if (resetMode) {
			hintText.setText(R.string.reset_pwd_hint);
		}
	}
	
	final void showToast(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
	}

	/**
	 * Rejects any underscore first, because \w would otherwise allow it, then requires 2 to 20
	 * characters, each a letter, a digit or a CJK ideograph from the two listed ranges. Example:
	 * ab_c fails the first test, abc12 passes, and a single letter fails on length.
	 */
	private boolean isValidNick(String nick) {
		if (nick.contains("_")) {
			return false;
		}
		Pattern pattern = Pattern
				.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,20}$");
		Matcher matcher = pattern.matcher(nick);
		return matcher.matches();
	}
	
	/**
	 * Both title side buttons start hidden, with EmptyProfileClickListener on the left one; only
	 * registration mode shows the left button and swaps its listener for BackConfirmClickListener.
	 */
	private void setupTitleBar() {
		findViewById(R.id.title_left_button).setVisibility(View.GONE);
		findViewById(R.id.title_right_button).setVisibility(View.GONE);
		findViewById(R.id.title_left_button).setOnClickListener(new EmptyProfileClickListener(this));
		Button button = (Button) findViewById(R.id.title_text_button);
		if (!bindMode && !resetMode) {
			findViewById(R.id.title_left_button).setVisibility(View.VISIBLE);
			findViewById(R.id.title_left_button).setOnClickListener(new BackConfirmClickListener(this));
		}
		if (resetMode) {
			button.setText(R.string.reset_password);
		} else {
			button.setText(R.string.fill_profile);
		}
	}

	final void showToastText(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Checks in order and returns the first failure: the v.a test on the nick text, the nick
	 * pattern, an empty password, then a password length outside 6 to 20. Example: once the nick
	 * checks pass, a 5-character password returns alert_invalid_password, while 6 or 20 characters
	 * pass.
	 */
	final String validateInput() {
		if (v.a(nickEdit.getText().toString())) {
			return getString(R.string.please_input_nick);
		}
		if (!isValidNick(nickEdit.getText().toString())) {
			return getString(R.string.nick_require);
		}
		if (passwordEdit.getText().length() == 0) {
			return getString(R.string.alert_empty_password);
		}
		if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 20) {
			return getString(R.string.alert_invalid_password);
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// In bind and reset modes the back key does nothing; in registration mode the positive
		// button hands off to ProfileExitDialogListener.
		if (bindMode || resetMode) {
			return;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage("如果返回即放弃注册, 确定要返回吗?").setNegativeButton("取消", null)
				.setPositiveButton("返回注册页面", new ProfileExitDialogListener(this)).create()
				.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_layout);
		// Canceled is preset, so the caller gets RESULT_CANCELED unless something later sets
		// another result.
		setResult(RESULT_CANCELED);
		bindMode = getIntent().getBooleanExtra("bind", false);
		resetMode = getIntent().getBooleanExtra("password", false);
		number = getIntent().getStringExtra("number");
		nick = getIntent().getStringExtra("nick");
		code = getIntent().getStringExtra("code");
		if (!bindMode && !resetMode) {
			TextView hintText = (TextView) findViewById(R.id.hint_text1);
			hintText.setText(Html.fromHtml("注册成功，您的帐号为：" 
		       + "<font color=\"#35aceb\">" + number + "</font>"));
			hintText.setVisibility(View.VISIBLE);
			TextView hintText2 = (TextView) findViewById(R.id.hint_text2);
			hintText2.setText("请继续完善以下信息：");
			hintText2.setVisibility(View.VISIBLE);
		}
		setupTitleBar();
		initView();
	}
}
