package com.sollerix.coco.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Test helper: what the system and a launcher do to place a widget that the manifest declares. The system binds a
 * new id to the provider and sends it APPWIDGET_UPDATE; the launcher starts the provider's configure activity
 * with that id and shows the RemoteViews the provider pushes, applied onto its host view.
 */
public final class Launcher {
    private Launcher() {
    }

    /** The system's side that Robolectric leaves out: an update sent for a provider reaches all its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class SystemAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    public static List<ComponentName> providers(Context context) {
        List<ComponentName> providers = new ArrayList<ComponentName>();
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), PackageManager.GET_META_DATA)) {
            providers.add(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
        }
        return providers;
    }

    /** The provider's configure activity (android:configure of its appwidget-provider), or null. */
    public static String configure(Context context, ComponentName provider) throws Exception {
        ActivityInfo info = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources()
                .getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
    }

    public static View place(Context context, ComponentName provider, int id) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        assertTrue(manager.bindAppWidgetIdIfAllowed(id, provider));
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        return view(context, id);
    }

    public static View view(Context context, int id) {
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    public static Intent configureIntent(Context context, ComponentName provider, int id) throws Exception {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(context, configure(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }
}
