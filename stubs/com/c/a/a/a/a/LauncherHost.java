// Stand-in for the GO Launcher host (not the widget SDK the app links): it places a widget the way
// the launcher does. It reads the widget package's "layoutidlist" array (the layout names of its
// styles), inflates the first style's layout in that package's context, then calls onStart with the
// "gowidget_Id" bundle and onEnter.
package com.c.a.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

public final class LauncherHost {
    private LauncherHost() {
    }

    public static a place(Context launcher, String widgetPackage, int widgetId)
            throws PackageManager.NameNotFoundException {
        Context widgetContext = launcher.createPackageContext(widgetPackage,
                Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        Resources res = widgetContext.getResources();
        String[] layouts = res.getStringArray(res.getIdentifier("layoutidlist", "array", widgetPackage));
        int layoutId = res.getIdentifier(layouts[0], "layout", widgetPackage);
        a widget = (a) LayoutInflater.from(widgetContext).inflate(layoutId, null);
        Bundle bundle = new Bundle();
        bundle.putInt("gowidget_Id", widgetId);
        widget.onStart(bundle);
        widget.onEnter(widgetId);
        return widget;
    }
}
