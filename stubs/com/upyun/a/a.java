// Stand-in for the UpYun form-upload SDK (com.upyun.a.a): a(policy, signature, bucket, path) uploads the
// file and returns the storage's reply, or null when it fails. Here the file goes to the app's server
// replacement: a form POST (policy, signature, bucket, file = the file's bytes in Base64) to
// <base>/upyun/<bucket>, base being the system property "coco.server" (e.g. http://127.0.0.1:8765).
package com.upyun.a;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class a {
    public static String a(String policy, String signature, String bucket, String path) {
        String base = System.getProperty("coco.server");
        if (base == null || path == null || !new File(path).isFile()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String form = "policy=" + encode(policy) + "&signature=" + encode(signature) + "&bucket=" + encode(bucket)
                    + "&file=" + encode(Base64.encodeToString(read(new FileInputStream(path)), Base64.NO_WRAP));
            connection = (HttpURLConnection) new URL(base + "/upyun/" + encode(bucket)).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            return new String(read(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
