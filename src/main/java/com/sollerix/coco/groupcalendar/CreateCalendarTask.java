/*
 * Creates a shared calendar on the server from the fields held by CalendarGroupCreate. When a
 * cropped photo is set, runInBackground first fetches upload parameters with requestSignature,
 * uploads the file and keeps the returned filename. createCalendar then posts the group fields
 * with that logo name, and parseResponse turns a successful reply into a Calendar365. Every
 * failing path returns null, which dismissDialog reports with a toast. A non-null calendar opens
 * the invite screen, broadcasts an update and records an analytics event.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.CommentPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CreateCalendarTask extends DialogTask<Void, Void, Calendar365> {
    final CalendarGroupCreate host;
    /**
     * Assigned only in runInBackground, after the upload result passes its check. createCalendar
     * reads it, so it must be set before createCalendar runs.
     */
    String uploadFileName;

    public CreateCalendarTask(CalendarGroupCreate host, Context context) {
        super(context);
        this.host = host;
        setMessageRes(R.string.creating_calendar);
    }

    private Calendar365 createCalendar(String result) {
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new NameValuePair("name",host.groupTitle));
        params.add(new NameValuePair("desc",host.groupDesc));
        params.add(new NameValuePair("method",host.enrollMethod));
        params.add(new NameValuePair("code",host.groupCode));
        // The category is sent as text, so categoryId 7 is posted as "7".
        params.add(new NameValuePair("category",String.valueOf(host.categoryId)));
        // 图片上传成功时才带上文件名
        if (!com.funambol.util.v.a(result)) {
            params.add(new NameValuePair("logo",uploadFileName));
        }else {
            params.add(new NameValuePair("logo",""));
        }
        String response = HttpRequestUtil.httpPostAuth(host,"https://groups.example/group/createCalendarWithCategory.do",params);
        // A null or empty server reply makes createCalendar return null. Otherwise the reply is
        // logged and parsed.
        if (response != null && !response.equals("")) {
            LogUtil.printConsole("response = " + response);
            return parseResponse(response);
        }
        return null;
    }

    /**
     * Asks the server for upload parameters. A null or empty reply gives null, which makes
     * runInBackground stop. A reply that fails to parse gives an empty map, because the map is
     * created before parsing. Keys absent from the JSON are simply missing from the map.
     */
    private Map<String, String> requestSignature() {
        String url = "https://groups.example/coco/signature.do";
        Map<String, String> result = null;
        String response = HttpRequestUtil.httpPostAuth(host,url, null);
        if (response != null && !response.equals("")) {
            try {
                result = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("policy")) {
                    result.put("policy", jsonObject.getString("policy"));
                }
                if (jsonObject.has("bucket")) {
                    result.put("bucket", jsonObject.getString("bucket"));
                }
                if (jsonObject.has("signature")) {
                    result.put("signature", jsonObject.getString("signature"));
                }
                if (jsonObject.has("filename")) {
                    result.put("filename", jsonObject.getString("filename"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected Calendar365 runInBackground(Void... params) {
        // With no cropped photo the upload is skipped and createCalendar("") is called directly.
        if (com.funambol.util.v.a(host.croppedPhotoPath))
            return createCalendar("");
        else {
            Map<String, String> signatureMap = requestSignature();
            if (signatureMap == null)
                return null;
            String key = signatureMap.get("policy");
            String signature = signatureMap.get("signature");
            String bucket = signatureMap.get("bucket");
            // Passes the three parameters and the local photo path to com.upyun.a.a.a. Its return
            // value decides whether filename is kept and which logo branch createCalendar takes.
            // Any key missing from the map is passed as null.
            String result = com.upyun.a.a.a(key, signature, bucket, host.croppedPhotoPath);
            if (!com.funambol.util.v.a(result))
                uploadFileName = signatureMap.get("filename");
            return createCalendar(result);
        }
    }

    /**
     * Builds a calendar only when state equals "ok" (ignoring case) and a "calendar" object is
     * present; any other reply returns null. The logo comes from the top-level reply, not from the
     * calendar object. A JSONException thrown after the object is created, for example by a
     * non-boolean can_comment, still returns the partly filled object.
     */
    private Calendar365 parseResponse(String response) {
        Calendar365 calendar365 = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("state") && jsonObject.getString("state").equalsIgnoreCase("ok") && jsonObject.has("calendar")) {
                calendar365 = new Calendar365();
                JSONObject jsonGroup = jsonObject.getJSONObject("calendar");
                Calendar365.applyCalendarJson(jsonGroup, calendar365);
                if (jsonObject.has("logo"))
                    calendar365.setLogo(jsonObject.getString("logo"));

                if (jsonGroup.has("can_comment")) {
                    // Stores the comment permission under the new calendar's id, so
                    // applyCalendarJson must already have filled in that id.
                    CommentPrefs.setCommentFlag(host, calendar365.getId(), jsonGroup.getBoolean("can_comment"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return calendar365;
    }

    @Override
    protected void dismissDialog(Calendar365 result) {
        super.dismissDialog(result);
        if (result != null) {
            // Request code 1 lets the host tell this result apart from others. The invite screen
            // receives cid and logo as extras.
            Intent groupView = new Intent(host, CalendarGroupCreateInvite.class);
            groupView.putExtra("cid", result.getId());
            groupView.putExtra("logo", result.getLogo());
            host.startActivityForResult(groupView, 1);
            host.sendBroadcast(new Intent("coco.action.calendar.update"));
            // Tracking runs after the navigation and the broadcast, so a JSON failure here only
            // loses the analytics event.
            try {
                JSONObject json = new JSONObject();
                json.put("名称", host.groupTitle);
                json.put("分类", host.categoryTitle);
                json.put("calendarId", result.getId());
                json.put("desc", "创基群组成功");
                ZhugeSDK.getInstance().track(host, "600_user_创基群组日历", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(host, "创建共享日历失败", Toast.LENGTH_SHORT).show();


    }
}
