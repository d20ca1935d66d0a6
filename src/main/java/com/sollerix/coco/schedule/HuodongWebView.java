/*
 * Hosts a MyWebView that loads the launching intent's "url" extra, sending headers that
 * EncryptUtils builds from the device token id and the account's HTTP token. onCreate either loads
 * that page, shows the no-network panel, or hands a non-http(s) URI to another app and finishes.
 * The WebView client, Chrome client, feedback listener and Handler are each constructed with this
 * activity. Methods such as fetchEvent, openSchedulePreview, showErrorView and updateProgress give
 * other code a way to change this screen. Share JSON is remembered per page URL so that back
 * navigation can restore it, and taps on the error and no-network panels retry the same load.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;
import com.sollerix.coco.nd.WebviewBaseActivity;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.EncryptUtils;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.webview.MyWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuodongWebView extends WebviewBaseActivity implements
		View.OnClickListener {
	MyWebView webView;
	String url;
	String deviceId;
	String sessionToken;

	Button titleButton;
	/**
	 * Nothing in this class assigns hasShareContent or shareData; updateShareButton and the share
	 * tap in onClick read them, so they must be set before either runs.
	 */
	boolean hasShareContent;
	String shareData;
	/**
	 * Answered once in onActivityResult for request code 1 and then cleared, so one chooser result
	 * is delivered at most once.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	/**
	 * Maps a page URL to the share JSON shown on it; written by updateShareButton and read in
	 * onBackPressed. It is created in onCreate before updateShareButton first runs, which would
	 * otherwise fail on a null map.
	 */
	private Map<String, String> shareDataByUrl;

	Handler handler = new WebViewMessageHandler(this);

	private ProgressBar progressBar;

	/**
	 * Integer.valueOf throws NumberFormatException when eventId is absent or not an integer, so
	 * the thread only starts for a numeric id.
	 */
	void fetchEvent(Uri uri) {
		String eventId = uri.getQueryParameter("eventId");
		EventDetailThread eventDetailThread = new EventDetailThread(this,
				Integer.valueOf(eventId));
		eventDetailThread.start();
	}

	/**
	 * Reuses the lay_content panel for the offline state by swapping its text and icon; a tap on
	 * that panel retries the load in onClick.
	 */
	void showNoNetwork() {
		findViewById(R.id.lay_content).setVisibility(View.VISIBLE);
		TextView errorTextView = (TextView) findViewById(R.id.error_text);
		errorTextView.setText("无网络，请检查网络状态！");
		ImageView errorIcon = (ImageView) findViewById(R.id.error_icon);
		errorIcon.setImageResource(R.drawable.web_error_icon_no_net);
	}

	/**
	 * Acts only when "state" is "ok"; the "s" object then builds a Schedule for the preview. Any
	 * other state does nothing, and parse errors are printed and swallowed. FLAG_ACTIVITY_NEW_TASK
	 * is added because the start goes through the base context, not the activity.
	 */
	final void openSchedulePreview(String reply) {
		try {
			JSONObject resultObject = new JSONObject(reply);
			if (resultObject.getString("state").equals("ok")) {
				JSONObject scheduleObject = resultObject.getJSONObject("s");

				Schedule schedule = new Schedule(scheduleObject);
				Intent intent = new Intent(getBaseContext(),
						GroupSchedulePreviewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", schedule.getScheduleId());
				intent.putExtra("id", schedule.getCalendarId());
				intent.putExtra("uuid", schedule.getUuid());
				getBaseContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener instance serves both feedback buttons.
	 */
	View.OnClickListener feedbackClickListener = new FeedbackClickListener(this);

	/**
	 * Hides the no-network panel and shows the error panel; the feedback buttons are rewired on
	 * every call.
	 */
	void showErrorView() {
		findViewById(R.id.lay_content).setVisibility(View.GONE);
		findViewById(R.id.error_content).setVisibility(View.VISIBLE);
		findViewById(R.id.mail_feedback_btn).setOnClickListener(
				feedbackClickListener);
		findViewById(R.id.qq_feedback_btn).setOnClickListener(
				feedbackClickListener);
	}

	/**
	 * When sharing is off the button hides and the map is left as it was, so earlier entries stay
	 * available to onBackPressed.
	 */
	final void updateShareButton() {
		View shareButton = findViewById(R.id.title_right_button);

		if (hasShareContent) {
			shareButton.setVisibility(View.VISIBLE);
			shareDataByUrl.put(webView.getUrl(), shareData);
		} else {
			shareButton.setVisibility(View.GONE);
		}
	}

	private WebViewClient webViewClient = new HuodongWebViewClient(this);
	private WebChromeClient webChromeClient = new HuodongWebChromeClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before updateShareButton at the end of this setup, which may write into it.
		shareDataByUrl = new HashMap<String, String>();
		// Sets the content view, so it has to run before any findViewById below.
		initTitleView();
		findViewById(R.id.title_left_button).setOnClickListener(this);
		findViewById(R.id.title_left_button2).setOnClickListener(this);
		findViewById(R.id.title_right_button).setOnClickListener(this);
		findViewById(R.id.lay_content).setOnClickListener(this);
		findViewById(R.id.error_content).setOnClickListener(this);

		webView = (MyWebView) findViewById(R.id.webview);
		titleButton = (Button) findViewById(R.id.title_text_button);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setIndeterminate(false);
		updateShareButton();

		DeviceInfo deviceInfo = new DeviceInfo(this);
		deviceId = deviceInfo.getTokenId();

		AccountManager accountManager = new AccountManager(this);
		sessionToken = accountManager.getAccount().getHttpToken();

		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		if (url != null && !url.contains("://")) {
			url = "http://" + url;
		}
		Uri uri = url == null ? null : Uri.parse(url);
		// A null URL also takes this branch: online nothing loads, offline the no-network panel
		// shows. Any other scheme is opened with ACTION_VIEW and this activity finishes.
		if (uri == null || uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (url != null) {
					webView.loadUrl(url,
							EncryptUtils.buildHeaders(url, deviceId, sessionToken));
					// Both panels are hidden so the page itself is visible.
					findViewById(R.id.lay_content).setVisibility(View.GONE);
					findViewById(R.id.error_content).setVisibility(View.GONE);
				}
			} else {
				showNoNetwork();
			}
		} else {
			Intent otherIntent = new Intent(Intent.ACTION_VIEW, uri);
			otherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(otherIntent);
			finish();
		}
	}

	/**
	 * Appends uuid to a fixed deep-link prefix and returns false instead of throwing when the
	 * start fails, true when it succeeds.
	 */
	public boolean openQqShare(String uuid) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://"
				+ "bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
				+ uuid));
		try {
			this.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only sets the content view; onCreate looks up every view after calling it.
	 */
	public void initTitleView() {
		setContentView(R.layout.cocopay_webview_title_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button2:
			finish();
			break;
		// Steps back in page history; with no history it loads about:blank before finishing.
		case R.id.title_left_button:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.loadUrl("about:blank");
				finish();
			}
			break;
		// Copies known keys from the shareData JSON into extras for ShareActivity, renaming image
		// to web_image and head to header; absent keys are skipped. Malformed JSON ends in the
		// catch and shows a failure toast instead of opening the share screen.
		case R.id.title_right_button:
			Intent shareIntent = new Intent();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(shareData);
				if (jsonObject.has("title"))
					shareIntent.putExtra("title", jsonObject.getString("title"));
				if (jsonObject.has("content"))
					shareIntent.putExtra("content",
							jsonObject.getString("content"));
				if (jsonObject.has("link"))
					shareIntent.putExtra("link", jsonObject.getString("link"));
				if (jsonObject.has("image"))
					shareIntent.putExtra("web_image",
							jsonObject.getString("image"));
				if (jsonObject.has("isEvent"))
					shareIntent.putExtra("isEvent",
							jsonObject.getBoolean("isEvent"));
				if (jsonObject.has("head"))
					shareIntent.putExtra("header",
							jsonObject.getString("head"));
				shareIntent.setClass(HuodongWebView.this, ShareActivity.class);
				this.startActivity(shareIntent);
			} catch (Exception e) {
				Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Both panels retry the stored url with fresh headers only when the network is available;
		// otherwise the tap does nothing and the panel stays.
		case R.id.lay_content:
			if (NetworkUtil.isNetworkAvailable(this)) {
				webView.loadUrl(url,
						EncryptUtils.buildHeaders(url, deviceId, sessionToken));
				findViewById(R.id.lay_content).setVisibility(View.GONE);
				findViewById(R.id.error_content).setVisibility(View.GONE);
			}
			break;
		case R.id.error_content:
			if (NetworkUtil.isNetworkAvailable(this)) {
				webView.loadUrl(url,
						EncryptUtils.buildHeaders(url, deviceId, sessionToken));
				findViewById(R.id.lay_content).setVisibility(View.GONE);
				findViewById(R.id.error_content).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.unregisterPayReceiver();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && fileChooserCallback != null) {
			Uri uri = null;
			if (data != null && (resultCode == RESULT_OK))
				uri = data.getData();
			fileChooserCallback.onReceiveValue(uri);
			fileChooserCallback = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After stepping back, the share JSON recorded for getBackUrl() is handed to
		// setSharedContent; a URL never recorded by updateShareButton yields null.
		if (webView.canGoBack()) {
			webView.goBack();
			String shareData = shareDataByUrl.get(webView.getBackUrl());
			webView.setSharedContent(shareData);
		} else {
			webView.loadUrl("about:blank");
			finish();
		}
	}

	@Override
	public WebView getWebView() {
		return this.webView;
	}

	/**
	 * Hides the bar at 0 and at the maximum of 100 set in onCreate, showing it in between, e.g. 45
	 * shows a 45% bar while 100 hides it.
	 */
	public void updateProgress(int progress) {
		if (progress == progressBar.getMax() || progress == 0) {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		} else {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}
		progressBar.setProgress(progress);
	}

	/**
	 * setIntent makes later getIntent calls see this intent. The local url shadows the field, so
	 * retries from the panels still use the URL from onCreate; a new page loads only when the
	 * intent has an orderId extra and the v.a check on url is false.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String url = intent.getStringExtra("url");
		if (intent.hasExtra("orderId") && !com.funambol.util.v.a(url)) {
			webView.loadUrl(url,
					EncryptUtils.buildHeaders(url, deviceId, sessionToken));
		}
	}
}
