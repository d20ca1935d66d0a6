package com.sollerix.coco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.http.NameValuePair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's details on the server: fetching them into the account, the face (avatar)
 * image, and uploading a new face.
 */
public class AccountUtils {
    private static final String DETAIL_URL = "http://api.app.example/account/getUserInfo.do";
    private static final String SIGNATURE_URL = "https://api.groupcal.example/coco/signature.do";
    private static final String SET_FACE_URL = "http://api.app.example/account/setFace.do";
    private static final String PREFS = "personal_detail";

    /**
     * Fetches the user's details and merges them into the saved account; the face url is kept
     * too. True when the account was made by a sign-in (auto_reg) and still needs its own name and
     * password (the account page's reset form).
     */
    public static boolean syncPersonalDetail(Context context) {
        if (!AccountInfo.isLoggedIn(context)) {
            return false;
        }
        String result = HttpRequestUtil.httpGet(context, DETAIL_URL);
        if (result == null || result.length() == 0) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (!"ok".equals(json.optString("state"))) {
                return false;
            }
            AccountManager manager = new AccountManager(context);
            AccountInfo account = manager.getAccount();
            if (!account.updateFromJson(json)) {
                return false;
            }
            // the phone's primary calendar (still id 1 after sign-in, as Login checks) takes the server's id
            account.setCalendarId(json.optLong("calendarID", account.getCalendarId()));
            ScheduleDao dao = new ScheduleDao(context);
            if (account.getCalendarId() > 0 && dao.getPrimaryCalendarId() == 1L) {
                dao.setPrimaryCalendar(account.getCalendarId());
            }
            account.save(context);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("face", json.optString("face", "")).commit();
            return account.isAutoReg();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The url of the user's face image, as the last sync stored it; empty when none. */
    private static String getFaceUrl(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("face", "");
    }

    /** Loads the user's face image and hands it to the callback (null when there is none). */
    public static void loadFace(Context context, final BitmapCallback callback) {
        String url = getFaceUrl(context);
        if (url.length() == 0 || !ImageLoader.getInstance().isInited()) {
            callback.onBitmap(null);
            return;
        }
        // a target of its own: two screens loading the same face at once would otherwise cancel one another
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        ImageLoader.getInstance().displayImage(url, new NonViewAware(new ImageSize(screen.widthPixels, screen.heightPixels),
                ViewScaleType.CROP), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onBitmap(null);
            }
        });
    }

    public static void loadLogo(Context context, BitmapCallback callback) {
        loadFace(context, callback);
    }

    public static void loadAccountLogo(Context context, BitmapCallback callback) {
        loadFace(context, callback);
    }

    /** The upload fields (policy, signature, bucket, filename) the server hands out; null on failure. */
    public static Map<String, String> getUploadParams(Context context) {
        String result = HttpRequestUtil.httpPostAuth(context, SIGNATURE_URL, null);
        if (result == null || result.length() == 0) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);
            for (String key : new String[]{"policy", "signature", "bucket", "filename"}) {
                if (json.has(key)) {
                    params.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /** Uploads the file with the signed fields; the server file name, or null when it failed. */
    public static String signUpload(Map<String, String> params, String path) {
        if (params == null || params.get("filename") == null) {
            return null;
        }
        String result = com.upyun.a.a.a(params.get("policy"), params.get("signature"),
                params.get("bucket"), path);
        return result == null || result.length() == 0 ? null : params.get("filename");
    }

    /** Makes the uploaded file the user's face. */
    public static boolean uploadHeader(Context context, String fileName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("face", fileName));
        String result = HttpRequestUtil.httpPostAuth(context, SET_FACE_URL, params);
        if (result == null || result.length() == 0) {
            return false;
        }
        try {
            return "ok".equals(new JSONObject(result).optString("state"));
        } catch (JSONException e) {
            return false;
        }
    }
}
