// Stand-in for the Funambol string helpers (com.funambol.util.StringUtils).
package com.funambol.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return v.a(s);
    }
}
