/*
 * Dialog-backed task that uploads the activity's selectedPath image as a group calendar background
 * and registers it with the server. The background step first fetches an upload signature and
 * passes its policy, signature and bucket with the path to a.a. If com.funambol.util.v.a returns
 * false for that result, the task keeps the signature's filename. It then posts the group id, the
 * filename and the screen size to the set-background endpoint. On the UI thread, an ok reply with
 * a bgu field is broadcast and confirmed in a dialog, and a non-ok reply with a reason shows the
 * removed dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.upyun.a.a;
import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadBackgroundTask extends DialogTask<Void, Void, String> {
    /**
     * The filename assigned in the signature reply; it is set only when the upload result passes
     * the v.a check and is then sent as the background value.
     */
    String backgroundFileName;
    private final GroupDetailActivity activity;

    public UploadBackgroundTask(GroupDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
        this.setMessageRes(R.string.uploading_pictures);
    }

    /**
     * Returns null only for a null or empty reply; a malformed reply gives an empty or partly
     * filled map, whose missing keys read as null later.
     */
    private Map<String, String> fetchSignature() {
        String str = HttpRequestUtil.httpPostAuth(activity, "http://api.example/coco/signature.do", null);
        if (str == null || str.equals(""))
            return null;
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            JSONObject signature = new JSONObject(str);
            if (signature.has("policy")) {
                map.put("policy", signature.getString("policy"));
            }
            if (signature.has("bucket")) {
                map.put("bucket", signature.getString("bucket"));
            }
            if (signature.has("signature")) {
                map.put("signature", signature.getString("signature"));
            }
            if (signature.has("filename")) {
                map.put("filename", signature.getString("filename"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected String doInBackground(Void... params) {
        Map<String, String> sigMap = fetchSignature();
        // A failed signature fetch ends the task with null before any upload is attempted.
        if (sigMap == null)
            return null;
        String result = a.a(sigMap.get("policy"),
                sigMap.get("signature"),
                sigMap.get("bucket"), activity.selectedPath);
        if (!com.funambol.util.v.a(result))
            backgroundFileName = sigMap.get("filename");
        // Covers both an upload result that fails the v.a check and a signature without a
        // filename; either case stops before the server is told about a new background.
        if (backgroundFileName == null || backgroundFileName.equals(""))
            return null;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("calendarID", activity.groupId + ""));
        nameValuePairs.add(new NameValuePair("background", backgroundFileName));
        // The screen size comes from the app's static fields, so for example a 1920 by 1080 screen
        // sends "1920" and "1080".
        nameValuePairs.add((new NameValuePair("h", CocoApp.screenHeight + "")));
        nameValuePairs.add(new NameValuePair("w", CocoApp.screenWidth + ""));
        return HttpRequestUtil.httpPostAuth(activity, "http://api.example/group/setCalendarBackground.do", nameValuePairs);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (com.funambol.util.v.a(s)) {
            Toast.makeText(activity, "设置背景图片失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A reply that gets past the v.a check but is null or empty returns here without any
            // toast.
            if (s == null || s.equals(""))
                return;
            try {
                JSONObject json = new JSONObject(s);
                if (json.has("state")) {
                    String state = json.getString("state");
                    if (state.equals("ok")) {
                        // An ok reply without bgu produces neither the broadcast nor the
                        // confirmation dialog.
                        if (json.has("bgu")) {
                            String bgu = json.getString("bgu");
                            Intent intent = new Intent();
                            // The new background URL travels in the url extra of this broadcast
                            // action.
                            intent.setAction("com.coco.action.group.cal.bg.update");
                            intent.putExtra("url", bgu);
                            activity.sendBroadcast(intent);
                            new AlertDialogBuilder(activity.context)
                                    .setMessage("设置背景图片成功")
                                    .setMessageTextSize(18)
                                    .setMessageTextColor(Color.parseColor("#000000"))
                                    .setPositiveButton(R.string.dialog_ok, new BackgroundSetOkListener(this))
                                    .create().show();
                        }
                    } else if (json.has("reason")) {
                        activity.showRemovedDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
