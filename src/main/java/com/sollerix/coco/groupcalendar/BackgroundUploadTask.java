/*
 * Sets the group calendar background from the image at activity.cropPath in three network steps:
 * fetch upload parameters, upload the file with them through a.a, then register the uploaded
 * filename with the calendar. runInBackground returns the background URL the server sends back, or
 * null if any step fails. dismissDialog either loads that URL into the activity or shows a failure
 * toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.widget.Toast;

import com.upyun.a.a;
import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BackgroundUploadTask extends DialogTask<Void, Void, String> {
    final GroupCalendarViewActivity activity;

    public BackgroundUploadTask(GroupCalendarViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setMessageRes(R.string.uploading_pictures);
    }

    /**
     * Returns null when the response is null, empty or not valid JSON. Otherwise it returns a map
     * holding whichever of policy, bucket, signature and filename were present, so a missing key
     * reads back as null from get.
     */
    private Map<String, String> fetchUploadSignature () {
        Map<String, String> data = null;
        String url = "http://service.example/coco/signature.do";
        String response = HttpRequestUtil.httpPostAuth(activity, url, null);
        if (response != null && !response.equals("")) {
            try {
                data = new HashMap<>();
                JSONObject json = new JSONObject(response);
                if (json.has("policy")) {
                    data.put("policy", json.getString("policy"));
                }
                if (json.has("bucket")) {
                    data.put("bucket", json.getString("bucket"));
                }
                if (json.has("signature")) {
                    data.put("signature", json.getString("signature"));
                }
                if (json.has("filename")) {
                    data.put("filename", json.getString("filename"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Resetting to null discards any keys put before the parse error, so a broken
                // response never yields a half-filled map.
                data = null;
            }
        }
        return data;
    }

    /**
     * Stays null unless the upload step passes, and the registration request is skipped while it
     * is null or empty.
     */
    String backgroundUrl;

    @Override
    protected String runInBackground(Void... params) {
        Map<String, String> data = fetchUploadSignature();
        if (data == null) {
            return null;
        }

        // Upload the cropped image, then register it as the calendar background
        String uploadResult = a.a(data.get("policy"), data.get("signature"), data.get("bucket"),
                activity.cropPath);
        // Only when v.a returns false for the upload result is the filename from the signature
        // response taken as the new background.
        if (!com.funambol.util.v.a(uploadResult)) {
            backgroundUrl = data.get("filename");
        }

        if (backgroundUrl != null && !backgroundUrl.equals("")) {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new NameValuePair("calendarID", "" + activity.calendarId));
            values.add(new NameValuePair("background", backgroundUrl));
            // Screen height and width are sent along with the calendar id and filename.
            values.add(new NameValuePair("h", "" + CocoApp.screenHeight));
            values.add(new NameValuePair("w", "" + CocoApp.screenWidth));
            String response = HttpRequestUtil.httpPostAuth(activity, "http://service.example/group/setCalendarBackground.do", values);
            JSONObject json;
            if (response != null && !response.equals("")) {
                try {
                    json = new JSONObject(response);
                    // Unlike ApplyToJoinTask, the state here must be exactly lowercase "ok", and a
                    // missing "bgu" field also counts as failure.
                    if (json.has("state") && json.getString("state").equals("ok")) {
                        if (json.has("bgu")) {
                            return json.getString("bgu");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        // Branches on v.a for the result: false loads the returned URL as the background, true
        // shows the failure toast.
        if (!com.funambol.util.v.a(result)) {
            activity.loadBackground(result);
        } else {
            Toast.makeText(activity, "设置背景图片失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
