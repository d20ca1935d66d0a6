/*
 * Shows a read-only detail page for one schedule, loaded by the "id" intent extra. It fills title,
 * time, alarms, location, description, link, category, pictures, repeat rule, sender and (for
 * access type 95) participants. Calls must run in order: onCreate sets the layout, loadSchedule
 * fills schedule and the alarm flags, bindDeleteButton assigns scheduleLayout and contentText, and
 * only then does refreshViews bind every row from those shared fields. When the edit screen
 * returns OK, alarms are replaced; a schedule outside the primary calendar is first saved as a new
 * local copy. A broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.sollerix.coco.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.LocalPicsPrefs;
import com.sollerix.coco.tasks.LastEditorTask;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.RateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowSchedulePreviewActivity extends BaseActivity {

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions,faceOptions;
	ArrayList<ScheduleImg> images;
	LinearLayout scheduleLayout;
	private static final int EDIT_ACTIVITY_CODE = 1;
	private int imageWidth, imageHeight;
	private ScheduleDao scheduleDao;
	private ScheduleAlarmHelper alarmHelper;
	private long scheduleId;
	public Schedule schedule;
	private TextView contentText;
	private float density;
	/**
	 * Slots 0 to 6 stand for reminders 0, 5, 10, 30, 60, 1440 and 4320 minutes before the start
	 * (see setAlarmFlags and getAlarmMinutes); slot 7 has no minute value and is only filled from
	 * the edit screen's "alarms" array.
	 */
	boolean[] alarmFlags = new boolean[8];
	public View detailLayout;
	/**
	 * Registered for the refresh_image and update actions in registerUpdateReceiver, so it also
	 * hears the update broadcast that saveCopyOfSchedule sends.
	 */
	private ScheduleUpdateReceiver2 updateReceiver = new ScheduleUpdateReceiver2(
			this);
	FollowerList followerList = new FollowerList();
	GridView followerGridView;
	FollowerAdapter followerAdapter;
	LinkPrefs linkCache;
	
	/**
	 * Shared by every view that opens the group calendar or the gallery; showImages tags each
	 * picture with its position so one gallery listener can serve all of them.
	 */
	View.OnClickListener groupClickListener = new OpenGroupCalendarListener(this);  
	View.OnClickListener imageClickListener = new OpenGalleryListener(this);
	LinearLayout rowLayout = null;

	/**
	 * The tip overlay and its button listener are set up only when isGuideShown returns true, and
	 * the guide key is dismissed on every call whatever the result.
	 */
	private void showFloatTip() {
		GuidePrefs guidePrefs = new GuidePrefs(this);
		RelativeLayout floatTip = (RelativeLayout) findViewById(R.id.frist_float);
		if(guidePrefs.isGuideShown("follow_schedule")){
			floatTip.setVisibility(View.VISIBLE);
			findViewById(R.id.follow_schedule_btn).setOnClickListener(new FollowScheduleTipListener(this,guidePrefs,floatTip));
		}
		guidePrefs.dismissGuide("follow_schedule");
	}
	
	
	// 保存一份复制的日程
	private void saveCopyOfSchedule(){
		AccountManager accountManager = new AccountManager(this);
		schedule.setScheduleId(0);
		schedule.setOwnerId(accountManager.getAccount().getUserId());
		// A user id of 0 or less puts the copy in calendar 1; a positive id puts it in the primary
		// calendar from the DAO.
		if (accountManager.getAccount().getUserId() <= 0) {
			schedule.setCalendarId(1);
		} else {
			schedule.setCalendarId(scheduleDao.getPrimaryCalendarId());
		}
		schedule.setUuid(UUID.randomUUID().toString());
		schedule.setSyncState("n");
		schedule.setFromType(0);
		scheduleId = scheduleDao.insertSchedule(schedule);
		// The generated id is written back so later alarm calls attach to the new row, not the
		// original.
		schedule.setScheduleId(scheduleId);
		Intent intent = new Intent("coco.action.schedule.update");
		FollowSchedulePreviewActivity.this.sendBroadcast(intent);
	}

	@SuppressLint("SimpleDateFormat")
	final boolean loadSchedule() {
		
		density = getResources().getDisplayMetrics().density;
		
		//获取日程
		scheduleDao = new ScheduleDao(this);
		schedule = scheduleDao.getScheduleById(scheduleId);
		if(schedule == null || "d".equals(schedule.getSyncState())){//已经被删除了，所以这里没有查询到
			finish();
			return false;
		}
		
		// Three square thumbnails share the screen width after 50dp of padding and gaps; for
		// example a 1080px screen at density 3 gives (1080 - 150) / 3 = 310px per side.
		imageWidth = (int) ((DisplayUtils.getScreenWidth(this) - 50 * this.getResources().getDisplayMetrics().density) / 3);
		imageHeight = imageWidth;
		alarmHelper = new ScheduleAlarmHelper();
		
		List<ScheduleAlarm> alarmList = alarmHelper.getAlarmsBySchedule(
				this, schedule.getScheduleId());
		setAlarmFlags(alarmList);
		return true;
	}

	


	private void bindSenderInfo(){
		
		{
			ImageView fromHeadView = (ImageView) findViewById(R.id.from_head);
			fromHeadView.setImageResource(R.drawable.group_default_logo);
			
			TextView fromTypeTextView = (TextView) findViewById(R.id.from_type);
			// Runs in the background with the share calendar id and share UUID; SourceTextUpdater
			// fills the from_type text when it finishes, so that text may show later than the rest
			// of the page.
			new LastEditorTask(this,String.valueOf(schedule.getShareCalendarId()),schedule.getShareUuid(),new SourceTextUpdater(this,fromTypeTextView)).execute();
			
			findViewById(R.id.group_click_rel).setOnClickListener(groupClickListener);
			((TextView)findViewById(R.id.from_name)).setText(schedule.getShareCalName());
		}
	}
	
	private void bindTitle(){
		contentText.setText(schedule.getTitle());
		
	}
	
	private void bindDescription(){
		TextView descriptionText = (TextView)findViewById(R.id.desc_text);
		if (!TextUtils.isEmpty(schedule.getDescription())) {

			descriptionText.setText(schedule.getDescription());
			descriptionText.setVisibility(View.VISIBLE);
		} else {
			descriptionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the picture list from two sources and hands it to showImages; a schedule id of 0
	 * returns before anything is cleared or shown.
	 */
	private void loadImages() {
		
		if (schedule.getScheduleId() != 0) {
			// The list is reused between refreshes, so it must be emptied here or pictures would
			// repeat on each refresh.
			if (images != null) {
				images.clear();
			} else {
				images = new ArrayList<ScheduleImg>();
			}
		} else {
			return;
		}

		if (schedule != null) {
			String extend = schedule.getExtend();
			// index numbers remote pictures first, then local ones, continuing the same count. The
			// final order comes from ScheduleImg's own compareTo.
			int index = 0;
			if (extend != null && !extend.equals("")) {
				JSONObject jsonObj;
				JSONArray jsonArray = null;
				try {
					jsonObj = new JSONObject(extend);
					// Remote pictures come from the "pics" array in the schedule's extend JSON;
					// each name is appended to a fixed base URL and kept in localPath, which
					// showImages passes to the image loader.
					if (jsonObj.has("pics")) {
						jsonArray = jsonObj.getJSONArray("pics");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								ScheduleImg img = new ScheduleImg();
								img.type = 0;
								img.localPath = "http://images.example/schedule_pics/default/"
										+ jsonArray.getString(i);
								img.sortIndex = index;
								images.add(img);
								index++;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Local pictures are stored in one JSON object in LocalPicsPrefs keyed by schedule
			// UUID; the file path goes in networkPath, which showImages decodes from disk. Any
			// failure here is ignored silently.
			try {
				LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(this);
				String localUrl = localPicsPrefs.getLocalPicsUrl();
				JSONObject json;
				if (localUrl == null || localUrl.equals("")) {
					json = new JSONObject();
				} else {
					json = new JSONObject(localUrl);
				}
				JSONArray localPics;
				if (json.has(schedule.getUuid())) {
					localPics = json.getJSONArray(schedule.getUuid());
					if (localPics.length() > 0) {
						for (int i = 0; i < localPics.length(); i++) {
							ScheduleImg img = new ScheduleImg();
							img.type = 1;
							img.networkPath = localPics.getString(i);
							// Numbering carries on from the remote count: two remote pictures and
							// one local one get indexes 0, 1 and 2.
							img.sortIndex = index;
							images.add(img);
							index++;
						}
					}
				}
			} catch (Exception e) {

			}
			if (images != null && images.size() > 0) {
				Collections.sort(images);
			}
			showImages();
		}
	}

	/**
	 * Lays out at most nine pictures in three rows of three and hides the whole block when the
	 * list is empty or null.
	 */
	private void showImages() {
		if (images != null && images.size() != 0) {
			scheduleLayout.findViewById(R.id.image_layout).setVisibility(
					View.VISIBLE);
			int[] imageLine = new int[] { R.id.image_line_1, R.id.image_line_2,
					R.id.image_line_3 };
			// Rows are cleared first because this runs again on every refresh.
			for (int lineTag = 0; lineTag < imageLine.length; lineTag++) {
				((LinearLayout) scheduleLayout.findViewById(imageLine[lineTag]))
						.removeAllViews();
			}

			// Position pos goes to row pos / 3, and every picture not first in its row gets a 10dp
			// left margin; for example pos 4 lands in the second row with a margin, pos 6 starts
			// the third row without one.
			for (int pos = 0; (pos < images.size()) && (pos < 9); pos++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundColor(Color.argb(255, 240, 247, 247));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(Color.TRANSPARENT);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imageWidth, imageHeight);
				if (pos % 3 != 0) {
					params.setMargins((int) (10 * this.getResources().getDisplayMetrics().density), 0, 0, 0);
				}

				imageView.setLayoutParams(params);
				imageView.setTag(pos);
				imageView.setOnClickListener(imageClickListener);
				imageView.setDrawingCacheEnabled(true);
				LinearLayout lineLayout = (LinearLayout) scheduleLayout
						.findViewById(imageLine[pos / 3]);
				lineLayout.addView(imageView);
				ScheduleImg img = images.get(pos);
				if (img.type == 1) {
					// Local files are decoded and cut to a square on the main thread; the source
					// bitmap is recycled only when extractThumbnail returned a different object,
					// since recycling the same instance would break the image being shown.
					Bitmap bitmap = BitmapUtils2.loadScaledBitmap(this, img.networkPath);
					Bitmap scaleBitmap = ThumbnailUtils.extractThumbnail(
							bitmap, imageWidth, imageHeight);
					if (scaleBitmap != bitmap) {
						bitmap.recycle();
					}
					imageView.setImageBitmap(scaleBitmap);
				} else {
					imageLoader.displayImage(img.localPath, imageView, imageOptions);
				}
			}
			// A row is shown only when it got at least one picture, so two pictures leave the
			// second and third rows hidden.
			for (int i = 0; i < imageLine.length; i++) {
				ViewGroup line = (ViewGroup) scheduleLayout
						.findViewById(imageLine[i]);
				if (line.getChildCount() > 0) {
					line.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.GONE);
				}
			}
		} else {
			scheduleLayout.findViewById(R.id.image_layout).setVisibility(
					View.GONE);
		}
	}



	/**
	 * Lists every set alarm slot with its label; labels come from a string array chosen by the
	 * all-day flag and indexed by slot, so the array needs an entry for each slot that can be set.
	 */
	private void showAlarmDescriptions() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LayoutInflater inflater = LayoutInflater.from(this);
		String[] descriptions;
		if(!schedule.isAllDay()){
			descriptions = getResources().getStringArray(R.array.alarm_times_desc);
		}else{
			descriptions = getResources().getStringArray(R.array.alarm_allday_desc);
		}
		// 填写提醒时间描述
		LinearLayout alarmDescLayout = (LinearLayout) findViewById(R.id.alarm_desc_layout);
		alarmDescLayout.setVisibility(View.VISIBLE);
		alarmDescLayout.removeAllViews();

		for (int i = 0; i < alarmFlags.length; i++) {
			if (alarmFlags[i]) {
				String desc = descriptions[i];
				View itemView = inflater.inflate(
						R.layout.schedule_alarm_desc_item_layout, null);

				TextView leftText = (TextView) itemView
						.findViewById(R.id.left_text);
				leftText.setText(desc + ":");

				TextView rightText = (TextView) itemView
						.findViewById(R.id.right_text);

				// Slots 0 to 6 show the computed reminder time; slot 7 keeps only its label.
				if (i != 7) {
					rightText
							.setText(dateFormat.format(AlarmScheduler.computeReminderTime(
									this, schedule, i)));
				} else {
					// 此处不显示日期
					rightText.setText("");
				}
				alarmDescLayout.addView(itemView);
			}
		}
	}

	private void bindRepeat() {
		// Repeat type 0 hides both the repeat row and its divider line.
		if (schedule.getRepeatType() == 0) {
			findViewById(R.id.lay_repeat).setVisibility(View.GONE);
			findViewById(R.id.repeat_line).setVisibility(View.GONE);
		} else {
			View repeatEntry = findViewById(R.id.lay_repeat);
			((ImageView) repeatEntry.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_repeat);
			TextView repeatTitle = (TextView) repeatEntry.findViewById(R.id.title_text);
			String description = ScheduleAlarmHelper.getRepeatDescription(this, schedule, schedule.isAllDay());
			repeatTitle.setText(description);
			
			repeatEntry.setVisibility(View.VISIBLE);
			findViewById(R.id.repeat_line).setVisibility(View.VISIBLE);
		}
	}

	private void bindLocation() {
		View location = findViewById(R.id.lay_location);
		// A location equal to the text "null" is treated the same as an empty or missing one and
		// hides the row.
		if(schedule.getLocation() != null
				&&!schedule.getLocation().equals("")
				&&!schedule.getLocation().equals("null")){
			findViewById(R.id.location_line).setVisibility(View.VISIBLE);
			RelativeLayout entryLocation = (RelativeLayout)location;
			((ImageView) entryLocation.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_location);
			entryLocation.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			
			
			
			
			TextView locationText = (TextView) entryLocation.findViewById(R.id.title_text);
			locationText.setSingleLine(true);
			locationText.setEllipsize(TruncateAt.END);
			if (schedule.getLocation().contains("@")) {
				String locName = schedule.getLocation().substring(0,schedule.getLocation().lastIndexOf("@"));
				if(com.funambol.util.v.a(locName)) 
					locationText.setText("点击查看");
				else
					locationText.setText(locName);
			} else {
				locationText.setText(schedule.getLocation());
			}
			
			location.setVisibility(View.VISIBLE);
			location.setOnClickListener(new LocationClickListener2(this));
		} else {
			location.setVisibility(View.GONE);
			findViewById(R.id.location_line).setVisibility(View.GONE);
		}
	}

	
	/**
	 * Reads followerList and dereferences followerGridView and followerAdapter when there is at
	 * least one follower, so it needs loadFollowers to have created those views first.
	 */
	final void bindFollowers() {
		View entryFollower = findViewById(R.id.lay_follower);
		TextView followerText = (TextView) entryFollower.findViewById(R.id.title_text);
		
		int count = followerList.getCount();
		
		LinearLayout followerPreviewLayout = (LinearLayout) entryFollower.findViewById(R.id.follower_preview_layout);
		followerPreviewLayout.removeAllViews();
		// Only the first three followers get a 30dp avatar with a 10dp right margin; an empty head
		// value gets the default face.
		for (int i = 0; i < count; i++) {
			if (i < 3) {
				ImageView image = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(30*density),(int)(30*density));
				layoutParams.rightMargin = (int) (10*density);
				image.setLayoutParams(layoutParams);
				image.setScaleType(ScaleType.CENTER_INSIDE);
				image.setBackgroundColor(Color.TRANSPARENT);
				followerPreviewLayout.addView(image);
				if (!com.funambol.util.v.a(followerList.getHead(i))) {
					imageLoader.displayImage(followerList.getHead(i),image,faceOptions);
				} else {
					image.setImageResource(R.drawable.default_face);
				}
			}
		}

		// More than three followers also resize the grid so it shows every row without scrolling.
		// The arrow points up when the grid is open and down when it is closed.
		if (count > 3) {
			((ImageView)entryFollower.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
			if (followerGridView.getVisibility() == View.VISIBLE) {
				((ImageView)entryFollower.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_up);
			} else {
				((ImageView)entryFollower.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_down);
			}
			
			followerAdapter.notifyDataSetChanged();
			ViewGroup.LayoutParams layoutParam = followerGridView.getLayoutParams();
			// Four followers per row: ten followers give 3 rows and a height of (3 * 90 + 25 + 2 *
			// 15) = 325dp, times density.
			int rows = count / 4 + (count % 4 > 0 ? 1 : 0);
			layoutParam.height = (int) ((rows * 90 + 25 + (rows - 1) * 15)  * density);
			followerGridView.setLayoutParams(layoutParam);
			
			entryFollower.setVisibility(View.VISIBLE);
			followerText.setText("等" + count + "位好友参与了此日程");
			entryFollower.setVisibility(View.VISIBLE);
			entryFollower.setClickable(true);
			
			((TextView)findViewById(R.id.lay_share).findViewById(R.id.title_text)).setText(R.string.schedule_invite_weixin_goon);
			
		} else if (count > 0) {
			
			entryFollower.setVisibility(View.VISIBLE);
			followerText.setText("参与了此日程");
			
			((ImageView)entryFollower.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
			if (followerGridView.getVisibility() == View.VISIBLE) {
				((ImageView)entryFollower.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_up);
			} else {
				((ImageView)entryFollower.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_down);
			}
			
			entryFollower.setVisibility(View.VISIBLE);
			entryFollower.setClickable(true);
			
			
		} else {
			// With no followers the row and the grid are hidden and the row stops taking clicks.
			entryFollower.setVisibility(View.GONE);
			entryFollower.findViewById(R.id.arrow).setVisibility(View.GONE);
			followerGridView.setVisibility(View.GONE);
			entryFollower.setClickable(false);
		}
	}

	public void initialize() {

		// Everything after this depends on schedule, which loadSchedule fills.
		if (!loadSchedule()) return;
		// Must come before refreshViews, because it is where scheduleLayout and contentText are
		// looked up.
		bindDeleteButton();
		bindTitleBar();
		refreshViews();
		loadFollowers();
		// 评分提示
		if (getIntent().hasExtra("rate")&&getIntent().getBooleanExtra("rate", false)) {
			RateDialog.show(this,null);
		}
	}

	/**
	 * Replaces the flag array, so flags from an earlier call are cleared; alarm types not in the
	 * list (reminder minutes) are ignored, and slot 7 is never set here.
	 */
	public void setAlarmFlags(List<ScheduleAlarm> alarms) {
		alarmFlags = new boolean[8];
		for (ScheduleAlarm alarm : alarms) {
			switch (alarm.getType()) {
			case 0:
				alarmFlags[0] = true;
				break;
			case 5:
				alarmFlags[1] = true;
				break;
			case 10:
				alarmFlags[2] = true;
				break;
			case 30:
				alarmFlags[3] = true;
				break;
			case 60:
				alarmFlags[4] = true;
				break;
			case 60 * 24:
				alarmFlags[5] = true;
				break;
			case 60 * 24 * 3:
				alarmFlags[6] = true;
				break;
			}
		}
		
	}

	/**
	 * Besides the delete row, assigns the scheduleLayout and contentText fields used by the later
	 * bind methods.
	 */
	public void bindDeleteButton(){
		scheduleLayout = (LinearLayout) findViewById(R.id.schedule_linear_layout);
		contentText = (TextView)findViewById(R.id.tv_context);
		
		View deleteLayout = findViewById(R.id.delete_layout);
		// The delete row is hidden unless the schedule sits in the primary calendar and no local
		// schedule has its share UUID; access type 95 only changes the button label.
		if((schedule.getCalendarId() != scheduleDao.getPrimaryCalendarId()
				|| scheduleDao.getScheduleByUuid(schedule.getShareUuid()) != null)){
			deleteLayout.setVisibility(View.GONE);
		}else{
			if(schedule.getAccessType() == 95){
				Button deleteButton = (Button)findViewById(R.id.delete_button);
				deleteButton.setText("退出此日程");
			}
			deleteLayout.setOnClickListener(new RemoveScheduleListener(this));
			deleteLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * All three title buttons get their own TitleBarClickListener2, which has to tell the buttons
	 * apart itself. The share button always ends hidden, and the edit button is visible only for
	 * access type 95.
	 */
	public void bindTitleBar(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		View leftButton = layout.findViewById(R.id.title_left_button);
		TextView centerText = (TextView)layout.findViewById(R.id.title_center_text);
		Button shareButton = (Button)layout.findViewById(R.id.title_right_button2);
		Button editButton = (Button)layout.findViewById(R.id.title_right_button);
		
		leftButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		centerText.setText("日程详情");
		leftButton.setOnClickListener(new TitleBarClickListener2(this));
		shareButton.setOnClickListener(new TitleBarClickListener2(this));
		editButton.setOnClickListener(new TitleBarClickListener2(this));

		shareButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		
		if(schedule.getAccessType() == 95){
			shareButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}
		
		
	}

	

	/**
	 * Confirming runs DeleteScheduleListener; cancelling runs CancelDialogListener2.
	 */
	public void showRemoveDialog() {
		new AlertDialogBuilder(this)
			.setMessage("确定将此日程移出我的日程？")
			.setPositiveButton("移出", new DeleteScheduleListener(this))
			.setNegativeButton(R.string.alert_dialog_cancel, new CancelDialogListener2(this))
			.create()
			.show();
	}

	/**
	 * Rebinds every row from the current schedule and alarm flags; it is called at start-up and
	 * after an edit returns OK, so each bind method resets the visibility of its own rows.
	 */
	public void refreshViews() {
		if (schedule == null) {
			finish();
			return;
		}
		bindSenderInfo();
		bindTitle();
		bindTime();
		bindAlarm();
		bindLocation();
		bindDescription();
		bindDetailUrl();
		bindCategory();
		loadImages();
		bindRepeat();
		bindSenderInfo();
		
	}
	

	/**
	 * Also stores the row in the public detailLayout field; a row with a link gets
	 * OpenLinkListener and shows one line cut with an ellipsis.
	 */
	public void bindDetailUrl(){
		final String detailUrl = schedule.getUrl();
		detailLayout = findViewById(R.id.lay_detail);
		if (!TextUtils.isEmpty(detailUrl)) {
			findViewById(R.id.detail_line).setVisibility(View.VISIBLE);
			detailLayout.setOnClickListener(new OpenLinkListener(this));
			((ImageView) detailLayout.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_url);
			detailLayout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			
			TextView detailText = (TextView) detailLayout.findViewById(R.id.title_text);
			detailText.setSingleLine(true);
			detailText.setEllipsize(TruncateAt.END);
			detailText.setText(schedule.getUrl());
		} else {
			detailLayout.setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}
	}
	
	public void bindCategory(){
		String typeText = schedule.getCategory();
		View typeLayout = findViewById(R.id.lay_type);
		if (!TextUtils.isEmpty(typeText)) {
			findViewById(R.id.type_line).setVisibility(View.VISIBLE);
			
			((ImageView) typeLayout.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_category);
			// The arrow is hidden because no click listener is set on the category row.
			typeLayout.findViewById(R.id.arrow).setVisibility(View.GONE);
			
			
			TextView typeTitle = (TextView) typeLayout.findViewById(R.id.title_text);
			typeTitle.setSingleLine(true);
			typeTitle.setText(typeText);
		} else {
			findViewById(R.id.type_line).setVisibility(View.GONE);
			typeLayout.setVisibility(View.GONE);
		}
	}
	
	protected void bindTime(){
		View entryTime = findViewById(R.id.lay_time);
		((ImageView) entryTime.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_time);
		TextView timeView = (TextView) entryTime.findViewById(R.id.title_text);
		timeView.setText(ScheduleAlarmHelper.getTimeRangeText(schedule.isAllDay(), schedule));
		// A fixed opaque colour that does not follow any theme.
		timeView.setTextColor(0xff1b1d1f);
	}
	
	/**
	 * The detail list is hidden first and showAlarmDescriptions makes it visible again only when
	 * there is more than one alarm, so a single alarm shows in the header row alone.
	 */
	public void bindAlarm() {
		View alarmLayout = scheduleLayout
				.findViewById(R.id.alarm_layout);
		alarmLayout.setOnClickListener(new RemindSettingListener(this));

		LinearLayout alarmDescLayout = (LinearLayout) scheduleLayout.findViewById(R.id.alarm_desc_layout);
		alarmDescLayout.setVisibility(View.GONE);
		TextView alarmText = (TextView) scheduleLayout
				.findViewById(R.id.alarm_text);
		TextView alarmDescText = (TextView) alarmLayout
				.findViewById(R.id.alarm_desc_text);

		// The count comes from slots 0 to 6 only, so a schedule whose only set slot is 7 shows as
		// having no reminder.
		if (getAlarmMinutes().size() == 0) {
			alarmText.setText("添加提醒");
			alarmDescText.setText("不提醒");
			return;
		}

		if (getAlarmMinutes().size() > 1) {
			alarmText.setText("提醒次数");
			alarmDescText.setText(getAlarmMinutes().size() + "次");
			showAlarmDescriptions();
		} else {
			String[] descriptions;
			SimpleDateFormat dateFormat;
			if(!schedule.isAllDay()){
				descriptions = getResources().getStringArray(R.array.alarm_times_desc);
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}else{
				descriptions = getResources().getStringArray(R.array.alarm_allday_desc);
				AlarmPrefs alarmPrefs = new AlarmPrefs(this);
				// The default all-day reminder time is stored in seconds since midnight: 30600
				// gives hour 08 and minute 30. Those digits go into the pattern as literal text,
				// since digits are not pattern letters, so every all-day reminder shows that fixed
				// time after its date.
				String hourStr = DateUtils.padTwoDigits(alarmPrefs.getDefaultTime() / 3600);
				String minuteStr = DateUtils.padTwoDigits(alarmPrefs.getDefaultTime() % 3600 / 60);
				dateFormat = new SimpleDateFormat("yyyy-MM-dd " + hourStr + ":" + minuteStr);
			}
			
			
			// With exactly one slot set, the loop writes that slot's label and time once.
			for (int i = 0; i < 7; i++) {
				if (alarmFlags[i]) {
					alarmText.setText(descriptions[i]);
					alarmDescText.setText(dateFormat
							.format(AlarmScheduler.computeReminderTime(this, schedule, i)));
				}
			}
		}
	}


	/**
	 * Turns slots 0 to 6 back into reminder minutes, in slot order, in the form addAlarms takes;
	 * slot 7 has no value and is left out.
	 */
	public List<Integer> getAlarmMinutes() {
		List<Integer> alarms = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			if (alarmFlags[i]) {
				switch (i) {
				case 0:
					alarms.add(0);
					break;
				case 1:
					alarms.add(5);
					break;
				case 2:
					alarms.add(10);
					break;
				case 3:
					alarms.add(30);
					break;
				case 4:
					alarms.add(60);
					break;
				case 5:
					alarms.add(24 * 60);
					break;
				case 6:
					alarms.add(24 * 60 * 3);
					break;
				}
			}
		}
		return alarms;
	}

	public void loadFollowers() {
		// Only access type 95 shows the follower section. The follower list is filled from the
		// JSON cached in LinkPrefs under the schedule UUID first, so the list is ready before
		// FollowersLoadTask2 runs.
		if (schedule.getAccessType() != 95) {
			findViewById(R.id.followers_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.lay_follower).setOnClickListener(new ArrowToggleListener(this));
			
			followerGridView = (GridView) findViewById(R.id.follower_gridview);
			followerAdapter = new FollowerAdapter(this);
			followerGridView.setAdapter(followerAdapter);
			followerGridView.setVisibility(View.GONE);
			LinkPrefs linkPrefs = new LinkPrefs(this);
			followerList.fromJson(linkPrefs.getFollower(schedule.getUuid()));
			if (schedule.getAccessType() == 94 || schedule.getAccessType() == 95) {
				new FollowersLoadTask2(this).execute();
			}
		}
	}

	/**
	 * Called in onCreate before the id check, so onDestroy can always unregister; finishing from
	 * onCreate still leads to onDestroy.
	 */
	public void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.schedule.refresh_image");
		filter.addAction("coco.action.schedule.update");
		registerReceiver(updateReceiver, filter);
	}

	public void unregisterUpdateReceiver() {
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EDIT_ACTIVITY_CODE:
			if (resultCode == RESULT_OK) {
				// A schedule not in the primary calendar has its old alarms deleted while the old
				// id is still set, then is copied; the new alarms attach to the copy, whose id
				// saveCopyOfSchedule has just stored.
				if(schedule.getCalendarId() != scheduleDao.getPrimaryCalendarId()){
					alarmHelper.deleteAlarmsBySchedule(this, schedule.getScheduleId());
					saveCopyOfSchedule();
					alarmFlags = data.getBooleanArrayExtra("alarms");
					alarmHelper.addAlarms(this, getAlarmMinutes(), schedule);
				}else{
					// A schedule already in the primary calendar is updated in place and its
					// alarms are replaced.
					scheduleDao.updateScheduleSyncState(schedule);
					alarmHelper.deleteAlarmsBySchedule(this, schedule.getScheduleId());
					alarmFlags = data.getBooleanArrayExtra("alarms");
					alarmHelper.addAlarms(this, getAlarmMinutes(), schedule);
				}
				refreshViews();
			} else {
				// A cancelled edit only redraws the alarm rows from the unchanged flags.
				bindAlarm();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayUtils.getChannel(this);
		// Picture options cache in memory and on disk; face options cache only on disk and round
		// avatars with a radius of 30dp at the device density.
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_image)
		.showImageOnFail(R.drawable.default_image)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		faceOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_face)
		.showImageOnFail(R.drawable.default_face)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer((int)(30 * this.getResources().getDisplayMetrics().density),0))
		.build();
		
		linkCache = new LinkPrefs(this);

		// The window feature has to be requested before setContentView, which Android enforces by
		// throwing an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.follow_schedule_preview_activity);
		
		registerUpdateReceiver();
		
		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			// Integer.MAX_VALUE is the fallback when the extra cannot be read as a long; that value
			// ends the activity.
			scheduleId = intent.getLongExtra("id", Integer.MAX_VALUE);
			if (scheduleId == Integer.MAX_VALUE) {
				finish();
				return;
			}
		}
		
		showFloatTip();
		initialize();

	}


	@Override
	protected void onDestroy() {
		unregisterUpdateReceiver();
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page-view event to the analytics agent each time the page comes to the front.
		MobclickAgent.onEvent(FollowSchedulePreviewActivity.this, "600_FollowSchedulePreviewActivity_PV");
	}
	
}
