/*
 * Configures a WebView for the app's pages: every constructor runs initWebView, which sets up the
 * stores, registers PayResultReceiver, sets page options, extends the user agent and exposes a
 * ProxyBridge to scripts as AliansBridge. The loadUrl overrides record currentUrl, which the
 * bridge checks before handing out account data. The bridge or the setters write backUrl and
 * shareContent, and the getters read them back. Each instance registers the receiver on its
 * Context, so the owner must call unregisterPayReceiver once when done with the view.
 */
package com.sollerix.coco.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sollerix.coco.g.ScheduleTokenPrefs;
import com.sollerix.coco.manager.HotSpotManager;
import com.sollerix.coco.utils.NetworkUtil;

import java.util.Map;

//webview主类
@SuppressLint("NewApi")
public class MyWebView extends WebView {
	ScheduleTokenPrefs scheduleStore;
	HotSpotManager hotSpotManager;
	String backUrl = "";
	String currentUrl = "";
	String shareContent = "";
	/**
	 * Field initializers run before any constructor body reaches initWebView, so the receiver
	 * exists when it is registered.
	 */
	PayResultReceiver payReceiver = new PayResultReceiver(this);

	public MyWebView(Context context) {
		super(context, null);
		initWebView();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		scheduleStore = new ScheduleTokenPrefs(getContext());

		hotSpotManager = new HotSpotManager(getContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.coco.action.payresult");
		getContext().registerReceiver(payReceiver, filter);
		requestFocusFromTouch();
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      	ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		//开启地理位置服务
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/com.sollerix.coco/databases/");
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The default agent is kept and the app agent follows after one space, the same string
		// ProxyBridge.getCocoUA returns.
		String ua = ws.getUserAgentString() + " "+ NetworkUtil.buildCocoAgent(getContext());
		ws.setUserAgentString(ua);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ws.setTextZoom(100);
		} else {
			ws.setTextSize(WebSettings.TextSize.NORMAL);
		}
		ws.setAppCacheEnabled(true);

		setDownloadListener(new WebViewDownloadListener(this));


		addJavascriptInterface(new ProxyBridge(this),
				"AliansBridge");

	}

	/**
	 * A second call for the same view throws IllegalArgumentException, since the receiver is no
	 * longer registered.
	 */
	public void unregisterPayReceiver() {
		getContext().unregisterReceiver(payReceiver);
	}

	public String getBackUrl() {
		return backUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Set after the load starts; a javascript: URL, such as the one PayResultReceiver loads,
		// also replaces it, and having no host it fails the bridge's app-page check until a page
		// URL is loaded again.
		currentUrl = url;
	}

	@Override
	public void loadUrl(String url, Map<String, String> map) {
		super.loadUrl(url, map);
		currentUrl = url;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public void setSharedContent(String shareContent) {
		this.shareContent = shareContent;
	}

}
