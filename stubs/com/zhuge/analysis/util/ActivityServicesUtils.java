// Stand-in for the Zhuge analytics SDK's foreground check (com.zhuge.analysis.util.ActivityServicesUtils).
package com.zhuge.analysis.util;

import android.content.Context;

public class ActivityServicesUtils {
    private final Context context;

    public ActivityServicesUtils(Context context) {
        this.context = context;
    }

    public String getForegroundPackage() {
        return context.getPackageName();
    }
}
