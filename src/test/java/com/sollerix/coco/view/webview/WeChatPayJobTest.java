/*
 * Calls the web bridge's pay method with a JSON order and a callback argument, then plays the
 * payment answer by building WXPayEntryActivity from the intent the bridge started. After the main
 * looper runs, the entry screen must have finished and shown the unpaid toast. The web view must
 * also have loaded the getPayResult() script, so the page learns of the result.
 */
package com.sollerix.coco.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sollerix.coco.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat Pay from a web page: the bridge starts the payment and the page hears the result. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayJobTest {

    @After
    public void tearDown() {
        System.clearProperty("wechat.installed");
    }

    @Test
    public void thePayResultGoesBackToThePage() {
        // Set inside the test before the bridge call and cleared in tearDown, since system
        // properties outlive the test.
        System.setProperty("wechat.installed", "true");
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView webView = new MyWebView(page);

        // The order carries the payment request fields as strings; "42" is passed through, and no
        // assertion checks it.
        new ProxyBridge(webView).nativeTenpay("{\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", "42");

        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // Runs the work the entry screen posted, which produces the toast and the page load
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(entry.isFinishing());
        // The stand-in answers unpaid.
        assertEquals("支付未成功", ShadowToast.getTextOfLatestToast());
        // The shadow records the last URL loaded, so this checks the result callback reached the
        // page.
        assertEquals("javascript:getPayResult()", shadowOf(webView).getLastLoadedUrl());
    }
}
