/*
 * Creates a group calendar in a DialogTask, from the name, desc, method, code and logo_path extras
 * and the categoryId chosen in the type-choice activity. With a logo path, runInBackground first
 * fetches upload parameters, passes them and the path to com.upyun.a.a.a, and keeps the server's
 * filename when v.a on that result is false; createGroupCalendar then posts the form and parses
 * the reply into a Calendar365. dismissDialog receives that result and opens the new calendar's
 * view screen, or shows a failure toast when it is null.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.funambol.util.v;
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

class CreateGroupTask extends DialogTask<Void, Void, Calendar365> {
    /**
     * Set only in runInBackground, from the signature reply's filename, when v.a on the upload
     * result is false; sent as the logo field.
     */
    String logoFileName;
    final CalendarGroupTypeChoose activity;

    public CreateGroupTask(CalendarGroupTypeChoose activity, Context context) {
        super(context);
        this.activity = activity;
        setMessageRes(R.string.creating_calendar);
    }

    /**
     * Returns the created calendar, or null on an empty response, a missing state, a state other
     * than ok (after posting a failure toast) or a reply without a calendar object.
     */
    private Calendar365 createGroupCalendar(String result) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("name", activity.extras.getString("name")));
        nameValuePairs.add(new NameValuePair("desc", activity.extras.getString("desc")));
        nameValuePairs.add(new NameValuePair("method", activity.extras.getString("method")));
        nameValuePairs.add(new NameValuePair("code", activity.extras.getString("code")));
        nameValuePairs.add(new NameValuePair("category", String.valueOf(activity.categoryId)));

        // The result argument only chooses the logo field: logoFileName when v.a(result) is false,
        // otherwise an empty string.
        if (!v.a(result)) {
            nameValuePairs.add(new NameValuePair("logo", logoFileName));
        } else {
            nameValuePairs.add(new NameValuePair("logo", ""));
        }

        String response = HttpRequestUtil.httpPostAuth(activity, "http://calendar-service.example/group/createCalendarWithCategory.do", nameValuePairs);
        if (response != null && !response.equals("")) {
            LogUtil.printConsole("response = " + response);
            Calendar365 calendar365 = null;
            try {
                JSONObject jsonobject = new JSONObject(response);
                if (jsonobject.has("state")) {
                    if (!jsonobject.getString("state").equalsIgnoreCase("ok")) {
                        // This runs on the task's worker thread, so the toast is shown on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, getContext().getString(R.string.create_group_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return null;
                    }
                    if (jsonobject.has("calendar")) {
                        calendar365 = new Calendar365();
                        JSONObject calJsonObject = jsonobject.getJSONObject("calendar");
                        Calendar365.applyCalendarJson(calJsonObject, calendar365);
                        // The logo is read from the top level of the reply, not from the calendar
                        // object, and is set after applyCalendarJson.
                        if (jsonobject.has("logo")) {
                            calendar365.setLogo(jsonobject.getString("logo"));
                        }
                        // Records the can_comment flag against calendar365.getId().
                        if (calJsonObject.has("can_comment")) {
                            CommentPrefs.setCommentFlag(activity, calendar365.getId(), calJsonObject.getBoolean("can_comment"));
                        }
                        return calendar365;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return calendar365;
            }
        }
        return null;
    }

    /**
     * Posts an empty form and copies whichever of policy, bucket, signature and filename the reply
     * has. It returns null only for a null or empty response; a parse error leaves a partly filled
     * or empty map, so callers read absent keys as null.
     */
    private Map<String, String> fetchUploadSignature() {
        String response = HttpRequestUtil.httpPostAuth(activity, "http://calendar-service.example/coco/signature.do", null);

        Map<String, String> map = null;
        if (response != null && !response.equals("")) {
            try {
                map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("policy")) {
                    map.put("policy", jsonObject.getString("policy"));
                }
                if (jsonObject.has("bucket")) {
                    map.put("bucket", jsonObject.getString("bucket"));
                }
                if (jsonObject.has("signature")) {
                    map.put("signature", jsonObject.getString("signature"));
                }
                if (jsonObject.has("filename")) {
                    map.put("filename", jsonObject.getString("filename"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    protected Calendar365 runInBackground(Void... params) {
        Calendar365 calendar365;
        // Without a logo path the calendar is created with no upload; with one, a null signature
        // map aborts with null and nothing is created.
        if (v.a(activity.extras.getString("logo_path"))) {
            calendar365 = createGroupCalendar("");
        } else {
            Map<String, String> uploadData = fetchUploadSignature();

            if (uploadData == null) {
                return null;
            }

            // The returned value goes on to createGroupCalendar, which uses it only to pick the
            // logo field.
            String result = com.upyun.a.a.a(uploadData.get("policy"), uploadData.get("signature"), uploadData.get("bucket"), activity.extras.getString("logo_path"));
            if (!v.a(result)) {
                logoFileName = uploadData.get("filename");
            }
            calendar365 = createGroupCalendar(result);
        }
        return calendar365;
    }

    @Override
    protected void dismissDialog(Calendar365 calendar365) {
        super.dismissDialog(calendar365);
        if (calendar365 != null) {
            Intent intent = new Intent(activity, GroupCalendarViewActivity.class);
            intent.putExtra("id", calendar365.getId());

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("名称", activity.extras.getString("name"));
                jsonObject.put("分类", activity.categoryId);
                jsonObject.put("calendarId", calendar365.getId());
                jsonObject.put("desc", "创基群组成功");
                ZhugeSDK.getInstance().track(activity, "600_user_创基群组日历", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Started for a result with request code 1, so the reply comes back to the type-choice
            // activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
        } else {
            Toast.makeText(activity, activity.getString(R.string.searching_calendar_apply_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
