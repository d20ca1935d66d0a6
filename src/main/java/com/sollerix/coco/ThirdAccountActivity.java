/*
 * Shows and edits the signed-in user's profile: avatar, account name, nickname, phone, email and
 * QQ and WeChat bindings. onCreate marks the result as cancelled, builds the views through
 * bindViews (which ends in refreshViews), registers a broadcast receiver and starts
 * ThirdAccountLoadTask to fetch the account. Each row's listener is one of the OnClickListener
 * fields built with this activity. onActivityResult routes returning screens by request code: it
 * saves edited fields into account, reloads after QQ or WeChat binding, or chains a photo pick or
 * camera shot into Crop and then LogoUploadTask. refreshViews re-reads AccountManager on each
 * call, so it is the step to run after account data changes.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MessageBoxManager;
import com.sollerix.android.calendar365.messagebox.MessageManager;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.DayListPrefs;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.ThemeCachePrefs;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.UriPathUtils;

public class ThirdAccountActivity extends BaseActivity {
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	public static final String sdCardPath = Environment.getExternalStorageDirectory().getPath();
	
	/**
	 * Request codes matched in onActivityResult; each value must stay distinct for the routing
	 * there to work.
	 */
	private static final int BIND_QQ_CODE = 6;
	private static final int BIND_WX_CODE = 7;
	private static final int CHOOSE_PHOTO_CODE = 101;
	private static final int CHOOSE_PHOTO_BY_CAMERA = 100;
	private static final int CROP_IMAGE_CODE = 103;
	private static final int MODIFY_ACCOUNT_CODE = 9;
	private static final int PHONE_ACTIVITY_CODE = 2;

	private static final int NICK_ACTIVITY_CODE = 3;
	private static final int EMAIL_ACTIVITY_CODE = 4;
	private static final int BIND_PHONE_CODE = 8;
	private static final int BIND_EMAIL_CODE = 5;
	Tencent tencent;
	IWXAPI wxApi;
	Uri imageUri;
	/**
	 * Read when a CHOOSE_PHOTO_BY_CAMERA result arrives, so it must hold the photo's path before
	 * the camera returns.
	 */
	String cameraFilePath;
	/**
	 * Replaced with a fresh copy from accountStore on every refreshViews call; onActivityResult
	 * edits and saves this object.
	 */
	AccountInfo account;
	AccountManager accountStore;
	public static LogoutCallback instance;
	private String loginType;
	private RelativeLayout logoLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout nickLayout;
	private LinearLayout phoneMailLayout;
	LinearLayout qqWxLayout;
	private Button logoutButton;
	ImageView logoIcon;
	private TextView accountText;
	private TextView nickText;
	private TextView phoneText;
	private TextView mailText;
	private TextView qqText;
	private TextView wxValueText;
	private TextView modifyAccountHint;
	/**
	 * Registered in onCreate and unregistered in onDestroy, for the logo-update and after-logout
	 * actions.
	 */
	private LogoUpdateReceiver logoutReceiver = new LogoUpdateReceiver(this);
	/**
	 * bindWxPending comes from the "bind_wx" launch extra and makes a successful WeChat bind open
	 * Login.
	 */
	boolean pendingRefresh = false;
	boolean bindWxPending = false;
	/**
	 * Built along with the activity and holding a reference to it; refreshViews attaches or
	 * detaches them per row.
	 */
	OnClickListener qqClickListener = new QqBindClickListener(this);
	
	OnClickListener wxClickListener = new WeChatBindClickListener(this);
	
	OnClickListener phoneClickListener = new PhoneBindClickListener(this);
	
	OnClickListener mailClickListener = new EmailBindClickListener(this);
	
	OnClickListener nickClickListener = new NickEditClickListener(this);
	
	OnClickListener logoClickListener = new LogoChangeClickListener(this);

	OnClickListener accountClickListener = new AccountInfoClickListener(this);
	
	OnClickListener logoutClickListener = new LogoutClickListener(this);

	/**
	 * Crop gets the image in the "path" extra and returns the cropped file path under the same key
	 * with CROP_IMAGE_CODE.
	 */
	private void startCrop(String imagePath) {
		Intent intent = new Intent(this, Crop.class);
		intent.putExtra("path", imagePath);
		startActivityForResult(intent, CROP_IMAGE_CODE);
	}

	/**
	 * Runs with a progress dialog that cannot be cancelled, so the user waits until the account
	 * data is gathered.
	 */
	private void loadAccountInfo() {
		new ThirdAccountLoadTask(this, this)
				.setCancelable(Boolean.valueOf(false))
				.setTitle(R.string.please_wait)
				.setMessageRes(R.string.gathering_account_info).start(new Void[0]);
	}

	private void setupTitleBar() {
		((Button) findViewById(R.id.title_text_button)).setText("个人资料");
		((Button) findViewById(R.id.title_right_button)).setVisibility(View.GONE);
		((Button) findViewById(R.id.title_left_button))
				.setOnClickListener(new ThirdAccountRefreshClickListener(this));
	}

	/**
	 * Replaces the RESULT_CANCELED set in onCreate, so the caller only sees success when the
	 * screen is left this way.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The rows reuse one item layout, so each row's label is set here and its unused icons hidden.
	 * It ends with refreshViews so texts and listeners match the current account. onActivityResult
	 * calls it again after field edits, which repeats the label setup too.
	 */
	final void bindViews() {
		logoLayout = (RelativeLayout) findViewById(R.id.logo_layout);
		accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		nickLayout = (RelativeLayout) findViewById(R.id.nick_layout);
		phoneMailLayout = (LinearLayout) findViewById(R.id.phone_mail_layout);
		qqWxLayout = (LinearLayout) findViewById(R.id.qq_wx_layout);
		qqWxLayout.findViewById(R.id.more_item_top_icon).setVisibility(
				View.GONE);

		qqWxLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(
				View.GONE);

		((TextView) logoLayout.findViewById(R.id.label_text))
				.setText(R.string.logo);

		((TextView) accountLayout.findViewById(R.id.label_text))
				.setText(R.string.account);

		((TextView) nickLayout.findViewById(R.id.label_text))
				.setText(R.string.nickname);

		phoneMailLayout.findViewById(R.id.more_item_top_icon).setVisibility(
				View.GONE);

		((TextView) phoneMailLayout.findViewById(R.id.more_item_top_text))
				.setText(R.string.cellphone);

		phoneMailLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(
				View.GONE);

		((TextView) phoneMailLayout.findViewById(R.id.more_item_bottom_text))
				.setText(R.string.mail);
		((TextView) qqWxLayout.findViewById(R.id.more_item_top_text))
				.setText(R.string.tencent);

		((TextView) qqWxLayout.findViewById(R.id.more_item_bottom_text))
			.setText(R.string.weixin);
		logoutButton = (Button) findViewById(R.id.logout_layout);
		logoutButton.setOnClickListener(logoutClickListener);
		logoIcon = (ImageView) logoLayout.findViewById(R.id.status_icon);
		accountText = (TextView) accountLayout.findViewById(R.id.content_text);
		// Smaller, muted text so the account name reads as fixed, not as an editable value.
		accountText.setTextSize(13.33F);
		accountText.setTextColor(Color.parseColor("#888e92"));
		nickText = (TextView) nickLayout.findViewById(R.id.content_text);
		phoneText = (TextView) phoneMailLayout
				.findViewById(R.id.more_item_right_first_text);

		mailText = (TextView) phoneMailLayout
				.findViewById(R.id.more_item_right_second_text);

		qqText = (TextView) qqWxLayout
				.findViewById(R.id.more_item_right_first_text);

		qqText.setVisibility(View.VISIBLE);
		wxValueText = (TextView) qqWxLayout
			.findViewById(R.id.more_item_right_second_text);

		wxValueText.setVisibility(View.VISIBLE);
		modifyAccountHint = (TextView) findViewById(R.id.modify_account_hint);
		refreshViews();
	}

	/**
	 * For email, phone, QQ and WeChat, the "not set" branch shows a placeholder string with a
	 * visible arrow. The other branch shows the value itself with the arrow INVISIBLE, which keeps
	 * the row's layout space. Phone counts as not set when it is null or empty; the other three go
	 * by com.funambol.util.v.a.
	 */
	final void refreshViews() {
		account = accountStore.getAccount();
		logoLayout.setOnClickListener(logoClickListener);
		accountLayout.setOnClickListener(accountClickListener);
		nickLayout.setOnClickListener(nickClickListener);
		loginType = LoginHelper.getLoginMode(this);
		nickLayout.setVisibility(View.VISIBLE);
		accountLayout.setVisibility(View.VISIBLE);
		phoneText.setVisibility(View.VISIBLE);
		mailText.setVisibility(View.VISIBLE);
		if (com.funambol.util.v.a(account.getEmail())) {
			mailText.setText(R.string.email_unset);
			phoneMailLayout.findViewById(R.id.arrow_icon_bottom_second)
					.setVisibility(View.VISIBLE);
		} else {
			mailText.setText(account.getEmail());
			phoneMailLayout.findViewById(R.id.arrow_icon_bottom_second)
					.setVisibility(View.INVISIBLE);
		}
		// The email row keeps mailClickListener in both branches.
		phoneMailLayout.findViewById(R.id.bottom_layout).setOnClickListener(
				mailClickListener);
		if ((account.getNickname() == null)
				|| (account.getNickname().length() == 0)) {
			nickText.setText(R.string.no_nickname);
		} else {
			nickText.setText(account.getNickname());
			LogUtil.logDebug("initData ",
					"mAccount.getNickName() " + account.getNickname());
			LogUtil.logDebug("initData ",
					"mAccount.getAccountName() " + account.getAccountName());
		}
		phoneMailLayout.findViewById(R.id.top_layout).setOnClickListener(
				null);
		accountLayout.findViewById(R.id.arrow_icon).setVisibility(
				View.VISIBLE);

		String phone = account.getPhone();
		if ((phone == null) || (phone.length() <= 0)) {
			phoneText.setText(R.string.account_unbind);
			phoneMailLayout.findViewById(R.id.arrow_icon_bottom_first)
					.setVisibility(View.VISIBLE);
		} else {
			phoneText.setText(phone);
			phoneMailLayout.findViewById(R.id.arrow_icon_bottom_first)
					.setVisibility(View.INVISIBLE);
		}
		// The phone row always ends up with phoneClickListener, whatever the phone value.
		phoneMailLayout.findViewById(R.id.top_layout).setOnClickListener(
				phoneClickListener);
		// The QQ row is clickable only in the unbound branch; once bound, its listener is removed
		// so the bind flow cannot start again. The WeChat row below works the same way.
		if (com.funambol.util.v.a(account.getQz())) {
			qqText.setText(R.string.account_unbind);
			this.qqWxLayout.findViewById(R.id.arrow_icon_bottom_first)
					.setVisibility(View.VISIBLE);
			this.qqWxLayout.findViewById(R.id.top_layout)
					.setOnClickListener(qqClickListener);
		} else {
			qqText.setText(account.getQzName());
			this.qqWxLayout.findViewById(R.id.arrow_icon_bottom_first)
					.setVisibility(View.INVISIBLE);
			this.qqWxLayout.findViewById(R.id.top_layout)
					.setOnClickListener(null);
		}
		if (com.funambol.util.v.a(account.getWeixinId())) {
			wxValueText.setText(R.string.account_unbind);
			this.qqWxLayout.findViewById(R.id.arrow_icon_bottom_second)
					.setVisibility(View.VISIBLE);
			this.qqWxLayout.findViewById(R.id.bottom_layout)
					.setOnClickListener(wxClickListener);
		} else {
			wxValueText.setText(account.getWeixinName());
			this.qqWxLayout.findViewById(R.id.arrow_icon_bottom_second)
					.setVisibility(View.INVISIBLE);
			this.qqWxLayout.findViewById(R.id.bottom_layout)
					.setOnClickListener(null);
		}
		accountText.setText(account.getAccountName());
		// Only mode "qz" reaches the inner step: it shows the QQ name and hides the arrow whatever
		// the branch above chose. For example, in mode "qz" the QQ name replaces any "unbound"
		// text.
		if (!(loginType.equals("365") || loginType.equals("auto")
				|| loginType.equals("weibo"))) {
			if (loginType.equals("qz")) {
				qqText.setText(account.getQzName());
				this.qqWxLayout.findViewById(R.id.arrow_icon_bottom_first)
						.setVisibility(View.INVISIBLE);
			}
		}
		updateAccountLogo();
	}

	/**
	 * Unregistering before registering again with the same id gives a fresh registration on each
	 * call.
	 */
	final void registerWxApp() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.unregisterApp();
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	/**
	 * Wipes two SharedPreferences files, the theme, day-list and link caches, and all stored
	 * messages and message-box entries. commit() writes synchronously, so the preferences are
	 * empty when this returns.
	 */
	final void clearCachedData() {
		SharedPreferences sp = getSharedPreferences("calendarList", MODE_PRIVATE);
		sp.edit().clear().commit();
		SharedPreferences pref = getSharedPreferences("isFirst", MODE_PRIVATE);
		pref.edit().clear().commit();
		new ThemeCachePrefs(this).clearThemeCache();
		new DayListPrefs(this).clearItems();
		new LinkPrefs(this).clearLinks();
		MessageManager.getInstance(this).deleteAllMessages();
		MessageBoxManager.getInstance(this).deleteAll();
	}
	/**
	 * Uses its own AccountManager, not accountStore. The logo loads through AccountUtils.loadLogo
	 * when the mode is "365" or "auto", or when the account was not auto-registered; otherwise the
	 * default drawable is shown. Example: mode "qz" with an auto-registered account gets the
	 * default image.
	 */
	final void updateAccountLogo() {
		AccountInfo account = new AccountManager(this).getAccount();
		String type = LoginHelper.getLoginMode(this);
		LogUtil.logDebug("ThirdAccountActivity ++setAccountLogo", type);
		if ((type.equals("365")) || (type.equals("auto"))
				|| (!account.isAutoReg())) {
			AccountUtils.loadLogo(this, new AccountLogoCallback(this, type));
			return;
		}
		LogUtil.logDebug("ThirdAccountActivity ++setAccountLogo if", type);
		logoIcon.setBackgroundResource(R.drawable.account_logo_default);
	}

	public void registerLogoReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.logo.update");
		filter.addAction("coco.action.after.logout");
		registerReceiver(this.logoutReceiver, filter);
	}
	public void unregisterLogoReceiver() {
		unregisterReceiver(this.logoutReceiver);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful QQ bind reloads the account, shows a toast and posts
		// ThirdAccountSyncRunnable to run 5000 ms later. A WeChat bind posts
		// ThirdAccountRefreshRunnable instead.
		if (requestCode == BIND_QQ_CODE) {
			if ((resultCode == RESULT_OK) && (data != null)) {
				loadAccountInfo();
				new Handler().postDelayed(new ThirdAccountSyncRunnable(this),
						5000L);
				Toast.makeText(this, R.string.bind_succeed, Toast.LENGTH_SHORT)
						.show();
			} 
		} else if (requestCode == BIND_WX_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				loadAccountInfo();
				new Handler().postDelayed(new ThirdAccountRefreshRunnable(this), 5000L);
				Toast.makeText(this, R.string.bind_succeed, Toast.LENGTH_SHORT).show();
				// When opened with "bind_wx", a successful WeChat bind moves on to Login and
				// closes this screen.
				if (bindWxPending) {
					Intent accountIntent = new Intent();
					accountIntent.setClass(this, Login.class);
					startActivity(accountIntent);
					finish();
				}
			}
		} else if(requestCode == MODIFY_ACCOUNT_CODE && resultCode == RESULT_OK) {
			pendingRefresh = false;
			refreshViews();
		}
		else {
			// Field edits count for the five edit and bind codes with RESULT_OK, and for
			// BIND_EMAIL_CODE also with result code 1. Only extras that are present overwrite
			// fields. For example, a result carrying only "nick" changes the nickname and keeps
			// phone and email. The account is then saved and the views rebuilt.
			if (((requestCode == BIND_PHONE_CODE)
					|| (requestCode == BIND_EMAIL_CODE)
					|| (requestCode == NICK_ACTIVITY_CODE)
					|| (requestCode == EMAIL_ACTIVITY_CODE) || (requestCode == PHONE_ACTIVITY_CODE))
					&& ((resultCode == RESULT_OK) || ((resultCode == 1) && (requestCode == BIND_EMAIL_CODE)))) {
				String nick = null;

				String phone =  null;

				String email = null;
				if (data != null) {
					phone = data.getStringExtra("phone");
					nick = data.getStringExtra("nick");
					email = data.getStringExtra("email");
				}
				if (email != null){
					account.setEmail(email);
				}
				if (phone != null)
					account.setPhone(phone);
				if (nick != null)
					account.setNickname(nick);
				account.save(this);
				bindViews();
			}
			if (resultCode == RESULT_OK) {
				if (requestCode == CHOOSE_PHOTO_CODE) {
					String path = UriPathUtils.getPath(this, data.getData());
					startCrop("file://" + path);
				} else if (requestCode == CHOOSE_PHOTO_BY_CAMERA) {
					String filePath = "file://" + cameraFilePath;
					startCrop(filePath);
				} else if (requestCode == CROP_IMAGE_CODE) {
					String cropedFilePath = data.getStringExtra("path");
					new LogoUploadTask(this, this).start(new String[] { cropedFilePath });
				}
			}
		}
	}

	/**
	 * Sets RESULT_OK before the default handling finishes the activity.
	 */
	public void onBackPressed() {
		finishWithResult();
		super.onBackPressed();
	}

	/**
	 * The "bind_wx" extra is removed after reading, so a later look at the intent no longer sees
	 * it. accountStore must exist before bindViews, since refreshViews reads from it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		bindWxPending = getIntent().getBooleanExtra("bind_wx", false);
		getIntent().removeExtra("bind_wx");
		accountStore = new AccountManager(this);
		setResult(RESULT_CANCELED);
		setContentView(R.layout.third_account);
		setupTitleBar();
		bindViews();
		registerLogoReceiver();
		loadAccountInfo();
	}

	protected void onDestroy() {
		unregisterLogoReceiver();
		super.onDestroy();
	}

	/**
	 * setIntent makes later getIntent calls see this intent. With "isFromWx" set, the "code" extra
	 * goes to WeChatBindTask when the network is available; otherwise only a failure toast is
	 * shown.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getBooleanExtra("isFromWx", false)) {
			String code = intent.getStringExtra("code");
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT)
						.show();
			} else {
				new WeChatBindTask(this, this, code)
						.setShowProgress(true)
						.setTitle(R.string.please_wait)
						.setMessageRes(R.string.operating).setCancelable(Boolean.valueOf(false))
						.start(new String[0]);
			}
		}
	}

	protected void onResume() {
		// Reports a page view to Umeng on every resume.
		MobclickAgent.onEvent(this, "610_ThirdAccountActivity_PV");
		super.onResume();
	}
}
