// Stand-in for the Funambol Base64 codec (com.funambol.util.c): a(bytes) encodes, b(bytes) decodes,
// a(bytes, charset) decodes to text in that charset.
package com.funambol.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class c {
    public static byte[] a(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] b(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String a(byte[] data, String charset) {
        try {
            return new String(b(data), charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
