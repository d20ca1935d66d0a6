/*
 * Handler that ProxyBridge passes along when following a schedule; each message it handles first
 * records stat event 20013 against the web view's Context, then gets default handling.
 */
package com.sollerix.coco.view.webview;

import android.os.Handler;
import android.os.Message;

import com.sollerix.coco.stat.StatReporter;

class BridgeHandler extends Handler {
	final ProxyBridge bridge;

	BridgeHandler(ProxyBridge bridge) {
		super();
		this.bridge = bridge;
	}

	@Override
	public void handleMessage(Message bundle) {
		StatReporter.recordEventAsync(bridge.webView.getContext(), 20013, "");
		super.handleMessage(bundle);
	}
}
