/*
 * Uploads the cropped group logo in the background and makes it the group's logo. It first fetches
 * upload parameters (policy, bucket, signature, filename) from the server, passes them with the
 * crop path to a.a, and when v.a returns false for that result sends the filename and screen size
 * to the set-logo endpoint. On a returned logo, dismissDialog stores it on the activity, reloads
 * the avatar, broadcasts the new URL and toasts success; otherwise it toasts failure.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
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

/**
 * Takes no parameters and no progress; the result is the logo string from the server, or null.
 */
class LogoUploadTask extends DialogTask<Void, Void, String> {
    String logoUrl;
    final GroupPreviewDetailActivity activity;

    public LogoUploadTask(GroupPreviewDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setMessageRes(R.string.uploading_pictures);
    }

    /**
     * Returns null when the reply is null or empty; a reply that is not valid JSON yields an empty
     * map, and keys missing from the JSON are absent, so later get() calls return null for them.
     */
    private Map<String, String> fetchSignatureParams() {
        Map<String, String> result = null;
        String res = HttpRequestUtil.httpPostAuth(
                activity, "https://api.groupcal.example/coco/signature.do", null);
        if (res == null || res.equals(""))
            return null;
        try {
            // The map is created before parsing, which is why a parse error still returns a
            // non-null map.
            result = new HashMap<String, String>();
            JSONObject object = new JSONObject(res);
            if (object.has("policy")) {
                result.put("policy", object.getString("policy"));
            }
            if (object.has("bucket")) {
                result.put("bucket", object.getString("bucket"));
            }
            if (object.has("signature")) {
                result.put("signature", object.getString("signature"));
            }
            if (object.has("filename")) {
                result.put("filename", object.getString("filename"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected String runInBackground(Void... params) {
        Map<String, String> stringMap = fetchSignatureParams();
        if (stringMap == null)
            return null;

        // Reads the crop file path from the activity, so cropPath must be set before the task
        // runs.
        String result = a.a(stringMap.get("policy"), stringMap.get("signature"),stringMap.get("bucket"), activity.cropPath);
        // logoUrl is set only when v.a returns false for the upload result; otherwise it stays
        // unset and the check below returns null.
        if (!com.funambol.util.v.a(result)) {
            logoUrl = stringMap.get("filename");
        }
        if (logoUrl == null || logoUrl.equals(""))
            return null;
        List<NameValuePair> logoParams = new ArrayList<NameValuePair>();
        logoParams.add(new NameValuePair("calendarID", "" + activity.groupId));
        logoParams.add(new NameValuePair("logo", logoUrl));
        // Screen height and width from CocoApp are sent as decimal strings alongside the group id
        // and filename.
        logoParams.add(new NameValuePair("h", "" + CocoApp.screenHeight));
        logoParams.add(new NameValuePair("w", "" + CocoApp.screenWidth));
        String res = HttpRequestUtil.httpPostAuth(activity, "https://api.groupcal.example/group/setCalendarLogo.do", logoParams);
        if (res == null || res.equals(""))
            return null;
        try {
            JSONObject object = new JSONObject(res);
            // Only a reply with state "ok" and a logo field gives a result; that logo string is
            // what dismissDialog receives.
            if (object.has("state") && object.getString("state").equals("ok")) {
                if (object.has("logo")) {
                    return object.getString("logo");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void dismissDialog(String s) {
        super.dismissDialog(s);
        if (!com.funambol.util.v.a(s)) {
            // The returned logo value is stored in groupUuid before loadAvatar is called.
            activity.groupUuid = s;
            activity.loadAvatar();

            Intent broadIntent = new Intent();
            // Receivers registered for this action get the new logo URL in the "url" extra.
            broadIntent.setAction("com.coco.action.group.cal.logo.update");
            broadIntent.putExtra("url",s);
			activity.sendBroadcast(broadIntent);

            Toast.makeText(activity, "设置头像成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(activity, "设置头像失败", Toast.LENGTH_SHORT).show();
        }
    }
}
