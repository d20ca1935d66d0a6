// Stand-in for the Umeng feedback SDK's file helper (com.umeng.fb.util.c): b(context, name) is the path
// of the feedback image stored under that name.
package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

public class c {
    public static String b(Context context, String name) {
        File dir = new File(context.getFilesDir(), "umeng_fb");
        dir.mkdirs();
        return new File(dir, name + ".jpg").getAbsolutePath();
    }
}
