package com.sollerix.coco.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The discover tab loads the discover page for the user's city, with the app's headers. */
@RunWith(RobolectricTestRunner.class)
public class FaxianFragmentJobTest {

    @Test
    public void discoverTabLoadsThePageForTheCity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new LocationPrefs2(activity).setCityCode("101020100");
        FaxianFragment fragment = new FaxianFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        assertEquals(View.VISIBLE, webView.getVisibility());
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.app-service.example/discover/list.do?citycode=101020100", shadow.getLastLoadedUrl());
        assertEquals(java.util.TimeZone.getDefault().getID(), shadow.getLastAdditionalHttpHeaders().get("X365-TZ"));
    }
}
