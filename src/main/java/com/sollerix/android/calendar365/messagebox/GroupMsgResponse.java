/*
 * Landing screen for a shared-calendar group message. onCreate reads the message id, calendar id
 * and response type from the launching intent and closes at once unless both ids are present and
 * non-zero. Otherwise it sets up the title bar, binds the views, starts MsgDetailTask with this
 * activity and logs an analytics event. loadLogo shows either a bundled image or a fixed-size
 * image fetched through ImageLoader, whose listener receives this activity.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

public class GroupMsgResponse extends BaseActivity {
	TextView titleView;
	TextView desView;
	Button toViewButton;
	TextView midTextView;
	LinearLayout noApplyLayout;
	TextView userCountView;
	LinearLayout layoutContainer;
	long calendarId;
	long messageId;
	/**
	 * Stays -1 when the response_type extra is absent.
	 */
	int responseType = -1; 

	TextView welcomeTitleView;
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.group_msg_response_layout);
		Intent intent = getIntent();
		// With a null intent both ids stay 0, and a missing extra gives Long.MIN_VALUE; either
		// case fails the check below.
		if (intent != null) {
			messageId = intent.getLongExtra("messageId", Long.MIN_VALUE);
			calendarId = intent.getLongExtra("id", Long.MIN_VALUE);
			responseType = intent.getIntExtra("response_type", -1);
		}
		// Returning before the views are bound keeps the rest of setup from running without a
		// valid message and calendar.
		if (messageId == 0 || calendarId == 0 || messageId == Long.MIN_VALUE || calendarId == Long.MIN_VALUE) {
			finish();
			return;
		}
		setupTitleBar();
		bindViews();
		loadGroupInfo();
		// The analytics event is sent only for a screen that passed the id check.
		MobclickAgent.onEvent(this, "623_GroupMsgResponse", "消息落地页PV");
	}

	private void setupTitleBar() {
		Button titleRight = (Button) findViewById(R.id.title_right_button);
		titleRight.setVisibility(View.GONE);
		Button button = (Button) findViewById(R.id.title_text_button);
		button.setText("共享日历消息");
		Button titleLeft = (Button) this.findViewById(R.id.title_left_button);
		titleLeft.setOnClickListener(new GroupMsgExitListener(this));
	}

	/**
	 * When v.a accepts logoUrl, shows the bundled smile image at its natural size; otherwise makes
	 * the view a 76.8 dp square and loads the URL asynchronously. For example, density 2.0 gives
	 * 153.6, cut to 153 px per side.
	 */
	void loadLogo(String logoUrl) {
		if (com.funambol.util.v.a(logoUrl)) {
			logoView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			logoView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
			setLogo(((BitmapDrawable) getResources().getDrawable(
					R.drawable.msg_response_smile)).getBitmap());
		} else {
			logoView.getLayoutParams().height = (int) (DisplayUtils
					.getScreenDensity(this) * 76.8);
			logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			logoView.getLayoutParams().width = (int) (DisplayUtils
					.getScreenDensity(this) * 76.8);

			ImageLoader.getInstance().loadImage(logoUrl,
					new GroupLogoLoadListener(this));
		}
	}

	private void bindViews() {
		layoutContainer = (LinearLayout) findViewById(R.id.linear);
		welcomeTitleView = (TextView) findViewById(R.id.welcome_title);
		logoView = (ImageView) findViewById(R.id.logo);
		titleView = (TextView) findViewById(R.id.title_text);
		userCountView = (TextView) findViewById(R.id.user_count);
		desView = (TextView) findViewById(R.id.desc);
		toViewButton = (Button) findViewById(R.id.to_view_btn);
		noApplyLayout = (LinearLayout) findViewById(R.id.layout_no_apply);
		midTextView = (TextView) findViewById(R.id.tv_mid);
		// Views are looked up before loadGroupInfo starts the task, so logoView and the text
		// fields are already set when loadLogo or setLogo run.
		toViewButton.setOnClickListener(new GroupMsgViewCalendarListener(this));
	}

	private void loadGroupInfo() {
		MsgDetailTask msgDetailTask = new MsgDetailTask(this, this);
		msgDetailTask.execute();
	}

	/**
	 * Needs bindViews to have run, or logoView is still null.
	 */
	public void setLogo(Bitmap b) {
		logoView.setImageBitmap(b);
	}
}
