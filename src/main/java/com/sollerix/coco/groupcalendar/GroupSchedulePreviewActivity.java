/*
 * Shows a read-only preview of one shared-calendar schedule and lets the user add it to their
 * personal calendar, share it, open its link or location, or delete it. onCreate reads the
 * calendar id and uuid from the Intent, starts a last-editor lookup, builds the title bar and,
 * when the network is up, starts ScheduleLoadTask; with no network it shows an error layout that
 * offers a reload. prepareLayout sets screen-dependent values and calendarDao, findLayoutViews
 * caches views, and bindSchedule then runs a fixed chain of show/load methods that each show or
 * hide one row. Listener and task classes take this activity and call back into its
 * package-private methods. Shared state lives in fields (schedule, images, photoViews,
 * remindUsers, followers), and a broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.sollerix.coco.groupcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.g.KeyValueCache;
import com.sollerix.coco.tasks.LastEditorTask;
import com.sollerix.coco.tasks.ScheduleUpdateTask;
import com.sollerix.coco.nd.CirclePageIndicator;
import com.sollerix.coco.nd.GroupScheduleScrollView;
import com.sollerix.coco.schedule.FollowerList;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.CalendarLogoUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.ScreenHelper;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.EmojiDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSchedulePreviewActivity extends BaseActivity {
	/**
	 * Shared ImageLoader singleton, taken in onCreate and used for avatars, pager photos and share
	 * images.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions avatarOptions;
	DisplayImageOptions photoOptions;
	GridView followerGrid;
	LinearLayout scheduleLayout;
	LinearLayout photoContainer;
	/**
	 * Set in prepareLayout to one third of the screen width minus 50dp of padding; columnSize is
	 * given the same value.
	 */
	int columnWidth;// 图片宽、高
	int columnSize;
	Button followerCountButton;
	long eventId;
	// 活动的标题、链接、ID
	String activityName, activityUrl, activityTag;
	LinearLayout stubLayout = null;
	/**
	 * Becomes true only at the end of a prepareLayout call that found a usable schedule.
	 */
	private volatile Boolean loaded = false;// 是否初始化完毕
	String scheduleJson = "";
	long calendarId;
	String scheduleUuid;
	private float density;
	private TextView contentText;
	private LayoutInflater inflater;
	Schedule schedule;
	ScheduleAlarmHelper scheduleUtil;
	private ScheduleDao calendarDao;
	Button rightButton, addShareButton;
	Button addMyScheduleButton;
	View addMyScheduleLayout;
	int repeatIndex;
	/**
	 * Only the values 2 and 3 make showDeleteButtons reveal the delete row.
	 */
	int deleteMode;
	private View detailLayout;
	private GroupScheduleScrollView scrollView;
	private RelativeLayout titleLayout;
	/**
	 * Built together with the activity so the same instance is registered in onCreate and
	 * unregistered in onDestroy; Android throws IllegalArgumentException when a receiver that is
	 * not registered is unregistered.
	 */
	private ScheduleUpdateReceiver2 refreshReceiver = new ScheduleUpdateReceiver2(
			this);
	FollowerList followerList = new FollowerList();
	/**
	 * Filled by parseRemindUsers; loadRemindUsers clears it before each parse so a re-bind does
	 * not duplicate entries.
	 */
	ArrayList<ScheduleUser> remindUsers = new ArrayList<ScheduleUser>();// 提醒好友
	/**
	 * parseFollowers only appends to this list and never clears it, so each parse adds to what is
	 * already there.
	 */
	ArrayList<ScheduleUser> followers = new ArrayList<ScheduleUser>();
	/**
	 * One slot per picture, allocated in loadPhotos when the extend JSON yields at least one
	 * picture.
	 */
	View photoViews[];
	/**
	 * Rebuilt by loadPhotos from the "pics" array; shareWithChannel uses the first entry as the
	 * share thumbnail.
	 */
	ArrayList<ScheduleImg> images;
	/**
	 * Pager height is screen width divided by this ratio, e.g. 1080px / 1.1 = 981px.
	 */
	float photoRatio = 1.1F;
	boolean searchMode = false;
	/**
	 * Read from the REPEAT_START_TIME extra; stays 0 when the extra is absent.
	 */
	long repeatStartTime = 0;// 重复日程的开始时间
	/**
	 * A single GroupImageClickListener bound to this activity, kept in a field so every view that
	 * needs it shares one instance.
	 */
	View.OnClickListener clickListener = new GroupImageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		// Avatar options: the loading drawable stands in both while loading and for an empty URI,
		// images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4
		// for ARGB_8888.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.calendar_nav_item_loading)
				.showImageForEmptyUri(R.drawable.calendar_nav_item_loading).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same as the avatar options plus rounded corners of 30dp converted to pixels, e.g.
		// density 3 gives a radius of 90px.
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.calendar_nav_item_loading)
				.showImageForEmptyUri(R.drawable.calendar_nav_item_loading).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer((int) (30 * getResources()
						.getDisplayMetrics().density), 0)).build();

		// requestFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_schedule_preview_activity);

		scheduleLayout = (LinearLayout) findViewById(R.id.schedule_linear_layout);
		// Hidden here; nothing in onCreate makes it visible again.
		scheduleLayout.setVisibility(View.GONE);
		// Registered before either early finish below; onDestroy still runs after finish, so the
		// matching unregister still happens.
		registerRefreshReceiver();
		MobclickAgent.onEvent(this, "600_GroupSchedulePreviewActivity_PV");
		Intent intent = getIntent();
		// When the "id" extra is absent, calendarId stays 0, scheduleUuid stays null and loading
		// continues with those values.
		if (intent.hasExtra("id")) {
			// Integer.MAX_VALUE is the default, so reaching it means the extra held no usable long
			// and the screen closes at once.
			calendarId = intent.getLongExtra("id", Integer.MAX_VALUE);
			scheduleUuid = intent.getStringExtra("uuid");
			if (calendarId == Integer.MAX_VALUE) {
				finish();
				return;
			}
			if (com.funambol.util.v.a(scheduleUuid)) {
				finish();
				return;
			}
			// search_boo later decides whether showToViewButton reveals the open-calendar button.
			if (intent.hasExtra("search_boo")) {
				searchMode = intent.getBooleanExtra("search_boo", false);
			}
			if (intent.hasExtra("REPEAT_START_TIME")) {
				repeatStartTime = intent.getLongExtra("REPEAT_START_TIME", 0);
			}
		}

		// load last editor
		loadLastEditor();
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		scrollView = (GroupScheduleScrollView) findViewById(R.id.scrollview);
		// 构造页面底层框架，加载标题栏
		initTitleBar();
		// 依据网络状况，决定是否请求服务器、展示失败界面
		checkNetworkAndLoad();
	}

	/**
	 * Acts only in search mode; otherwise the button and its container keep the visibility set by
	 * the layout.
	 */
	private void showToViewButton() {
		Button toViewBtn = (Button) findViewById(R.id.to_view_btn);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.to_view_rel);

		if (searchMode) {
			toViewBtn.setVisibility(View.VISIBLE);
			rel.setVisibility(View.VISIBLE);
			toViewBtn.setOnClickListener(new OpenCalendarClickListener(
					this));
		}
	}

	/**
	 * Reads cached JSON under the key "<uuid>_<calendarId>", e.g. uuid "abc" in calendar 12 gives
	 * "abc_12", parses it into remindUsers and shows up to three 30dp avatars; the row click
	 * listener is attached even when nothing is cached.
	 */
	private void loadRemindUsers() {
		LinearLayout remindLayout = (LinearLayout) findViewById(R.id.remind_layout);
		TextView remindCountText = (TextView) findViewById(R.id.remind_title_text);
		LinearLayout remindAvatarLayout = (LinearLayout) findViewById(R.id.remind_lenear);

		KeyValueCache keyValueCache = new KeyValueCache(this);

		String remindUsersJson = keyValueCache.getString(schedule.getUuid() + "_" + schedule.getCalendarId());
		if (!com.funambol.util.v.a(remindUsersJson)) {

			// Clearing both the list and the avatar row first keeps repeated calls from stacking
			// old avatars.
			remindUsers.clear();
			remindAvatarLayout.removeAllViews();
			parseRemindUsers(remindUsersJson);
			if (remindUsers != null && remindUsers.size() > 0) {

				remindLayout.setVisibility(View.VISIBLE);
				
				// Corner radius in pixels, e.g. 30dp at density 2 gives 60px.
				float kkk = 30 * density;
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.group_default_logo)
						.showImageForEmptyUri(R.drawable.group_default_logo).resetViewBeforeLoading(false).cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new RoundedBitmapDisplayer((int) (kkk), 0)).build();
				int remindUserSize = remindUsers.size();
				int imageSize;
				for (int i = 0; i < remindUserSize; i++) {
					// 显示提醒人头像
					imageSize = 3;
					// Only the first three users get an avatar view; the rest are counted in the
					// text below.
					if (i < imageSize) {

						ImageView imageView = new ImageView(this);
						int dp = 30;
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (density * dp),
								(int) (density * dp));
						layout.leftMargin = (int) (density * 10);
						imageView.setLayoutParams(layout);
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imageView.setBackgroundColor(0);
						remindAvatarLayout.addView(imageView);

						if (!com.funambol.util.v.a(remindUsers.get(i).getHead())) {
							imageLoader.displayImage(remindUsers.get(i)
									.getHead(), imageView, options);
						} else {
							imageView.setImageResource(R.drawable.default_face);
						}
					}
				}

				// Example: 5 users give 3 avatars plus the text "等5人"; 2 users give 2 avatars and
				// the count text is hidden.
				if (remindUserSize > 3) {
					remindAvatarLayout.setVisibility(View.VISIBLE);
					remindCountText.setVisibility(View.VISIBLE);
					remindCountText.setText("等" + remindUserSize + "人");
					remindCountText.setTextColor(Color.parseColor("#1B1D1F"));
				} else if (remindUserSize > 0) {
					remindAvatarLayout.setVisibility(View.VISIBLE);
					remindCountText.setVisibility(View.GONE);
				}
			}
		}

		// Attached after the cache branch, so the remind row stays clickable even with no cached
		// users.
		findViewById(R.id.remind_click_layout).setOnClickListener(
				new RemindUsersClickListener(this));
	}

	/**
	 * The follower row listener is always attached; LoadFollowersTask starts only when schedule is
	 * null or v.a returns false for the schedule's uuid.
	 */
	final void initFollowerCount() {
		followerCountButton = (Button) findViewById(R.id.follower_count_button);

		findViewById(R.id.follower_count_layout).setOnClickListener(
				new FollowersClickListener(this));

		if (schedule == null || !com.funambol.util.v.a(schedule.getUuid()))
			new LoadFollowersTask(this).execute();
	}

	// 分享时调用，加载图片到内存
	public static Bitmap loadShareBitmap(Context context, String backgroundUrl) {

		// Looks only in ImageLoader's disk cache, with no network request. With a null URL, no
		// cached file or a failed decode, it draws the share_default drawable onto a new ARGB_8888
		// bitmap filled with white, so transparent areas come out white.
		File file = null;
		Bitmap shareBitmap = null;
		if (backgroundUrl != null) {
			file = ImageLoader.getInstance().getDiskCache().get(backgroundUrl);

		}

		if (file != null)
			shareBitmap = BitmapFactory.decodeFile(file.getPath());
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.share_default);
			Bitmap defaultBitmap = bd.getBitmap();
			shareBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(),
					defaultBitmap.getHeight(), Bitmap.Config.ARGB_8888); // 重建一个altasBitmap
			Canvas canvas = new Canvas(shareBitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(defaultBitmap, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return shareBitmap;
	}

	/**
	 * getEmojiTokenLength gives the length of a leading emoji token, and 0 means plain text is set
	 * directly. Otherwise the token becomes an ImageSpan on a placeholder character in front of
	 * the remaining text.
	 */
	private void setEmojiText(TextView tv, String title) {
		int index = EmojiDialog.getEmojiTokenLength(title);
		if (index == 0) {
			tv.setText(title);
		} else {
			String emoji = title.substring(0, index);
			String text = title.substring(index);

			// When the title is only the emoji token, the text is taken from inside the token,
			// dropping its first and last characters, e.g. a token of length 6 makes index 5 and
			// text = characters 1 to 4.
			if (TextUtils.isEmpty(text)) {
				index--;
				text = emoji.substring(1, index);
			}

			int iconHeight = 32;
			// Character 0 ("1") is a placeholder that the ImageSpan replaces; the space separates
			// the icon from the text.
			SpannableStringBuilder sb = new SpannableStringBuilder("1 " + text);
			Drawable drawable = EmojiDialog.getEmojiDrawable(
					this, emoji);

			// 计算文字是否超出一行
			int space = (int) (ScreenHelper.getScreenWidth() - 28 * 2);// 边距
			space -= iconHeight;// 去除icon宽度
			// getTextScaleX is truncated to int before scaling, so a scale of 1.0 at density 3
			// gives 3.
			int emojiWidth = (int) ((int) tv.getTextScaleX() * density);// 字符间距
			int textSize = (int) tv.getTextSize();// 字宽

			int textBetweenCount = text.length();// 文字需要显示的个数

			// Square icon of 32dp, lifted 2dp so it sits level with the text baseline.
			Rect rec = new Rect(0, 0, (int) (iconHeight * density),
					(int) (iconHeight * density));
			rec.offset(0, (int) (-2 * density));

			// Estimated text width is (spacing + text size) per character times the character
			// count, e.g. (3 + 48) * 20 = 1020 > 992. It is then treated as wrapping: the icon is
			// raised a further 4dp (6dp in all) and line spacing becomes 1.2x.
			if ((emojiWidth + textSize) * textBetweenCount > space) {
				rec.offset(0, (int) (-4 * density));
				tv.setLineSpacing(1.0f, 1.2f);
			}

			drawable.setBounds(rec);

			sb.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			sb.setSpan(new TypefaceSpan("monospace"), 1, 1 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.setText(sb);
			tv.invalidate();
		}
	}

	/**
	 * Parses a "followers" array with short keys u (id), n (nick) and head (avatar URL); a missing
	 * key leaves that field at its default. A JSONException stops the loop, but users added before
	 * the bad entry stay in followers.
	 */
	final void parseFollowers(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("followers")) {
				JSONArray arrays = jsonObject.getJSONArray("followers");
				if (arrays != null) {
					int length = arrays.length();
					for (int i = 0; i < length; i++) {
						ScheduleUser scheduleUser = new ScheduleUser();
						JSONObject json = arrays.getJSONObject(i);
						if (json.has("u")) {
							scheduleUser.setUserId(json.getInt("u"));
						}
						if (json.has("n")) {
							scheduleUser.setNick(json.getString("n"));
						}
						if (json.has("head")) {
							scheduleUser.setHead(json.getString("head"));
						}
						followers.add(scheduleUser);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The calendar id goes in as a string with the uuid, and LastEditorHintListener writes the
	 * result into last_editor_text.
	 */
	private void loadLastEditor() {
		TextView lastEditor = (TextView) findViewById(R.id.last_editor_text);

		LastEditorTask lastEditorTask = new LastEditorTask(
				this, String.valueOf(this.calendarId), scheduleUuid, new LastEditorHintListener(
						this, lastEditor)
		);

		lastEditorTask.execute();
	}

	// 初始化布局中用到的资源
	@SuppressLint("SimpleDateFormat")
	final boolean prepareLayout() {
		// Returns false and finishes when there is no schedule or its sync state is "d"; callers
		// must stop binding in that case.
		density = getResources().getDisplayMetrics().density;
		inflater = LayoutInflater.from(this);
		// calendarDao is created only here and initAddMySchedule uses it, so prepareLayout must
		// run before bindSchedule.
		calendarDao = new ScheduleDao(this);
		if (schedule == null || "d".equals(schedule.getSyncState())) {
			finish();
			return false;
		}
		// 计算图片的宽度（getscreen宽度 - 左右两侧padding, 最后除以要显示的图片列数）
		columnWidth = (int) ((DisplayUtils.getScreenWidth(this) - 50 * getResources()
				.getDisplayMetrics().density) / 3);
		columnSize = columnWidth;
		scheduleUtil = new ScheduleAlarmHelper();
		// 初始化完成
		loaded = true;

		// When the caller passed starttime_changed=true, the result is RESULT_OK with the
		// schedule's first occurrence time under RESULT_DATA_STARTTIME.
		if (getIntent() != null && getIntent().hasExtra("starttime_changed") &&
				getIntent().getBooleanExtra("starttime_changed", false)) {
			Intent intent = new Intent();
			intent.putExtra("RESULT_DATA_STARTTIME", ScheduleAlarmHelper.getFirstOccurrenceTime(schedule));
			setResult(RESULT_OK, intent);
		}
		return true;
	}

	// 检查网络环境，执行数据加载/错误提示
	final void checkNetworkAndLoad() {
		// Online, ScheduleLoadTask is started with this activity as both context and callback
		// owner; offline, the error layout is shown and a tap on it goes through
		// ReloadClickListener.
		if (NetworkUtil.isNetworkAvailable(this))
			new ScheduleLoadTask(this, this)
					.executeTask();
		else {
			// 显示无网络页面
			findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_text)).setText("无网络，请检查网络状态！");
			findViewById(R.id.layout_error).setOnClickListener(
					new ReloadClickListener(this));
		}
	}

	/**
	 * Single-button dialog whose FinishDialogListener gets this activity.
	 */
	final void showRemovedDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(
				this);
		builder.setMessage("您已被移除该共享日历，无法进行浏览或操作")
				.setMessageColor(Color.parseColor("#1b1d1f"))
				.setMessageSize(18)
				.setPositiveButton("知道了",
						new FinishDialogListener(
								this)).create().show();
	}

	// 查找布局中的各种View
	final void findLayoutViews() {
		// photoContainer and scheduleLayout resolve to the same view id. These fields are read by
		// showContentText and showPhotoPager, so this must run before bindSchedule.
		photoContainer = (LinearLayout) findViewById(R.id.schedule_linear_layout);
		contentText = (TextView) findViewById(R.id.tv_context);
		followerGrid = (GridView) findViewById(R.id.follower_gridview);
	}

	// 构造页面底层框架，加载标题栏
	private void initTitleBar() {
		// addShareButton is hidden or shown later by showHuodong; its click goes to
		// ShareClickListener.
		addShareButton = (Button) findViewById(R.id.add_share_layout);
		addShareButton.setOnClickListener(new ShareClickListener(this));

		// Local variable that shadows the titleLayout field; the field is set in onCreate.
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		View leftButton = titleLayout.findViewById(R.id.title_left_button);
		TextView centerText = (TextView) titleLayout
				.findViewById(R.id.title_center_text);
		// The same right button that onEdit clicks programmatically.
		rightButton = (Button) titleLayout.findViewById(R.id.title_right_button2);
		leftButton.setVisibility(View.VISIBLE);
		centerText.setText("日程");
		leftButton.setOnClickListener(new TitleBarClickListener(this));
		rightButton.setOnClickListener(new TitleBarClickListener(this));
	}

	// 将日程数据显示到布局中
	final void bindSchedule() {
		// 没有日程
		if (schedule == null) {
			// Without a schedule nothing can be bound, so the screen closes instead of showing
			// empty rows.
			LogUtil.logDebug("null==mSchedule", "null==mSchedule");
			finish();
			return;
		}

		// 内容
		showContentText();
		// Must run after prepareLayout because it queries calendarDao.
		initAddMySchedule();
		// 时间
		showTime();
		// 提醒
		hideAlarms();
		// 地点
		showLocation();

		showDescription();

		// 链接
		showDetail();
		// 日程 类型
		showType();
		// 照片
		loadPhotos();
		// 重复
		showRepeat();
		// 提醒人
		loadRemindUsers();

		// Comes after the schedule rows so the follower task starts with the schedule already set.
		initFollowerCount();

		showHuodong();
		// 显示删除、分享按钮
		showDeleteButtons();
		showToViewButton();// 显示去日历按钮
	}

	private void showContentText() {
		String title = schedule.getTitle();
		setEmojiText(contentText, title);
	}

	private void showDescription() {
		TextView tv = (TextView) findViewById(R.id.desc_text);
		if (!TextUtils.isEmpty(schedule.getDescription())) {
			tv.setText(schedule.getDescription());
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * A non-empty URL shows a single-line, end-ellipsized row that opens through
	 * OpenDetailClickListener; otherwise the row and its divider are hidden.
	 */
	private void showDetail() {
		String url = schedule.getUrl();
		detailLayout = findViewById(R.id.lay_detail);
		if (!TextUtils.isEmpty(url)) {
			findViewById(R.id.detail_line).setVisibility(View.VISIBLE);

			detailLayout.setOnClickListener(new OpenDetailClickListener(this));

			ImageView lineIcon = (ImageView) detailLayout
					.findViewById(R.id.icon_image);
			lineIcon.setImageResource(R.drawable.schedule_edit_item_url);
			detailLayout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			TextView descTextView = (TextView) detailLayout
					.findViewById(R.id.title_text);
			descTextView.setSingleLine(true);
			descTextView.setEllipsize(TextUtils.TruncateAt.END);
			descTextView.setText(schedule.getUrl());
		} else {
			detailLayout.setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}

	}

	private void loadPhotos() {
		// Does nothing when scheduleId is 0; images keeps its previous contents in that case.
		if (schedule.getScheduleId() != 0) {
			// 载入离线图片显示
			ScheduleDao scheduleDao = new ScheduleDao(this);
			Schedule _schedule = scheduleDao.getScheduleById(schedule
					.getScheduleId());
			// 如果没登录且为本地日历，阻止加载网络图片
			if (!AccountInfo.isLoggedIn(this)) {
				Calendar365 ownerCalendar = scheduleDao.getPrimaryCalendar();
				if (_schedule == null
						|| ownerCalendar == null
						|| _schedule.getCalendarId() != ownerCalendar.getId()) {

				} else {
					return;
				}
			}
			// The list is reused when it exists, so the pager never shows pictures left over from
			// an earlier bind.
			if (images != null)
				images.clear();
			else
				images = new ArrayList<>();

			if (schedule != null) {
				// 加载图片
				List<String> imageArray = new ArrayList<>();
				// extend holds JSON whose "pics" array lists file names; each is joined to a fixed
				// URL prefix and given sortIndex in array order, e.g. three names get 0, 1 and 2.
				String extend = schedule.getExtend();
				if (extend != null && !extend.equals("")) {
					try {
						JSONObject params = new JSONObject(extend);
						if (params.has("pics")) {
							JSONArray jsonImageArray = params
									.getJSONArray("pics");
							for (int i = 0; i < jsonImageArray.length(); i++) {
								String fileName = jsonImageArray.getString(i);
								imageArray.add(fileName);
							}
							if (imageArray != null) {
								int _sortIndex = 0;
								for (int i = 0; i < imageArray.size(); i++) {
									ScheduleImg img = new ScheduleImg();
									img.type = 0;
									img.localPath = "http://img.example/schedule_pics/default/"
											+ imageArray.get(i);
									img.sortIndex = _sortIndex++;
									images.add(img);
								}
								
								if(images!=null&&images.size()>0){
									photoViews = new View[images.size()];
								}
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// With pictures, the title bar turns translucent and is handed to the scroll view,
				// and the images are put into ScheduleImg's natural order before the pager is
				// built. Without them, the scroll view is pushed down 42dp (126px at density 3) so
				// content starts below the title bar.
				if(images!=null&&images.size()>0){
					titleLayout.setBackgroundColor(Color.parseColor("#99354055"));
					scrollView.setTitle(titleLayout);
					Collections.sort(images);
					showPhotoPager();
				}else{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
					float margin = 42 * getResources().getDisplayMetrics().density;
					int marginInt = (int)margin;
					params.setMargins(0, marginInt, 0, 0);
					scrollView.setLayoutParams(params);
				}
			}

		}

	}

	/**
	 * Replaces the static image layout with a ViewPager whose height follows photoRatio; the page
	 * indicator appears only for two or more pictures.
	 */
	private void showPhotoPager() {
		if (images != null && images.size() > 0) {
			photoContainer.findViewById(R.id.image_layout).setVisibility(View.GONE);

			ViewPager pager = (ViewPager) photoContainer
					.findViewById(R.id.photo_view);
			// 图片高度为屏幕宽度除以显示图片的比例
			int picWidth;

			picWidth = (int) (DisplayUtils.getScreenWidth(this) / photoRatio);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, picWidth);
			pager.setLayoutParams(params);

			CirclePageIndicator indicator = (CirclePageIndicator) photoContainer
					.findViewById(R.id.indicator);

			pager.setVisibility(View.VISIBLE);

			// 多张图片时显示指示器
			if (images.size() > 1) {
				indicator.setVisibility(View.VISIBLE);
			}
			pager.setAdapter(new ImagePagerAdapter(this));
			// The indicator is bound even when it stays hidden, starting at page 0.
			indicator.setViewPager(pager, 0);
		}
	}

	private void hideAlarms() {
		// The alarm row and its divider are hidden on every bind.
		findViewById(R.id.alarm_line).setVisibility(View.GONE);
		findViewById(R.id.lay_alarms).setVisibility(View.GONE);
	}

	// 显示重复日程
	private void showRepeat() {

		// repeatType 0 hides the repeat row; any other value shows the text built by
		// getRepeatDescription.
		if (schedule.getRepeatType() == 0) {
			findViewById(R.id.lay_repeat).setVisibility(View.GONE);
			findViewById(R.id.repeat_line).setVisibility(View.GONE);
		} else {
			View layout = findViewById(R.id.lay_repeat);

			ImageView lineIcon = (ImageView) layout
					.findViewById(R.id.icon_image);
			lineIcon.setImageResource(R.drawable.schedule_edit_item_repeat);
			TextView repeatText = (TextView) layout
					.findViewById(R.id.title_text);
			repeatText.setTextColor(0xFF1B1D1F);
			repeatText.setText(ScheduleAlarmHelper.getRepeatDescription(this, schedule,
					schedule.isAllDay()));

			layout.setVisibility(View.VISIBLE);
			findViewById(R.id.repeat_line).setVisibility(View.VISIBLE);
		}
	}

	// 显示日程地点
	private void showLocation() {

		// A null, empty or literal "null" location hides the row and its divider.
		if ((schedule.getLocation() != null)
				&& (!schedule.getLocation().equals(""))
				&& (!schedule.getLocation().equals("null"))) {

			findViewById(R.id.location_line).setVisibility(View.VISIBLE);

			RelativeLayout lay_location = (RelativeLayout) findViewById(R.id.lay_location);

			ImageView lineIcon = (ImageView) lay_location.findViewById(R.id.icon_image);
			lineIcon.setImageResource(R.drawable.schedule_edit_item_location);
			lay_location.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			TextView locationText = (TextView) lay_location.findViewById(R.id.title_text);
			locationText.setSingleLine(true);
			locationText.setEllipsize(TextUtils.TruncateAt.END);
			// Only the text before the last '@' is shown, e.g. "Home@xyz" shows "Home"; when v.a
			// returns true for that part, the label "点击查看" is shown instead.
			if (schedule.getLocation().contains("@")) {
				String location = schedule.getLocation().substring(0,
						schedule.getLocation().lastIndexOf("@"));
				if (com.funambol.util.v.a(location))
					locationText.setText("点击查看");
				else
					locationText.setText(location);
			} else
				locationText.setText(schedule.getLocation());
			lay_location.setVisibility(View.VISIBLE);

			// Tapping the row goes through LocationClickListener.
			lay_location.setOnClickListener(new LocationClickListener(this));
		} else {
			findViewById(R.id.location_line).setVisibility(View.GONE);
			findViewById(R.id.lay_location).setVisibility(View.GONE);
		}

	}

	// 显示日程类型
	public void showType() {

		// A non-empty category shows a single-line row with its arrow hidden; no click listener is
		// set on this row.
		String type = schedule.getCategory();
		View descriptionLayout = findViewById(R.id.lay_type);
		if (!TextUtils.isEmpty(type)) {
			findViewById(R.id.type_line).setVisibility(View.VISIBLE);

			ImageView lineIcon = (ImageView) descriptionLayout
					.findViewById(R.id.icon_image);
			lineIcon.setImageResource(R.drawable.schedule_edit_item_category);
			descriptionLayout.findViewById(R.id.arrow).setVisibility(View.GONE);
			TextView typeTextView = (TextView) descriptionLayout
					.findViewById(R.id.title_text);
			typeTextView.setSingleLine(true);
			typeTextView.setText(type);
		} else {
			findViewById(R.id.type_line).setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		}
	}

	// 显示日程时间
	protected void showTime() {

		// The time row is always shown; getTimeRangeText formats it differently for all-day
		// schedules.
		View timeLayout = findViewById(R.id.lay_time);

		ImageView lineIcon = (ImageView) timeLayout
				.findViewById(R.id.icon_image);
		lineIcon.setImageResource(R.drawable.schedule_edit_item_time);

		TextView scheduleTime = (TextView) timeLayout
				.findViewById(R.id.title_text);
		scheduleTime.setText((ScheduleAlarmHelper.getTimeRangeText(
				schedule.isAllDay(), schedule)));
		scheduleTime.setTextColor(0xFF1B1D1F);
	}

	// 注册接收器
	public void registerRefreshReceiver() {
		// A single receiver listens for picture refreshes, schedule updates and the end of a sync.
		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.schedule.refresh_image");
		filter.addAction("coco.action.schedule.update");
		filter.addAction("com.coco.sync.end");
		registerReceiver(refreshReceiver, filter);
	}

	// 反注册接收器
	public void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver is removed while the activity is
		// still valid.
		unregisterRefreshReceiver();
		super.onDestroy();
	}

	/**
	 * The positive button goes to AddToPersonalConfirmListener; a null negative listener only
	 * closes the dialog.
	 */
	final void showAddMyScheduleDialog() {
		new AlertDialogBuilder(this)
				.setTitle("确定添加至个人日程？")
				.setMessage("添加后，此日历日程将会显示在个人日程中")
				.setPositiveButton(R.string.dialog_ok,
						new AddToPersonalConfirmListener(this))
				.setNegativeButton(R.string.closed, null).create().show();
	}

	/**
	 * Menu actions are forwarded as clicks on title-bar buttons so they reuse those buttons'
	 * listeners.
	 */
	public void onEdit(MenuItem item) {
		findViewById(R.id.title_right_button2).performClick();
	}

	public void onDelete(MenuItem item) {
		findViewById(R.id.title_right_button).performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends an analytics event with the title, uuid and, when present, the "category" from extend;
	 * a null extend is read as "{}". Malformed extend JSON throws, and then no event is sent.
	 */
	final void trackAddMySchedule() {
		if (schedule != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("名称", schedule.getTitle());
				JSONObject body = new JSONObject(schedule.getExtend() != null ? schedule.getExtend() : "{}");
				if (body.has("category")) {
					String category = body.getString("category");
					if (!com.funambol.util.v.a(category))
						jsonObject.put("分类", category);
				}
				jsonObject.put("uuid", schedule.getUuid());

				ZhugeSDK.getInstance().track(this, "600_user_添加至个人日程", jsonObject);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Three states, chosen by the local copy found by uuid: none gives an active button with
	 * AddMyScheduleClickListener; a copy in a non-primary calendar gives an active button with
	 * AddMyScheduleRowClickListener; a copy in the primary calendar gives a disabled, grey
	 * "已添加至个人日程" button.
	 */
	private void initAddMySchedule() {
		addMyScheduleLayout = findViewById(R.id.add_my_schedule_layout);
		Schedule indDbSchedule = calendarDao
				.getScheduleBySuuid(schedule.getUuid());
		addMyScheduleButton = (Button) addMyScheduleLayout
				.findViewById(R.id.add_my_schedule_button);

		if (indDbSchedule == null) {

			addMyScheduleButton.setText("添加至个人日程");
			addMyScheduleButton.setTextColor(0xFF1B1D1F);
			addMyScheduleButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.group_add_my_schedule_green, 0, 0, 0);
			addMyScheduleLayout
					.setOnClickListener(new AddMyScheduleClickListener(
							this));
		} else if (indDbSchedule.getCalendarId() != calendarDao
				.getPrimaryCalendarId()) {
			addMyScheduleButton.setText("添加至个人日程");
			addMyScheduleButton.setTextColor(0xFF1B1D1F);
			addMyScheduleButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.group_add_my_schedule_green, 0, 0, 0);

			addMyScheduleLayout
					.setOnClickListener(new AddMyScheduleRowClickListener(
							this));
		} else {
			addMyScheduleButton.setEnabled(false);
			addMyScheduleLayout.setEnabled(false);

			addMyScheduleButton.setText("已添加至个人日程");
			addMyScheduleButton.setTextColor(0xFF888E92);
			addMyScheduleButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.schedule_edit_undone, 0, 0, 0);
		}
	}

	public void fetchFollowers() {
		new DeleteScheduleTask(this,
				this).executeTask();
	}

	final void refreshSchedule() {
		new ScheduleUpdateTask(this, schedule, null,
				new DeleteResultListener(this)).execute();
	}

	private void showHuodong() {
		LinearLayout activityLayout = (LinearLayout) findViewById(R.id.add_huodong_layout);
		Button activityButton = (Button) activityLayout.findViewById(R.id.add_huodong_button);
		// The activity row is shown, and the share button revealed, only when v.a returns false
		// for both activityName and activityUrl; the click listener is attached either way.
		if (!com.funambol.util.v.a(activityName)
				&& !com.funambol.util.v.a(activityUrl)) {
			activityLayout.setVisibility(View.VISIBLE);
			activityButton.setText(activityName);
			// 分享为激活状态 默认为非分享
			addShareButton.setVisibility(View.VISIBLE);
		}

		activityLayout.setOnClickListener(new JoinActivityClickListener(this));
	}

	// 显示删除线、删除按钮
	private void showDeleteButtons() {
		// Delete mode 2 or 3 shows the delete row with its top and bottom lines; any other value
		// leaves them as the layout sets them.
		if (deleteMode == 2 || deleteMode == 3) {
			FrameLayout topFrameLayout = (FrameLayout) findViewById(R.id.delete_top_line);
			FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.delete_bottom_line);
			View linearLayout = findViewById(R.id.delete_layout);
			topFrameLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);

			linearLayout.setOnClickListener(new DeleteScheduleClickListener(this));
		}
	}

	/**
	 * With pictures, the first one is loaded asynchronously and ShareImageLoadingListener carries the
	 * channel on to sharing. Without pictures, the calendar theme background or the default image
	 * is used at once.
	 */
	public void shareWithChannel(final int channelId) {
		if (images != null && images.size() > 0) {
			ImageLoader.getInstance().loadImage(images.get(0).localPath,
					new ShareImageLoadingListener(this,channelId));
		} else {
			// Without pictures, the calendar's theme background URL is looked up and only the disk
			// cache is used; a missing calendar or cache entry leads to the default share image.
			ScheduleDao db = new ScheduleDao(this);
			Calendar365 calendar = db.getCalendarById(schedule
					.getCalendarId());
			String backgroundUrl = null;
			if (calendar != null) {
				backgroundUrl = CalendarLogoUtils.getBackgroundUrl(
						calendar.getTheme(), this);
			}
			Bitmap thumbnail = loadShareBitmap(this, backgroundUrl);
			shareSchedule(thumbnail,channelId);
		}
	}

	/**
	 * Title, uuid and id stay blank when the schedule is null or its sync state is "d".
	 */
	public void shareSchedule(Bitmap thumbnail, int channelId) {

		String uuid = "";
		long id = 0;
		String title = "";
		if (schedule != null
				&& (schedule.getSyncState() == null || !schedule.getSyncState()
						.equals("d"))) {
			title = schedule.getTitle();
			uuid = schedule.getUuid();
			id = schedule.getCalendarId();
		}

		Intent intent = new Intent();
		intent.putExtra("channel", channelId);
		intent.putExtra("load_info", true);
		intent.putExtra("eventId", String.valueOf(eventId));
		// The thumbnail is saved through BitmapUtils2.saveShareImage and its return value is
		// passed under "image".
		intent.putExtra("image",
				BitmapUtils2.saveShareImage(this, thumbnail));
		intent.putExtra("content", title);
		intent.putExtra("isEvent", true);

		SimpleDateFormat tf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar c = Calendar.getInstance();
		c.setTime(schedule.getStartDate());
		String str = df.format(c.getTime()) + " ";// 拼日期
		// display_title is the start date as yyyy-MM-dd followed by "全天" for all-day schedules or
		// by the HH:mm start time.
		intent.putExtra("display_title", schedule.isAllDay() ? str + "全天" : str
				+ tf.format(schedule.getStartDate()));
		// A repeat summary is added only for repeating schedules.
		if (schedule.getRepeatType() != 0) {
			intent.putExtra("display_summery", ScheduleAlarmHelper.getRepeatDescription(this, schedule, schedule.isAllDay()));

		}
		intent.putExtra("header", getString(R.string.share_schedule));
		intent.putExtra("type", "public");
		intent.setClass(this, ShareActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Parses a "userList" array into remindUsers, taking only the keys present in each entry. It
	 * appends without clearing, so loadRemindUsers clears the list first; a JSONException keeps
	 * the users already added.
	 */
	public void parseRemindUsers(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("userList")) {
				JSONArray arrays = jsonObject.getJSONArray("userList");
				if (arrays != null) {
					int length = arrays.length();
					for (int i = 0; i < length; i++) {
						ScheduleUser scheduleUser = new ScheduleUser();
						JSONObject json = arrays.getJSONObject(i);
						if (json.has("access_type")) {
							scheduleUser.setAccessType(json.getInt("access_type"));
						}
						if (json.has("user_id")) {
							scheduleUser.setUserId(json.getInt("user_id"));
						}
						if (json.has("nick")) {
							scheduleUser.setNick(json.getString("nick"));
						}
						if (json.has("selected")) {
							scheduleUser.setSelected(json.getBoolean("selected"));
						}
						if (json.has("head")) {
							scheduleUser.setHead(json.getString("head"));
						}
						if (json.has("from_pre")) {
							scheduleUser.setFromPre(json.getBoolean("from_pre"));
						}
						remindUsers.add(scheduleUser);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
