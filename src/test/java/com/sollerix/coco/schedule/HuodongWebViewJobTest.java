package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page: web addresses load inside it, other links go to the app that handles them. */
@RunWith(RobolectricTestRunner.class)
public class HuodongWebViewJobTest {
    private HuodongWebView open(String url) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(HuodongWebView.class,
                new Intent(context, HuodongWebView.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void anAddressWithoutSchemeLoadsAsAWebPage() {
        HuodongWebView page = open("app.example/event/1");
        assertEquals("http://app.example/event/1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void anotherSchemeIsHandedOnAndThePageCloses() {
        HuodongWebView page = open("market://details?id=com.example.app");
        Intent handedOn = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals("market://details?id=com.example.app", handedOn.getDataString());
        assertTrue(page.isFinishing());
    }
}
