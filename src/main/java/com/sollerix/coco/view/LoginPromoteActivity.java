/*
 * Shows a login prompt offering WeChat, QQ and a separate full login screen, and reports RESULT_OK
 * to its caller only when a login succeeds, otherwise RESULT_CANCELED. The WeChat path starts from
 * the WeChat button's listener; the reply arrives through onNewIntent carrying an authorization
 * code, which requestWxToken hands to a background task. When started with the "login_wx" extra,
 * the activity clicks the WeChat button itself once its window has focus, and after that login
 * succeeds it also opens the Login screen. Results from screens opened for result are passed on as
 * this activity's own result.
 */
package com.sollerix.coco.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.a.a.b;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.Login;
import com.sollerix.coco.LoginActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.FirstGuidePrefs;
import com.sollerix.coco.g.FirstInstallLoginPrefs;
import com.sollerix.coco.utils.LogUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPromoteActivity extends BaseActivity {

	/**
	 * Set from the "login_wx" extra and cleared on first use in onWindowFocusChanged, so the
	 * automatic WeChat click happens at most once per instance.
	 */
	private boolean pendingWxLogin;
	
	private View otherLoginView;
	private View weixinLoginView;
	private View backButton;
	private View qqLoginView;
	
	String wxCode;
	
	private void forceGc(){
		Runtime rt = Runtime.getRuntime();
		rt.freeMemory();
		rt.gc();
		System.gc();
	}
	
	Tencent tencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		pendingWxLogin = getIntent().getBooleanExtra("login_wx", false);
		// Removing the extra keeps later reads of getIntent in this instance from seeing it again.
		getIntent().removeExtra("login_wx");
		
		forceGc();
		setContentView(R.layout.promote_dialog1);
		
		initViews();
		// This is the default result, replaced by RESULT_OK only on a successful login path, so
		// backing out reports a cancel.
		setResult(RESULT_CANCELED);
		
		registerWxApp();
		
		Intent intent = getIntent();
		
		String hint = intent.getStringExtra("hint");
		
		if (intent.hasExtra("zhuge_desc")) {
			zhugeDesc = intent.getStringExtra("zhuge_desc");
		}
		
		TextView tv = (TextView)findViewById(R.id.tv_login_tip);
		if (!TextUtils.isEmpty(hint)) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(hint);
		} else
			tv.setVisibility(View.GONE);
		
		bindWeixinClick();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent. Only intents flagged "isFromWx"
		// start the token request, using the "code" extra stored in wxCode.
		setIntent(intent);
		boolean isFromWx = intent.getBooleanExtra("isFromWx", false);
		if (isFromWx) {
			wxCode = intent.getStringExtra("code");
			LogUtil.logTagged("LoginPromoteActivity","onResume","code=" + wxCode);
			requestWxToken();
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	/**
	 * Records the first binding of a platform. For "weibo", "baidu", "qq" or "qz" not yet bound,
	 * it marks the platform bound, sets logged-in and clears the first-guide state; if already
	 * bound, it only sets logged-in to false. For example, the first "qq" call sets the QQ flag
	 * and logged-in to true, and a second call sets logged-in to false. Other names change
	 * nothing, and a null platform throws.
	 */
	final void loginWithPlatform(String platform){
		FirstInstallLoginPrefs scp = new FirstInstallLoginPrefs(this);
		if (platform.equals("weibo")) {
			if (!scp.isWeiboBound()){
				scp.setWeiboBound(true);
				scp.setLoggedIn(true);
				FirstGuidePrefs pref = new FirstGuidePrefs(this);
				pref.clearGuideState();
			}else{
				scp.setLoggedIn(false);
			}
		}else if (platform.equals("baidu")){
			if (!scp.isBaiduBound()) {
				scp.setBaiduBound(true);
				scp.setLoggedIn(true);
				FirstGuidePrefs pref = new FirstGuidePrefs(this);
				pref.clearGuideState();
			} else
				scp.setLoggedIn(false);
		}else if (platform.equals("qq")) {
			if (!scp.isQqBound()) {
				scp.setQqBound(true);
				scp.setLoggedIn(true);
				FirstGuidePrefs pref = new FirstGuidePrefs(this);
				pref.clearGuideState();
			} else
				scp.setLoggedIn(false);
		} else if (platform.equals("qz")) {
			if (!scp.isQzBound()) {
				scp.setQzBound(true);
				scp.setLoggedIn(true);
				FirstGuidePrefs pref = new FirstGuidePrefs(this);
				pref.clearGuideState();
			} else
				scp.setLoggedIn(false);
		}
	}
	
	private void initViews(){
		backButton = findViewById(R.id.back_button);
		weixinLoginView = findViewById(R.id.login_weixin);
		otherLoginView = findViewById(R.id.login_other);

		otherLoginView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPromoteActivity.this, LoginActivity.class);
				// Request code 100 is handled in onActivityResult, where RESULT_OK from the login
				// screen closes this prompt with RESULT_OK too.
				startActivityForResult(intent, 100);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qqLoginView = findViewById(R.id.login_qq);
		qqLoginView.setOnClickListener(loginClickListener);
	}
	
	View.OnClickListener loginClickListener = new QqLoginClickListener(this);
	
	/**
	 * Writes the "login" flag synchronously with commit, sends an analytics event named by
	 * zhugeDesc, shows a toast, sets RESULT_OK and finishes. The Login screen is started first
	 * only when the login came from the automatic WeChat click.
	 */
	final void onLoginSuccess(){
		getSharedPreferences("logined", MODE_PRIVATE).edit().putBoolean("login", true).commit();

		b sa = new b(this);
		sa.c();

		try {
			JSONObject obj = new JSONObject();
			obj.put("desc", zhugeDesc + "登录成功");
			ZhugeSDK.getInstance().track(LoginPromoteActivity.this, zhugeDesc, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, R.string.login_successful,Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		
		if (launchLoginAfterFocus) {
			Intent i = new Intent();
			i.setClass(this, Login.class);
			startActivity(i);
		}
		
		finish();
	}

	/**
	 * Analytics event name, replaced by the "zhuge_desc" extra when present; the event's "desc"
	 * field appends a fixed success text to it.
	 */
	String zhugeDesc = "";

	IWXAPI wxApi;
	
	private void registerWxApp() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
		// Unregistering before registering makes each onCreate start from a fresh registration
		// under the same app id.
		wxApi.unregisterApp();
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void bindWeixinClick() {
		weixinLoginView.setOnClickListener(new WeChatLoginClickListener(this));
	}
	
	private void requestWxToken() {
		WeChatLoginTask task = new WeChatLoginTask(LoginPromoteActivity.this);
		// doInBackground casts its parameters to String[], so they are given as one.
		task.execute(new String[0]);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waiting for window focus lets the click happen once the prompt is on screen.
		// launchLoginAfterFocus is set before the click so that onLoginSuccess can tell this path
		// apart.
		if (hasFocus && pendingWxLogin) {
			pendingWxLogin = false;
			launchLoginAfterFocus = true;
			weixinLoginView.performClick();
		}
	}
	
	private boolean launchLoginAfterFocus = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 100 to 102 only pass on RESULT_OK, while 103 also records the analytics success
		// event first. Any other result leaves this prompt open.
		switch (requestCode) {
		case 100:
		case 101:
		case 102:
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 103: 
			if (resultCode == RESULT_OK) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("desc", zhugeDesc + "登录成功");
					ZhugeSDK.getInstance().track(LoginPromoteActivity.this, zhugeDesc, obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
