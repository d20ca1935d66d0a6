package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side shadow. On SDK 35, ActivityThread.performLaunchActivity (which LocalActivityManager uses to start the pages
 * of a TabHost/ActivityGroup) asks this class whether the intent is an SDK-sandbox activity; under Robolectric it reads
 * ActivityThread's system context, which Robolectric leaves null, and then the package manager's
 * getSdkSandboxPackageName, which Robolectric does not serve. An app's own activity is no sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
