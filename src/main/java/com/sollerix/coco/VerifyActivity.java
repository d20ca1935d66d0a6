/*
 * Phone verification-code screen: it shows the number the code was sent to, runs a one-second
 * countdown and watches the code field. The bind and password extras choose which analytics event
 * a resend logs. A result from the follow-up activity (request 2) is passed back to the caller.
 * onCreate must load the layout before the title bar and views are looked up, and the back key
 * leads to a confirm dialog instead of leaving at once.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.Timer;

public class VerifyActivity extends BaseActivity {

	String phoneNumber;
	TextView timeText;
	EditText codeEdit;
	Button nextButton;
	/**
	 * Countdown seconds; resendCode puts this back to 60.
	 */
	int secondsLeft = 60;
	Timer countdownTimer;
	private TextView sentText;
	private TextView numberText;
	
	boolean bindMode;
	boolean passwordMode;
	
	View.OnClickListener nextClickListener = new VerifySubmitListener(this);

	private void setupViews() {
		phoneNumber = getIntent().getStringExtra("number");
		// Without a number extra the activity closes and no timer is created, which is why
		// onDestroy checks countdownTimer for null.
		if (phoneNumber == null) {
			finish();
		} else {
			sentText = (TextView) findViewById(R.id.sent_text);
			numberText = (TextView) findViewById(R.id.number_text);
			String sentMessage = String.format(
					getString(R.string.vcode_sent),
					"<font color=\"#35aceb\">验证短信</font>");
			sentText.setText(Html.fromHtml(sentMessage));
			numberText.setText("+86 " + phoneNumber);
			
			timeText = (TextView) findViewById(R.id.time_text);
			countdownTimer = new Timer();
			// The first tick runs at once, then one runs every 1000 ms on the timer's own thread.
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);

			codeEdit = (EditText) findViewById(R.id.code_edit);
			codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		}
	}

	final void resendCode() {
		new SendCodeTask(this, this).execute(new String[0]);
		secondsLeft = 60;
		countdownTimer.purge();
		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
		// The event id depends on mode: bind mode logs try_reg_phone when logged out and
		// bind_phone when logged in, password mode logs password_phone, and any other case logs
		// reg_phone.
		if (bindMode) {
			if (!LoginHelper.isLoggedIn(this)) {
				MobclickAgent.onEvent(this, "try_reg_phone", "reapply");
			} else {
				MobclickAgent.onEvent(this, "bind_phone", "reapply");
			}
		} else if (passwordMode) {
			MobclickAgent.onEvent(this, "password_phone", "reapply");
		} else {
			MobclickAgent.onEvent(this, "reg_phone", "reapply");
		}
	}

	private void setupTitleBar() {
		View backButton = findViewById(R.id.title_left_button);
		backButton.setOnClickListener(new VerifyNextListener(this));

		Button titleButton = (Button) findViewById(R.id.title_text_button);
		titleButton.setText(R.string.title_vcode);

		nextButton = (Button) findViewById(R.id.title_right_button);
		nextButton.setBackgroundColor(Color.TRANSPARENT);
		nextButton.setText(R.string.next);
		nextButton.setOnClickListener(nextClickListener);
		// Starts disabled, so submit cannot run until something enables the button.
		nextButton.setEnabled(false);
	}

	final void showExitDialog() {
		new AlertDialogBuilder(this)
				.setMessage("短信验证码可能略有延迟, 确定返回并重新开始?")
				.setPositiveButton("等待", null)
				.setNegativeButton("退出", new VerifyCancelListener(this))
				.setCancelable(false).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2 is handled. RESULT_OK is forwarded with its data, and 4 and 5 are
		// forwarded without data; each of these closes this screen. Any other result keeps the
		// RESULT_CANCELED set in onCreate, and the screen stays open.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode, data);
				finish();
			} else if (resultCode == 4) {
				setResult(4);
				finish();
			} else if (resultCode == 5) {
				setResult(5);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindMode = getIntent().getBooleanExtra("bind", false);
		passwordMode = getIntent().getBooleanExtra("password", false);
		setContentView(R.layout.verify_layout);
		// Sets the default result, so leaving without a forwarded result reports cancel to the
		// caller.
		setResult(Activity.RESULT_CANCELED);
		setupTitleBar();
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
		}
	}

}
