/*
 * Asks for a phone number in one of three modes set by intent extras: binding (bind), password
 * reset (password), or new registration when neither is set. onCreate logs a mode-specific
 * analytics event, presets a canceled result and sets up the title bar, whose right button sends
 * through SendCodeClickListener. Results returned from child screens with request codes 2 and 3
 * decide whether this screen finishes with OK, finishes canceled, or runs RegisterTask for
 * registration.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;

public class PhoneRegActivity extends BaseActivity {
	private Button nextButton;
	EditText phoneEdit;
	private TextView mailRegLink;
	/**
	 * When both extras are true, passwordMode wins in initView, while bindMode wins in
	 * onActivityResult and in the analytics choice in onCreate.
	 */
	boolean bindMode;
	boolean passwordMode;
	
	View.OnClickListener nextClickListener = new SendCodeClickListener(this);

	private void initView() {
		findViewById(R.id.title_left_button).setOnClickListener(new CloseRegClickListener(this));
		nextButton = (Button) findViewById(R.id.title_right_button);
		nextButton.setBackgroundColor(Color.TRANSPARENT);
		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(nextClickListener);
		// Only registration mode shows mailRegLink and gives it a listener; the other modes leave
		// it as the layout sets it.
		if (passwordMode) {
			Button button = (Button) findViewById(R.id.title_text_button);
			button.setText(R.string.reset_password);
		} else if (bindMode) {
			Button button = (Button) findViewById(R.id.title_text_button);
			button.setText("绑定手机");
		} else {
			mailRegLink.setVisibility(View.VISIBLE);
			mailRegLink.setOnClickListener(new OpenRegClickListener(this));
			Button button = (Button) findViewById(R.id.title_text_button);
			button.setText(R.string.phone_reg_text);
		}
		phoneEdit = (EditText) findViewById(R.id.number);
	}
	
	/**
	 * Request 3 with OK passes the child's result straight back. Request 2 with OK completes the
	 * current mode: binding saves the returned phone extra into the stored account, reset just
	 * returns OK, and registration starts RegisterTask with the returned data behind a cancelable
	 * progress dialog. Request 2 with result code 4 ends this screen canceled; any other result
	 * leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 3) && (resultCode == RESULT_OK)) {
			setResult(resultCode, data);
			finish();
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				AccountManager am = new AccountManager(this);
				AccountInfo account = am.getAccount();
				if (bindMode) {
					Toast.makeText(PhoneRegActivity.this, "绑定手机成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, data);
					account.setPhone(data.getStringExtra("phone"));
					account.save(PhoneRegActivity.this);
					finish();
				} else if (passwordMode) {
					setResult(RESULT_OK, data);
					finish();
				} else {
					new RegisterTask(PhoneRegActivity.this, PhoneRegActivity.this, data).setProgressTitle(R.string.signing_in)
					.setProgressMessage(R.string.please_wait).setShowProgress(true).setDefaultResult(null)
					.setCancelable(true).executeTask();
				}
			} else if (resultCode == 4){
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_reg_layout);
		bindMode = getIntent().getBooleanExtra("bind", false);
		passwordMode = getIntent().getBooleanExtra("password", false);
		// Looked up before initView because initView dereferences mailRegLink in registration mode.
		mailRegLink = (TextView) findViewById(R.id.when_link);
		
		if (bindMode) {
			if (LoginHelper.isLoggedIn(PhoneRegActivity.this)) {
			    MobclickAgent.onEvent(this, "bind_phone", "entered");
			} else {
				MobclickAgent.onEvent(this, "try_reg_phone", "entered");
		    }
		} else if (passwordMode) {
			MobclickAgent.onEvent(this, "password_phone", "entered");
		} else {
		    MobclickAgent.onEvent(this, "reg_phone", "entered");
		}
		// Presetting canceled means leaving before a flow completes returns RESULT_CANCELED to the
		// caller.
		setResult(RESULT_CANCELED);
		initView();
	}
}
