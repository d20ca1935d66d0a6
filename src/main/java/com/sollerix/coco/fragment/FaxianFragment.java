/*
 * Shows a discover web page in an embedded web view, or an offline error panel when no network is
 * found as the view is created. onCreate fills the request headers with the client agent and the
 * default time-zone ID, and rewrites the shared page address to carry the saved city code.
 * onCreateView then either sets up the web view and loads that address with those headers, or
 * hides the web view and shows the error layout. Pause and resume are passed on to the web view,
 * and resume also records a page-view event split by login state.
 */
package com.sollerix.coco.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.webview.MyWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class FaxianFragment extends Fragment {
	ViewGroup rootView;
	MyWebView webView;
	Boolean networkAvailable;
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Static, so every instance shares it; onCreate overwrites it with the city-code form, and
	 * refresh compares the current page against that value.
	 */
	private static String discoverUrl = "http://www.app-service.example/discover/list.do";
	private WebChromeClient webChromeClient = new FaxianWebChromeClient(this);
	private WebViewClient webViewClient = new FaxianWebViewClient(this);

	/**
	 * Each load sends the headers map; showing the web view and hiding the error layout lets this
	 * call also leave the offline state.
	 */
	final void loadPage(String str){
		webView.loadUrl(str,headers);
		webView.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.lay_content).setVisibility(View.GONE);
	}
	
	/**
	 * Needs rootView inflated and headers already filled, so it is only called from onCreateView,
	 * which runs after onCreate.
	 */
	final void initWebView(){
		webView = (MyWebView)rootView.findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.lay_content).setVisibility(View.GONE);
		webView.requestFocusFromTouch();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);  
		webView.setDownloadListener(new FaxianDownloadListener(this));
		loadPage(discoverUrl);  
	}

	public void refresh(){
		// Reloads only while the web view still shows the discover address; once the user has
		// moved to another page, or before any page has loaded and getUrl is null, nothing
		// happens.
		if(webView != null && webView.getUrl() != null && webView.getUrl().equals(discoverUrl)){
			webView.loadUrl(webView.getUrl(), headers);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headers.put("coco-ua", NetworkUtil.buildCocoAgent(getActivity()));
		// Time-zone ID such as Asia/Shanghai, sent with every load.
		headers.put("X365-TZ", TimeZone.getDefault().getID());
		discoverUrl = "http://www.app-service.example/discover/list.do?citycode="+new LocationPrefs2(getActivity()).getCityCode();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.web_view, null);
		networkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
		((Button) rootView.findViewById(R.id.title_text_button)).setText("发现");
		rootView.findViewById(R.id.title_left_button).setVisibility(View.GONE);
		rootView.findViewById(R.id.title_right_button).setVisibility(View.GONE);
		((LinearLayout)rootView.findViewById(R.id.lay_content)).setOnClickListener(new FaxianClickListener(this));
		// The network check runs once per view creation, and the result picks which of the two
		// layouts is shown.
		if(networkAvailable){
			initWebView();
		} else {
			// webView is still assigned when offline, so onPause, onResume and onDestroy have a
			// view to act on.
			webView = (MyWebView)rootView.findViewById(R.id.webview);
			webView.setVisibility(View.GONE);
			rootView.findViewById(R.id.lay_content).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.error_text)).setText("无网络，请检查网络状态！");
			((ImageView)rootView.findViewById(R.id.error_icon)).setImageResource(R.drawable.web_error_icon_no_net);
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.unregisterPayReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume(); 
		if (webView != null) {
			webView.onResume();
		}
		if (LoginHelper.isLoggedIn(getActivity())) {// 已登陆
			MobclickAgent.onEvent(getActivity(), "600_FaxianFragment_PV_REG");
		}else{
			MobclickAgent.onEvent(getActivity(), "600_FaxianFragment_PV_UNREG");
		}
	} 

}
