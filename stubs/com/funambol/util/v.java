// Stand-in for the Funambol utility class com.funambol.util.v (string helpers): a(s) tells whether the
// text is null or empty.
package com.funambol.util;

public class v {
    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
