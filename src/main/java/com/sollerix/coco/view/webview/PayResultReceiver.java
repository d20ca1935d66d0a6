/*
 * Receiver that MyWebView registers for the pay-result action; when that action arrives, it makes
 * the owning view run the page's getPayResult() JavaScript function.
 */
package com.sollerix.coco.view.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {
	final MyWebView webView;

	PayResultReceiver(MyWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().compareTo("com.coco.action.payresult") == 0) {
			webView.loadUrl("javascript:getPayResult()");
		}
	}
}
