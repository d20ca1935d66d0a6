/*
 * Shows a detail screen for one stored schedule and lets the user mark it done, delete or leave
 * it, edit it, and invite followers. onCreate reads the schedule id and occurrence start from the
 * intent, then setupPage runs loadSchedule, bindViews, setupTitleBar, refreshViews and
 * loadFollowerList in that order. loadSchedule must succeed first, because every row builder reads
 * the schedule and calendar fields it sets. bindViews must run before refreshViews, because the
 * row builders use the layout, grid and adapter it binds. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy triggers refreshes, and a static flag carries an invite
 * result from an incoming intent to the next window focus change.
 */
package com.sollerix.coco.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.ScheduleTokenPrefs;
import com.sollerix.coco.g.Search360Prefs;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.manager.AlarmScheduler;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.CustomListDialogBuilder;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.ScreenHelper;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.EmojiDialog;
import com.sollerix.coco.view.RateDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SchedulePreviewActivity extends BaseActivity {
	
	/**
	 * Set by loadSchedule; each row builder reads it and assumes it is non-null.
	 */
	public Schedule schedule;
	private TextView contentText;
	/**
	 * Screen density used to turn dp sizes into pixels; it stays 0 until loadSchedule runs.
	 */
	private float density;
	/**
	 * Eight alarm slots. setAlarmFlags sets slots 0 to 6 for offsets of 0, 5, 10, 30, 60, 1440 and
	 * 4320 minutes, and showAlarmDescs gives slot 7 a blank time.
	 */
	boolean[] alarmFlags = new boolean[8];
	
	private Calendar365 calendar;
	ArrayList<ScheduleImg> images;
	ScheduleDao scheduleDao;
	ScheduleAlarmHelper alarmHelper;
	LinearLayout scheduleLayout;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	FollowerGridAdapter followerAdapter;
	GridView followerGridView;
	/**
	 * Comes from the "id" intent extra and stays 0 when that extra is absent.
	 */
	private long scheduleId;
	/**
	 * Start time in milliseconds of the occurrence being viewed, from REPEAT_START_TIME (default
	 * 0); showCompleteButton uses it to check whether that occurrence is done.
	 */
	long repeatStartTime;
	/**
	 * Thumbnail sides; loadSchedule sets both to the same value, so the thumbnails are square.
	 */
	int imageWidth;
	int imageHeight;
	int selectedDeleteOption;
	int selectedMarkOption;
	/**
	 * Derived from the calendar in loadSchedule; it decides whether the invite row and the edit
	 * and more buttons are shown.
	 */
	boolean canInvite = false;
    boolean isShared = false;
    
    /**
     * Registered for two refresh actions in onCreate and unregistered in onDestroy, so both calls
     * must stay paired.
     */
    private ScheduleUpdateReceiver refreshReceiver = new ScheduleUpdateReceiver(this);
    
    /**
     * Filled from cached JSON in loadFollowerList and read by showFollowerPreview for the avatar
     * count and images.
     */
    FollowerList followerList = new FollowerList();

    String picDir = "";
    View.OnClickListener imageClickListener = new OpenGalleryClickListener(this);
    /**
     * Static, so it outlives the instance that set it; checkWxInvite sets it and
     * onWindowFocusChanged shows one dialog and then clears it.
     */
    static boolean weixinInvited = false;
	/**
	 * Called from onCreate and onNewIntent. It only ever sets the flag, so a missing extra
	 * (default 0) or any value other than -1 leaves an earlier true in place.
	 */
	private void checkWxInvite(Intent intent) {
		if (intent != null) {
			int status = intent.getIntExtra("wx_invite", 0);
			if (status == -1) {
				weixinInvited = true;
			}
		}
	}
	
	/**
	 * Starts ShareInviteTask with the given bitmap, configured with the operating and please-wait
	 * strings, an indeterminate progress display and no cancel.
	 */
	void uploadImage(Bitmap bitmap) {
		new ShareInviteTask(this, this, bitmap)
		.setTitleRes(R.string.operating).setMessageRes(R.string.please_wait)
		.setIndeterminate(true).setCancelable(false).execute2();
	}

    /**
     * getEmojiTokenLength gives the length of a leading emoji token, where 0 means there is none
     * and the text is set as is. Otherwise the token becomes an ImageSpan on a placeholder
     * character at index 0. When nothing follows the token, the shown text becomes the token with
     * its first and last characters dropped; for example, a 6-character token leaves its middle 4.
     */
    private void setTextWithEmoji(TextView textView, String text) {
        int indexOfEmoji = EmojiDialog.getEmojiTokenLength(text);
        if (indexOfEmoji == 0) {
            textView.setText(text);
        } else {
            String emoji = text.substring(0, indexOfEmoji);
            text = text.substring(indexOfEmoji);
            if (TextUtils.isEmpty(text)) {
                text = emoji.substring(1, indexOfEmoji - 1);
            }
            String spaceText = "1" + " " + text;//为了使表情图片居中,先放一个空格
            SpannableStringBuilder ssb = new SpannableStringBuilder(spaceText);
            Drawable drawable = EmojiDialog.getEmojiDrawable(SchedulePreviewActivity.this, emoji);
            // Rough available width in pixels: on a 1080-pixel screen this is 1080 - 56 - 32 =
            // 992.
            int width = (int) (ScreenHelper.getScreenWidth() - 56.0f) - 32;
            // Estimated pixels per character: with a scale of 1.0, density 3 and a text size of
            // 42, this is 3 + 42 = 45, so a 25-character title (1125 pixels) counts as wrapping.
            int perWordWidth = (int) ((int) textView.getTextScaleX() * density) + (int) textView.getTextSize();
            int length = text.length();
            // A 32dp square, which is 64 pixels at density 2, raised 2dp. It is raised 4dp more
            // when the text is expected to wrap.
            Rect bounds = new Rect(0, 0, (int) (32 *density), (int) (32 *density));//要显示的表情大小
            bounds.offset(0, (int) (-2 * density));//微调整表情的高度
            if ((perWordWidth) * length > width) {
                bounds.offset(0, (int) (-4 * density));
                textView.setLineSpacing(1, 1.2f);//设置行距
            }
            drawable.setBounds(bounds);
            ImageSpan span = new ImageSpan(drawable);
            // The ImageSpan covers only index 0, the placeholder, so the emoji replaces that
            // character. The monospace span starts at index 1, the space.
            ssb.setSpan(span, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            TypefaceSpan tfs = new TypefaceSpan("monospace");
            ssb.setSpan(tfs, 1, 1 + text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            textView.invalidate();
        }
    }
    
    @SuppressLint("SimpleDateFormat")
	final boolean loadSchedule() {
		density = getResources().getDisplayMetrics().density;
		scheduleDao = new ScheduleDao(this);
		schedule = scheduleDao.getScheduleById(scheduleId);
		if (schedule == null || "d".equals(schedule.getSyncState())) {
			finish();
			return false;
		}
		calendar = scheduleDao.getCalendarById(schedule.getCalendarId());
		if (calendar == null) {
			finish();
			return false;
		}
		// Three thumbnails per row: (screen width - 50dp) / 3. For example, 1080 pixels at density
		// 3 gives (1080 - 150) / 3 = 310 pixels.
		int width = (int) ( (DisplayUtils.getScreenWidth(this)
				- 50 * (getResources().getDisplayMetrics().density)) / 3);
		imageWidth = width;
		imageHeight = width;
		alarmHelper = new ScheduleAlarmHelper();
		// Writable is checked first, so a writable calendar allows inviting even if it is also a
		// Google calendar. A read-only Google calendar is marked shared, and any other calendar
		// gets neither flag.
		if(calendar.isWritable()) {
	        canInvite = true;
	        isShared = false;
		} else if(calendar.isGoogle()) {
	        canInvite = false;
	        isShared = true;
		} else {
	        canInvite = false;
	        isShared = false;
		}
		return true;
	}

	private void showContent() {
        setTextWithEmoji(contentText, schedule.getTitle());
	}
	
    private void showDesc() {
		TextView desc = (TextView) findViewById(R.id.desc_text);
		if (!TextUtils.isEmpty(schedule.getDescription())) {
			desc.setText(schedule.getDescription());
			desc.setVisibility(View.VISIBLE);
		} else {
			desc.setVisibility(View.GONE);
		}
	}
	
    /**
     * Runs only for a schedule with a nonzero id. The list is replaced by the helper's result, and
     * showImageGrid hides the whole image section when that result is null or empty.
     */
    private void showImages() {
		if (schedule.getScheduleId() != 0) {
			if (images != null) {
				images.clear();
			} else {
				images = new ArrayList<ScheduleImg>();
			}
			if (schedule != null) {
				images = ScheduleImageHelper.getScheduleImages(this, schedule);
				showImageGrid();
			}
		}
	}
	
    /**
     * Lays out at most nine thumbnails across three rows, using index / 3 to pick the row, so
     * image 4 goes to the second row. The rows are emptied first so repeated refreshes do not
     * stack duplicate views. Afterwards any row with no children is hidden; with four images, rows
     * one and two show and row three is gone.
     */
    private void showImageGrid() {
		if (images == null || images.size() == 0) {
			scheduleLayout.findViewById(R.id.image_layout).setVisibility(View.GONE);
			return;
		}
		scheduleLayout.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
		
		int[] lineIds = {R.id.image_line_1, R.id.image_line_2, R.id.image_line_3};
		for(int i = 0; i < lineIds.length; i++) {
			((LinearLayout) scheduleLayout.findViewById(lineIds[i])).removeAllViews();
		}
		
		for (int i = 0; i < images.size(); i++) {
			if (i >= 9) break;
    		ImageView image = new ImageView(this);
    		image.setBackgroundColor(Color.argb(255, 240, 247, 247));
    		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		image.setBackgroundColor(Color.TRANSPARENT);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    		int left = (int) (5.0f * getResources().getDisplayMetrics().density);
    		params.setMargins(left, 0, 0, 0);
    		image.setLayoutParams(params);
    		// The tag holds the image's position in the images list for imageClickListener.
    		image.setTag(i);
    		image.setOnClickListener(imageClickListener);
    		image.setDrawingCacheEnabled(true);
			((LinearLayout) scheduleLayout.findViewById(lineIds[i / 3])).addView(image);
	    	ScheduleImg img = images.get(i);
	    	if (img != null) {
	    		ScheduleImageHelper.showThumbnail(this, img, image, imageWidth, imageHeight);
	    	}
    	}
		for(int i = 0; i < lineIds.length; i++) {
			ViewGroup vg = ((ViewGroup) scheduleLayout.findViewById(lineIds[i]));
			if(vg.getChildCount() > 0) {
				vg.setVisibility(View.VISIBLE);
			} else {
				vg.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * setAlarmFlags must run before getAlarmMinutes, which reads alarmFlags. The whole alarm
     * section and its divider are hidden when there are no alarms.
     */
    private void showAlarms() {
		List<ScheduleAlarm> alarms = alarmHelper.getAlarmsBySchedule(this, schedule.getScheduleId());
		View alarmLayout = findViewById(R.id.lay_alarms);
		
		setAlarmFlags(alarms);
		if (alarms.size() == 0 && getAlarmMinutes().size() == 0) {
			alarmLayout.setVisibility(View.GONE);
			findViewById(R.id.alarm_line).setVisibility(View.GONE);
			return;
		}
		
		alarmLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.alarm_line).setVisibility(View.VISIBLE);
		((ImageView) alarmLayout.findViewById(R.id.icon_image))
				.setImageResource(R.drawable.schedule_edit_item_alarm);

		showAlarmDescs();
	}
	
    /**
     * For all-day schedules the time part of the pattern is built from the default alarm time,
     * stored in seconds of the day. For example, 30600 gives 30600 / 3600 = 8 and 30600 % 3600 /
     * 60 = 30, so the pattern is "yyyy-MM-dd 08:30". Digits and colons are literals in
     * SimpleDateFormat, so every all-day reminder shows that fixed time next to its computed date.
     */
    private void showAlarmDescs() {
		String[] descArray = null;
		String format = "";
		SimpleDateFormat simpleDateFormat = null;
		if (!schedule.isAllDay()) {
			descArray = getResources().getStringArray(R.array.alarm_times_desc);
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			descArray = getResources().getStringArray(R.array.alarm_allday_desc);
			AlarmPrefs prefs = new AlarmPrefs(this);
			format = "yyyy-MM-dd " + DateUtils.padTwoDigits(prefs.getDefaultTime() / 3600) + ":"
					+ DateUtils.padTwoDigits(prefs.getDefaultTime() % 3600 / 60);
			simpleDateFormat = new SimpleDateFormat(format);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout alarmDescLayout = (LinearLayout) findViewById(R.id.alarm_desc_layout);
		alarmDescLayout.setVisibility(View.VISIBLE);
		alarmDescLayout.removeAllViews();
		// Flag i indexes the description array directly, so each resource array needs at least as
		// many entries as the highest set slot. A flag whose description v.a accepts is cleared
		// and skipped.
		for (int i = 0; i < alarmFlags.length; i++) {
			if (alarmFlags[i]) {
				String leftStr = descArray[i];
				if(v.a(leftStr)) {
					alarmFlags[i] = false;
					continue;
				}
				View itemView = inflater.inflate(R.layout.schedule_alarm_desc_item_layout,
						null);
				((TextView) itemView.findViewById(R.id.left_text)).setText(leftStr + ":");
				TextView rightText = (TextView) itemView.findViewById(R.id.right_text);
				// Slot 7 gets no computed reminder time, only an empty right-hand text.
				if (i != 7) {
					rightText.setText(simpleDateFormat.format(AlarmScheduler.computeReminderTime(
							this, schedule, i)));
				} else {
					rightText.setText("");
				}
				alarmDescLayout.addView(itemView);
			}
		}
	}
	
    private void showRepeat() {
		// Repeat type 0 means the schedule does not repeat, so the row and its divider are hidden.
		if (schedule.getRepeatType() == 0) {
			findViewById(R.id.lay_repeat).setVisibility(View.GONE);
			findViewById(R.id.repeat_line).setVisibility(View.GONE);
			return;
		}
		
		View repeatLayout = findViewById(R.id.lay_repeat);
		((ImageView) repeatLayout.findViewById(R.id.icon_image))
				.setImageResource(R.drawable.schedule_edit_item_repeat);
		((TextView) repeatLayout.findViewById(R.id.title_text)).setText(
				ScheduleAlarmHelper.getRepeatDescription(this, schedule, schedule.isAllDay()));
		repeatLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.repeat_line).setVisibility(View.VISIBLE);
	}
	
    private void showLocation() {
		// Null, empty and the literal text "null" all count as no location.
		if (schedule.getLocation() == null || schedule.getLocation().equals("")
				|| schedule.getLocation().equals("null")) {
			findViewById(R.id.location_line).setVisibility(View.GONE);
			findViewById(R.id.lay_location).setVisibility(View.GONE);
			return;
		}
		
		findViewById(R.id.location_line).setVisibility(View.VISIBLE);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.lay_location);

		((ImageView) layout.findViewById(R.id.icon_image))
				.setImageResource(R.drawable.schedule_edit_item_location);
		layout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		TextView titleText = (TextView) layout.findViewById(R.id.title_text);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		
		if (schedule.getLocation().contains("@")) {
			String location = schedule.getLocation().substring(0,
					schedule.getLocation().lastIndexOf("@"));
			if (v.a(location)) {
				titleText.setText("点击查看");
			} else {
				titleText.setText(location);
			}
		} else {
			titleText.setText(schedule.getLocation());
		}
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new LocationClickListener(this));
	}
	 
	/**
	 * The section is hidden for access type 95 and for Google calendars, but its listener and
	 * label are still set. In the condition, && binds tighter than ||, so it reads: completed, or
	 * (the occurrence is on or after the start date and done for that occurrence). On a
	 * JSONException the label is left as it was.
	 */
	final void showCompleteButton() {
		if (schedule.getAccessType() == 95 || calendar.isGoogle()) {
			findViewById(R.id.complete_layout).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
		} else {
			findViewById(R.id.complete_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}

		View completeLayout = findViewById(R.id.complete_layout);
		completeLayout.setOnClickListener(new MarkDoneClickListener(this));
		Button completeButton = (Button) completeLayout.findViewById(R.id.complete_button);

		try {
			if (schedule.isCheckCompleted()
					|| CalendarUtils.daysBetween(schedule.getStartDate2(),
							new java.util.Date(repeatStartTime)) >= 0
					&& schedule.isDone(new java.util.Date(repeatStartTime))) {
				completeButton.setText("已完成");
				completeButton.setTextColor(0xff888e92);
				completeButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.schedule_edit_undone, 0, 0, 0);
			} else {
				completeButton.setText("标记完成");
				completeButton.setTextColor(0xff1b1d1f);
				completeButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.schedule_edit_done, 0, 0, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Google calendars hide the whole followers section. When the user can invite and is not a
	 * type-95 participant, the invite row is shown and the follower row starts hidden;
	 * showFollowerPreview then shows it again if any followers exist. Type 95 always hides the
	 * invite row.
	 */
	private void showFollowers() {
		if (calendar.isGoogle()) {
			findViewById(R.id.followers_layout).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.followers_layout).setVisibility(View.VISIBLE);
		View followerLayout = findViewById(R.id.lay_follower);
		TextView followerText = (TextView) followerLayout.findViewById(R.id.title_text);
		followerLayout.setOnClickListener(new FollowerExpandListener(this));
		View inviteLayout = findViewById(R.id.lay_share);
		
		if(canInvite && !(schedule.getAccessType() == 95)) {
			followerText.setText("暂未邀请微信好友");
			
			followerLayout.setVisibility(View.GONE);
			followerLayout.findViewById(R.id.arrow).setVisibility(View.GONE);
			followerLayout.setClickable(false);
			findViewById(R.id.follower_divider).setVisibility(View.GONE);
			
			inviteLayout.setVisibility(View.VISIBLE);
			inviteLayout.setOnClickListener(new InviteClickListener(this));
			
			TextView inviteText = (TextView) inviteLayout.findViewById(R.id.title_text);
			inviteText.setText(R.string.schedule_invite_weixin);
			((ImageView) inviteLayout.findViewById(R.id.icon_image))
					.setImageResource(R.drawable.schedule_edit_item_wx);
			inviteLayout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.lay_follower).setVisibility(View.GONE);
		}
		if(schedule.getAccessType() == 95) {
			findViewById(R.id.lay_share).setVisibility(View.GONE);
			findViewById(R.id.follower_divider).setVisibility(View.GONE);
		}
		showFollowerPreview();
	}
	
	/**
	 * Shows up to three 30dp avatars. Falls back to default_face when v.a accepts the avatar URL.
	 * More than three followers also resizes the grid; one to three only show the row; none hides
	 * the row, its arrow and the grid. The arrow image follows the grid's current visibility, up
	 * when it is shown.
	 */
	final void showFollowerPreview() {
		LinkPrefs prefs = new LinkPrefs(this);
		View followerLayout = findViewById(R.id.lay_follower);
		TextView followerText = (TextView) followerLayout.findViewById(R.id.title_text);
		
		((ImageView) findViewById(R.id.lay_share).findViewById(R.id.icon_image))
				.setImageResource(R.drawable.schedule_edit_item_wx);

		int count = followerList.getCount();
		LinearLayout layout = (LinearLayout) followerLayout.findViewById(R.id.follower_preview_layout);
		layout.removeAllViews();
		for (int i = 0; i < count; i++) {
			if (i >= 3) break;
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (30 * density), (int) (30 * density));
			params.rightMargin = (int) (10 * density);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(image);
			if (!v.a(followerList.getHead(i))) {
				imageLoader.displayImage(followerList.getHead(i),
						image, imageOptions);
			} else {
				image.setImageResource(R.drawable.default_face);
			}
		}
		
		if (count > 3) {
			((ImageView) followerLayout.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
			if (followerGridView.getVisibility() == View.VISIBLE) {
				((ImageView) followerLayout.findViewById(R.id.arrow))
						.setImageResource(R.drawable.schedule_edit_item_arrow_up);
			} else {
				((ImageView) followerLayout.findViewById(R.id.arrow))
						.setImageResource(R.drawable.schedule_edit_item_arrow_down);
			}
			
			followerAdapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = followerGridView.getLayoutParams();
			// Four per row, rounded up: 6 followers give 6 / 4 + 1 = 2 rows, so the height is 90 *
			// 2 + 25 + 15 = 220dp before it is scaled by density.
			int rows = count / 4 + (count % 4 > 0 ? 1 : 0);
			int height = 90 * rows + 25 + 15 * (rows - 1);
			params.height = (int) (height * density);

			followerGridView.setLayoutParams(params);
			followerLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.follower_divider).setVisibility(View.VISIBLE);
			followerText.setText("等" + count + "位好友参与了此日程");
			followerLayout.setVisibility(View.VISIBLE);
			followerLayout.setClickable(true);
			
			TextView inviteText = (TextView) findViewById(R.id.lay_share)
					.findViewById(R.id.title_text);
			inviteText.setText(R.string.schedule_invite_weixin_goon);
		} else if (count > 0) {
			followerLayout.setVisibility(View.VISIBLE);
			followerText.setText("参与了此日程");
			findViewById(R.id.follower_divider).setVisibility(View.VISIBLE);
			((ImageView) followerLayout.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
			if (followerGridView.getVisibility() == View.VISIBLE) {
				((ImageView) followerLayout.findViewById(R.id.arrow))
						.setImageResource(R.drawable.schedule_edit_item_arrow_up);
			} else {
				((ImageView) followerLayout.findViewById(R.id.arrow))
						.setImageResource(R.drawable.schedule_edit_item_arrow_down);
			}
			
			followerLayout.setVisibility(View.VISIBLE);
			followerLayout.setClickable(true);
			TextView inviteText = (TextView) findViewById(R.id.lay_share)
					.findViewById(R.id.title_text);
			inviteText.setText(R.string.schedule_invite_weixin_goon);
		} else {
			findViewById(R.id.follower_divider).setVisibility(View.GONE);
			followerLayout.setVisibility(View.GONE);
			followerLayout.setClickable(false);
			((ImageView) followerLayout.findViewById(R.id.arrow)).setVisibility(View.GONE);
			followerGridView.setVisibility(View.GONE);
			TextView inviteText = (TextView) findViewById(R.id.lay_share)
					.findViewById(R.id.title_text);
			inviteText.setText(R.string.schedule_invite_weixin);
		}
		// Repeated here because this method can run on its own after showFollowers and must keep
		// the share row hidden for type-95 participants.
		if(schedule.getAccessType() == 95) {
			findViewById(R.id.lay_share).setVisibility(View.GONE);
			findViewById(R.id.follower_divider).setVisibility(View.GONE);
		}
	}
	 
	/**
	 * Stops entirely if loadSchedule fails. The source dialog appears only when the stored token's
	 * schedule id matches this schedule and v.a rejects both its source name and URL; otherwise a
	 * rate dialog is shown if the "rate" extra is true.
	 */
	public void setupPage() {
		if (!loadSchedule())
			return;
		
		bindViews();
		setupTitleBar();
		refreshViews();
		loadFollowerList();
		
		ScheduleTokenPrefs tokenPrefs = new ScheduleTokenPrefs(this);
		if (tokenPrefs.getScheduleId() == schedule.getScheduleId()
				&& !v.a(tokenPrefs.getSourceName())
				&& !v.a(tokenPrefs.getSourceUrl())) {
			final String sourceName = tokenPrefs.getSourceName();
			new AlertDialogBuilder(this).setMessage("来自" + sourceName + "的日程添加成功，您可以留在365日历查看日程或返回"
					+ sourceName).setPositiveButton("留在365", new ResetDraftListener(this, tokenPrefs))
					.setNegativeButton("返回" + sourceName, new OpenLinkClickListener(this, tokenPrefs)).create().show();
		} else if (getIntent().hasExtra("rate") && getIntent().getBooleanExtra("rate", false)) {
			RateDialog.show(this, null);
		}
	}
	 
	/**
	 * Starts from a fresh array so flags from an earlier call do not persist. Alarm types are
	 * offsets in minutes; unknown types are ignored, and duplicates set the same slot again.
	 */
	public void setAlarmFlags(List<ScheduleAlarm> alarms) {
		alarmFlags = new boolean[8];
		for (ScheduleAlarm scheduleAlarm : alarms) {
			switch (scheduleAlarm.getType()) {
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
			case 1440:
				alarmFlags[5] = true;
				break;
			case 4320:
				alarmFlags[6] = true;
				break;
			}
		}
	}
	 
	/**
	 * The cached list is loaded first so the preview can draw at once. Access types 94 and 95 then
	 * also start FollowersLoadTask.
	 */
	public void loadFollowerList() {
		LinkPrefs prefs = new LinkPrefs(this);
		followerList.fromJson(prefs.getFollower(schedule.getUuid()));

		if (schedule.getAccessType() == 94
				|| schedule.getAccessType() == 95) {
			new FollowersLoadTask(this).execute();
		}
		
	}

	/**
	 * Must run after loadSchedule, because it reads the schedule and calendar. The grid starts
	 * hidden, and only access type 94 gets the remove-follower item listener. Type 95 relabels the
	 * delete button, and Google calendars hide the delete and complete block.
	 */
	public void bindViews() {
		scheduleLayout = (LinearLayout) findViewById(R.id.schedule_linear_layout);
		contentText = (TextView) findViewById(R.id.tv_context);
		followerGridView = (GridView) findViewById(R.id.follower_gridview);
		if(schedule.getAccessType() == 94) {
			followerGridView.setOnItemClickListener(new RemoveFollowerItemListener(this));
		}
		followerAdapter = new FollowerGridAdapter(this);
		followerGridView.setAdapter(followerAdapter);
		followerGridView.setVisibility(View.GONE);

		View deleteLayout = findViewById(R.id.delete_layout);
		if (schedule.getAccessType() == 95) {
			((Button) deleteLayout.findViewById(R.id.delete_button)).setText("退出此日程");
		}
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
		if (calendar.isGoogle()) {
			findViewById(R.id.delete_complete_layout).setVisibility(View.GONE);
		}
	}
	 
	public void setupTitleBar() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title); 
		View leftButton = title.findViewById(R.id.title_left_button);
		TextView centerText = (TextView) title.findViewById(R.id.title_center_text);
		Button editButton = (Button) title.findViewById(R.id.title_right_button2);
		Button moreButton = (Button) title.findViewById(R.id.title_right_button);
		leftButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		centerText.setText("日程详情");
		leftButton.setOnClickListener(new TitleBarClickListener(this));
		editButton.setOnClickListener(new TitleBarClickListener(this));
		moreButton.setOnClickListener(new TitleBarClickListener(this));
		
		// canInvite decides both buttons, then type 95 overrides this to show only the more
		// button.
		if (canInvite) {
			editButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		}
		// 参与的日程，更多按钮可见，编辑按钮不可见
		if(schedule.getAccessType() == 95) {
			editButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * The message depends on whether the follower adapter has any items. A non-repeating schedule
     * gets a simple confirm dialog. A repeating one gets a list of three scope choices, handled by
     * ChoiceClickListener and confirmed by DeleteOptionListener.
     */
    public void showDeleteDialog() {
		String msg = "";
		if (followerAdapter.getCount() > 0) {
			msg = "删除后，所有参与者将无法查看此日程。";
		} else {
			msg = "删除后日程信息将不能恢复。";
		}
		
		if (schedule.getRepeatType() == 0) {
			new AlertDialogBuilder(this).setTitle("确定删除此日程？").setMessage(msg)
					.setPositiveButton("删除", new DeleteScheduleConfirmListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, new CancelDialogListener(this))
					.create().show();
		} else {
			String[] options = {"删除当前日程", "删除当前和后续日程", "删除所有日程"};
			new CustomListDialogBuilder(this).setMessage(msg).setTitle("此日程为重复日程")
					.setItems(options, -1, new ChoiceClickListener(this))
					.setPositiveButton(R.string.ok, new DeleteOptionListener(this))
					.setNegativeButton(R.string.closed, new DismissDialogListener2(this)).create().show();
		}
	}
	 
	/**
	 * Must run after a successful loadSchedule. showAlarms has to come before anything that reads
	 * alarmFlags, and showFollowers ends by calling showFollowerPreview.
	 */
	public void refreshViews() {
		if (schedule == null) {
			LogUtil.logDebug("null==mSchedule", "null==mSchedule");
			finish();
			return;
		}
		
		showContent();
		showCompleteButton();
		showTimeRow();
		showAlarms();
		showLocation();
		showDesc();
		showDetailRow();
		showTypeRow();
		showImages();
		showRepeat();
		showFollowers();
	}
	
    /**
     * The row is shown and clickable only when the URL is non-empty; the text is kept to one line
     * with an ellipsis at the end.
     */
    public void showDetailRow() {
		String url = schedule.getUrl();
		View urlLayout = findViewById(R.id.lay_detail);
		if (!TextUtils.isEmpty(url)) {
			urlLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.detail_line).setVisibility(View.VISIBLE);
			urlLayout.setOnClickListener(new OpenDetailLinkListener(this));
			((ImageView) urlLayout.findViewById(R.id.icon_image))
					.setImageResource(R.drawable.schedule_edit_item_url);
			urlLayout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			TextView urlText = ((TextView) urlLayout.findViewById(R.id.title_text));
			urlText.setSingleLine(true);
			urlText.setEllipsize(TextUtils.TruncateAt.END);
			urlText.setText(schedule.getUrl());
		} else {
			urlLayout.setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}
	}
	
    /**
     * Category is display-only: the arrow is hidden and no click listener is attached.
     */
    public void showTypeRow() {
		String category = schedule.getCategory();
		View typeLayout = findViewById(R.id.lay_type);
		if (!TextUtils.isEmpty(category)) {
			findViewById(R.id.type_line).setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.VISIBLE);
			((ImageView) typeLayout.findViewById(R.id.icon_image))
					.setImageResource(R.drawable.schedule_edit_item_category);
			typeLayout.findViewById(R.id.arrow).setVisibility(View.GONE);
			TextView typeText = ((TextView) typeLayout.findViewById(R.id.title_text));
			typeText.setSingleLine(true);
			typeText.setText(category);
		} else {
			findViewById(R.id.type_line).setVisibility(View.GONE);
			typeLayout.setVisibility(View.GONE);
		}
	}
    
    /**
     * The time text comes from ScheduleAlarmHelper, using the all-day flag to choose the format.
     */
    protected void showTimeRow() {
        View timeRowRoot = findViewById(R.id.lay_time);
        ((ImageView)timeRowRoot.findViewById(R.id.icon_image)).setImageResource(R.drawable.schedule_edit_item_time);
        TextView title = (TextView)timeRowRoot.findViewById(R.id.title_text);
        title.setText(ScheduleAlarmHelper.getTimeRangeText(schedule.isAllDay(), schedule));
        title.setTextColor(0xFF1B1D1F);
    }
	
	/**
	 * The inverse of setAlarmFlags for slots 0 to 6. For example, if slots 1 and 5 are set, the
	 * result is [5, 1440]. Slot 7 is not read here.
	 */
	public List<Integer> getAlarmMinutes() {
		List<Integer> minutes = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			if (!alarmFlags[i])
				continue;
			switch (i) {
			case 0:
				minutes.add(0);
				break;
			case 1:
				minutes.add(5);
				break;
			case 2:
				minutes.add(10);
				break;
			case 3:
				minutes.add(30);
				break;
			case 4:
				minutes.add(60);
				break;
			case 5:
				minutes.add(60 * 24);
				break;
			case 6:
				minutes.add(60 * 24 * 3);
				break;
			}
		}
		return minutes;
	}
	
    /**
     * Listens for both an image refresh and a schedule update with the same receiver.
     */
    public void registerRefreshReceiver() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("coco.action.schedule.refresh_image");
		refreshFilter.addAction("coco.action.schedule.update");
		
		registerReceiver(refreshReceiver, refreshFilter);
	}
	
    public void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 133 passes the first occurrence time back to this activity's caller as
		// RESULT_DATA_STARTTIME.
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				// When loading fails the screen is already finishing, so nothing is redrawn. On
				// success the share row is clicked to open sharing directly.
				if (!loadSchedule()) {
					break;
				}
				refreshViews();
				findViewById(R.id.lay_share).performClick(); // 直接显示分享框
			}
			break;
		case 133:
			if (resultCode == RESULT_OK) {
				Intent in = new Intent();
				in.putExtra("RESULT_DATA_STARTTIME",
						ScheduleAlarmHelper.getFirstOccurrenceTime(schedule));
				setResult(RESULT_OK, in);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		checkWxInvite(getIntent());
		// picDir is an absolute path under the external storage root.
		picDir = Environment.getExternalStorageDirectory().getPath() + "/coco/schedule/";
		imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.calendar_nav_item_loading)
                .showImageOnFail(R.drawable.load_pic_fail).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(
                        (int)(30 * getResources().getDisplayMetrics().density), 0)).build();
		// Android requires requestFeature before setContentView, so these two lines must keep this
		// order.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedule_preview_activity);

		// Registered before the id check, so even an early finish still pairs with the unregister
		// in onDestroy.
		registerRefreshReceiver();
		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			// The default Integer.MAX_VALUE is returned when the extra is not a long, and the
			// activity then finishes. If the "id" extra is absent altogether, scheduleId stays 0.
			scheduleId = intent.getLongExtra("id", Integer.MAX_VALUE);
			if (scheduleId == Integer.MAX_VALUE) {
				finish();
				return;
			}
		}
		repeatStartTime = intent.getLongExtra("REPEAT_START_TIME", 0);
		setupPage();
		// When the caller says the start time changed, the first occurrence time is returned to
		// it, the same way as for request 133.
		if(getIntent() != null && getIntent().hasExtra("starttime_changed")
				&& getIntent().getBooleanExtra("starttime_changed", false)) {
			Intent in = new Intent();
			in.putExtra("RESULT_DATA_STARTTIME",
					ScheduleAlarmHelper.getFirstOccurrenceTime(schedule));
			setResult(RESULT_OK, in);
		}
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.schedule_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	 
	/**
	 * Menu callback that calls performClick on the view with id delete_button, running whatever
	 * listener that view holds.
	 */
	public void onDelete(MenuItem menuItem) {
		findViewById(R.id.delete_button).performClick();
	}
	 
	@Override
	protected void onDestroy() {
		unregisterRefreshReceiver();
		super.onDestroy();
	}
	 
	/**
	 * Menu callback that calls performClick on the title bar's edit button, reusing its
	 * TitleBarClickListener.
	 */
	public void onEdit(MenuItem menuItem) {
		findViewById(R.id.title_right_button2).performClick();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the invite flag is updated; the schedule is not reloaded and getIntent keeps
		// returning the original intent.
		checkWxInvite(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records a page-view analytics event on every resume.
		MobclickAgent.onEvent(this, "600_SchedulePreviewActivity_PV");
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Search360Prefs search360Prefs = new Search360Prefs(this);
		int invite = search360Prefs.getWxInvite();
		if(weixinInvited) {
			if(invite == 0) {
				new AlertDialogBuilder(this).setTitle("邀请发送成功,等待小伙伴来参加！").
					setMessage("使用365日历可以及时收到此条日程的提醒，快去告诉小伙伴下载体验吧！").setPositiveButton("确定", null).create().show();
				invite++;
				search360Prefs.setWxInvite(invite);
			} else {
				new AlertDialogBuilder(this).setTitle("邀请发送成功！").
					setMessage("等待您的好友来参加").setPositiveButton("确定", null).create().show();
			}
			weixinInvited = false;
		}
	}
}
