/*
 * Detail screen for a message that can be approved or ignored. onCreate loads the layout,
 * readExtras copies the intent extras into fields, and setupViews fills the title bar, the time,
 * the content and the verification text, then attaches the approve, ignore and cancel listeners,
 * each of which receives this activity. The result is set to cancelled before anything else.
 */
package com.sollerix.android.calendar365.messagebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageApprover extends BaseActivity  {
	private String content;

	/**
	 * -1 when the acceptType extra is absent.
	 */
	private int acceptType;

    private Date time;
    
    private String verification;
    
    long messageId;
    
    String extend;
	
    /**
     * type and calendarId stay 0 unless their extras are present.
     */
    int type;
    
    long calendarId;

	private void setupViews() {
		setupTitleBar();
		setupContent();
	}

	private void setupTitleBar() {
		Button titleTextButton = (Button) findViewById(R.id.title_text_button);
		titleTextButton.setText("详情");

		Button titleLeftButton = (Button) findViewById(R.id.title_left_button);
		titleLeftButton
				.setOnClickListener(new MessageApproverCancelListener(this));
		
		Button titleRightButton = (Button) findViewById(R.id.title_right_button);
		titleRightButton.setVisibility(View.GONE);
	}

	private void setupContent() {
		// The pattern gives minute precision in the device's default time zone; without a time
		// extra the view shows an empty string.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		TextView dateView = (TextView) findViewById(R.id.time);
		String dateString = "";
		if (time != null) {
			dateString = dateFormat.format(time);
		}
		dateView.setText(dateString);
		TextView contentView = (TextView) findViewById(R.id.des);
		contentView.setText(content);
		TextView extView = (TextView) findViewById(R.id.ext);
		extView.setText(verification);
		TextView approveButton = (TextView) findViewById(R.id.approve);
		approveButton.setOnClickListener(new MessageApproverApproveListener(this));
		TextView ignoreButton = (TextView) findViewById(R.id.ignore);
		ignoreButton.setOnClickListener(new MessageApproverIgnoreListener(this));
	}

	private void readExtras() {
		// Cancelled is the default, so leaving the screen without acting reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		Intent intent = getIntent();
		messageId = intent.getLongExtra("messageId", Long.MIN_VALUE);
		// Long.MIN_VALUE stands for an absent time and leaves time null.
		long timeLong = intent.getLongExtra("time", Long.MIN_VALUE);
		if (timeLong != Long.MIN_VALUE) {
			time = new Date(timeLong);
		}
		content = intent.getStringExtra("content");
		verification = intent.getStringExtra("verification");
		acceptType = intent.getIntExtra("acceptType", -1);
		// Optional extras overwrite their fields only when present, so without them extend stays
		// null and type and calendarId stay 0.
		if(intent.hasExtra("extend")){
			extend = intent.getStringExtra("extend");
		}
		if(intent.hasExtra("type")){
			type = intent.getIntExtra("type",Integer.MIN_VALUE);
		}
		if(intent.hasExtra("calendarID")){
			calendarId = intent.getLongExtra("calendarID",Long.MIN_VALUE);
		}
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.message_perm_approver);
		// Must run before setupViews, which shows time, content and verification from the fields
		// filled here.
		readExtras();
		setupViews();
	}

}
