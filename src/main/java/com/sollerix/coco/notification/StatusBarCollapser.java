/*
 * Collapses the notification shade by reflection on the statusbar system service, calling collapse
 * on API 16 and below and collapsePanels above. Any failure, including a missing method or a null
 * service, is printed and ignored.
 */
package com.sollerix.coco.notification;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class StatusBarCollapser {
	public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
