/*
 * Base activity that ties the subclass's WebView to the activity lifecycle: it is paused and
 * resumed with the activity and sent to about:blank when the activity is finishing. A back press
 * only pauses and then resumes the WebView, without calling super.onBackPressed.
 */
package com.sollerix.coco.nd;

import android.webkit.WebView;

import com.sollerix.coco.BaseActivity;

public abstract class WebviewBaseActivity extends BaseActivity
{
  public abstract WebView getWebView();

  @Override
  public void onBackPressed()
  {
    WebView webView = getWebView();
    if (webView != null)
    {
      webView.onPause();
      webView.onResume();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    WebView webView = getWebView();
    if (webView != null)
      webView.onPause();
    // The blank page is loaded only when the activity is actually finishing, after the WebView has
    // been paused.
    if (isFinishing() && webView != null)
      webView.loadUrl("about:blank");
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    WebView webView = getWebView();
    if (webView != null)
      webView.onResume();
  }
}
