/*
 * Shows a MyWebView with a dark background for the launching intent's "url" extra, using its own
 * Chrome and WebView clients. http, https and file URLs are loaded directly; a missing or empty
 * URL opens the app's main screen and finishes; any other scheme leaves the view empty. Back and
 * destroy both navigate the view away before teardown.
 */
package com.sollerix.coco.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.WebviewBaseActivity;
import com.sollerix.coco.utils.PackageUtils;
import com.sollerix.coco.view.webview.MyWebView;

public class OnlineScheduleWebview extends WebviewBaseActivity {
	protected MyWebView webView;
	private String url;
	/**
	 * Reset to false at the start of each loadUrl.
	 */
	boolean loadFinished = false;

	private WebChromeClient chromeClient = new OnlineScheduleWebChromeClient(this);

	private WebViewClient webViewClient = new OnlineScheduleWebViewClient(this);

	@SuppressLint("NewApi")
	private void initWebView() {
		webView = (MyWebView) findViewById(R.id.webview);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.setBackgroundColor(Color.parseColor("#131313"));
	}

	protected void loadUrl() {
		loadFinished = false;
		// A null url becomes Uri.EMPTY, whose scheme is null, so it falls through to the empty-URL
		// branch below.
		Uri uri = url == null ? Uri.EMPTY : Uri.parse(url);
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)
				|| "file".equals(scheme)) {
			webView.loadUrl(url);
		} else if (url == null || url.equals("")) {
			// If the app's process is already running MainTab is started directly; otherwise
			// PackageUtils launches the package.
			if (PackageUtils.isProcessRunning(this, getPackageName())) {
				Intent intent = new Intent(OnlineScheduleWebview.this,
						MainTab.class);
				startActivity(intent);
			} else {
				PackageUtils.launchPackage(this, getPackageName());
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_schedule_web_view);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			url = bundle.getString("url");
		initWebView();
		loadUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.loadUrl("file:///android_asset/nonexistent.html");
		webView.unregisterPayReceiver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		webView.loadUrl("about:blank");
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public WebView getWebView() {
		return this.webView;
	}
}
