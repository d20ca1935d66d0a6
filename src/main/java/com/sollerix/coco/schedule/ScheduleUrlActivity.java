/*
 * Edits a URL passed in the "url" extra. The result defaults to cancelled, and the done and back
 * buttons hand off to their own listener classes. The save button starts grey and unclickable, and
 * ScheduleUrlTextWatcher reacts to later edits.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

public class ScheduleUrlActivity extends BaseActivity {

	private String url;
	EditText urlEditText;
	boolean textChanged;

	private void readIntent() {
		// Set first, so leaving by any path other than the done listener reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
	}
	
	

	private void initViews() {
		TextView rightButton = (TextView) findViewById(R.id.right_text);
		rightButton.setOnClickListener(new ScheduleUrlDoneListener(this));
		TextView leftText = (TextView) findViewById(R.id.left_text);
		leftText.setOnClickListener(new ScheduleUrlBackListener(this));
		urlEditText = (EditText) findViewById(R.id.summary_text);
		urlEditText.setFocusable(true);
		urlEditText.setCursorVisible(true);
		urlEditText.setText(url);
		// Puts the cursor after the prefilled text; a null url leaves an empty field with the
		// cursor at 0.
		urlEditText.setSelection(urlEditText.getText().length());
		urlEditText.requestFocus();
		// Added after setText, so the prefilled url does not count as an edit and textChanged
		// stays false.
		urlEditText.addTextChangedListener(new ScheduleUrlTextWatcher(this));
		textChanged = false;
		rightButton.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
		rightButton.setClickable(false);
	}
	
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_url_layout);
		readIntent();
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through the same back listener as the on-screen button.
			this.findViewById(R.id.left_text).performClick();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
