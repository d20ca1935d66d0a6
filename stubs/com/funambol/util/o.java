// Stand-in for the Funambol logger (com.funambol.util.o): a(tag, msg) logs an error, b(tag, msg) a debug
// line, through android.util.Log.
package com.funambol.util;

import android.util.Log;

public class o {
    public static void a(String tag, String message) {
        Log.e(tag, message);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
