package com.sollerix.coco.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a request to the app's servers: the headers carry the device's id, a time and an MD5
 * signature of the url, the id, the time and the account key; the key itself is not sent.
 */
public class EncryptUtils {

    public static Map<String, String> buildAuthHeaders(String url, String idKey, String key) {
        Map<String, String> headers = new HashMap<String, String>();
        if (idKey == null || idKey.length() == 0) {
            return headers;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("X365-ID", idKey);
        headers.put("X365-TIME", time);
        headers.put("X365-SIGN", Md5Util.md5(url + idKey + time + (key == null ? "" : key)));
        return headers;
    }

    public static Map<String, String> buildHeaders(String url, String idKey, String key) {
        return buildAuthHeaders(url, idKey, key);
    }

    public static Map<String, String> encryptHeaders(String url, String idKey, String key) {
        return buildAuthHeaders(url, idKey, key);
    }

    public static Map<String, String> getHeaders(String url, String idKey, String key) {
        return buildAuthHeaders(url, idKey, key);
    }
}
