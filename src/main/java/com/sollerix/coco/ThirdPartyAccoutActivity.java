/*
 * Shows a third-party account web page in a MyWebView with a title bar and progress bar. onCreate
 * reads the "starturl", "succurl" and "title" extras and the current account. Then initWebView
 * configures the view, and loadPage attaches the WebViewClient and loads the start URL with
 * headers from EncryptUtils. ThirdPartyWebChromeClient and ThirdPartyWebViewClient receive this
 * activity, and successUrl, account, headers and loadFailed are package-visible for them.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.nd.WebviewBaseActivity;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.EncryptUtils;
import com.sollerix.coco.view.webview.MyWebView;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyAccoutActivity extends WebviewBaseActivity
{
  private MyWebView webView;
  private ProgressBar progressBar;
  private String startUrl;
  String successUrl;
  private String pageTitle;
  AccountInfo account;
  private WebChromeClient chromeClient = new ThirdPartyWebChromeClient(this);
  Map<String, String> headers = new HashMap<String, String>();
  boolean loadFailed = false;
  private WebViewClient webViewClient = new ThirdPartyWebViewClient(this);

  private void setupTitleBar(String title) {
    ((Button)findViewById(R.id.title_left_button)).setOnClickListener(new ThirdPartyCancelClickListener(this));
    ((Button)findViewById(R.id.title_right_button)).setVisibility(View.GONE);
    ((Button)findViewById(R.id.title_text_button)).setText(title);
  }

  /**
   * Deletes the WebView's stored "webview" database before setup. LOAD_NO_CACHE below makes every
   * load go to the network, and a custom user-agent string is sent.
   */
  private void initWebView() {
    deleteDatabase("webview");
    this.webView = ((MyWebView)findViewById(R.id.webview));
    DisplayUtils.getChannel(this);
    this.webView.requestFocusFromTouch();
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(true);
    this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.webView.getSettings().setUserAgentString("Android365/test");
    this.webView.setWebChromeClient(this.chromeClient);
    this.progressBar = ((ProgressBar)findViewById(R.id.progress_bar));
  }

  /**
   * Resets the bar to 0 of 100 in determinate mode and clears loadFailed. Headers are rebuilt from
   * the start URL, the device token id and the account's HTTP token, so they match the current
   * account.
   */
  private void loadPage() {
    setupTitleBar(this.pageTitle);
    this.progressBar.setMax(100);
    this.progressBar.setProgress(0);
    this.progressBar.setIndeterminate(false);
    this.webView.setWebViewClient(this.webViewClient);
    this.loadFailed = false;
    this.headers = EncryptUtils.getHeaders(this.startUrl, new DeviceInfo(this).getTokenId(), this.account.getHttpToken());
    this.webView.loadUrl(this.startUrl, this.headers);
  }

  @Override
  public WebView getWebView() {
    return this.webView;
  }

  /**
   * Hidden at 0 and at the maximum, visible in between; e.g. 45 shows the bar, 100 hides it.
   */
  public void setLoadProgress(int newProgress) {
    if ((newProgress == this.progressBar.getMax()) || (newProgress == 0))
      this.progressBar.setVisibility(View.INVISIBLE);
    else {
      this.progressBar.setVisibility(View.VISIBLE);
    }
    this.progressBar.setProgress(newProgress);
  }

  public void onBackPressed() {
    super.onBackPressed();
    // Loading about:blank stops the current page before finishing.
    this.webView.loadUrl("about:blank");
    finish();
  }

  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.thirdpartyaccount);
    // Expects the launching intent to carry extras, since the bundle is used without a null check.
    Bundle extra = getIntent().getExtras();
    this.startUrl = extra.getString("starturl");
    this.successUrl = extra.getString("succurl");
    this.pageTitle = extra.getString("title");

    this.account = new AccountManager(this).getAccount();
    initWebView();
    loadPage();
    super.onCreate(savedInstanceState);
  }

  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the pay receiver held by MyWebView when the activity is destroyed.
    this.webView.unregisterPayReceiver();
  }
}
