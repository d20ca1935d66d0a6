/*
 * Runs off the main thread to upload a schedule's local images, one per entry of imagePaths, while
 * keeping two JSON lists in step. The first is the "pics" array read from the schedule's extend
 * JSON, which gains each uploaded file name. The second is the per-schedule array kept in
 * LocalPicsPrefs, which loses each uploaded path. Signatures come from the receiver's
 * fetchSignatures and are matched to images by index. Paths that fail collect in failedPaths. On
 * the UI thread, onUploadFinished sends a refresh broadcast and, if anything failed or deleteJson
 * is set, arms a one-minute alarm that re-sends the upload action with the failures.
 */
package com.sollerix.coco.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.g.LocalPicsPrefs;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: the typed bridges at the bottom cast params to String[], the result to String and
 * progress to Integer[].
 */
class ImageUploadTask
        extends AsyncTask {
    final UploadReceiver receiver;
    final Context context;
    final String scheduleUuid;
    final String removedJson;
    final List imagePaths;
    /**
     * Shared with the caller: the worker thread appends to it in uploadImages, and the whole list
     * goes into the retry intent afterwards.
     */
    final ArrayList failedPaths;
    final String calendarId;
    /**
     * Used only to compute the retry's "start" extra.
     */
    final int startOffset;
    /**
     * Inside this class it is only ever set to the "[]" default in onUploadFinished; while it is
     * null and failedPaths is empty, no retry is scheduled.
     */
    String deleteJson = null;

    ImageUploadTask(UploadReceiver receiver, Context context, String scheduleUuid, String removedJson, List imagePaths, ArrayList failedPaths, String calendarId, int start) {
        this.receiver = receiver;
        this.context = context;
        this.scheduleUuid = scheduleUuid;
        this.removedJson = removedJson;
        this.imagePaths = imagePaths;
        this.failedPaths = failedPaths;
        this.calendarId = calendarId;
        this.startOffset = start;
    }

    /**
     * Returns "" when the schedule is missing or the signature count does not match, and null
     * otherwise, including after a JSONException; the varargs params are not read.
     */
    protected String uploadImages(String... params) {
        try {
            JSONArray picsJson = new JSONArray();
            JSONArray localPicsJson = new JSONArray();
            Schedule schedule = new ScheduleDao(this.context).getScheduleByUuid(this.scheduleUuid);
            if (schedule == null) {
                return "";
            }
            JSONObject pics;
            // A null or empty extend starts an empty object, and so does an empty prefs string
            // below; invalid JSON in either throws and ends the run at the outer catch.
            if ((schedule.getExtend() == null) || (schedule.getExtend().equals(""))) {
                pics = new JSONObject();
            } else {
                pics = new JSONObject(schedule.getExtend());
            }
            LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(this.context);
            String lps = localPicsPrefs.getLocalPicsUrl();
            JSONObject localPics;
            if ((lps == null) || (lps.equals(""))) {
                localPics = new JSONObject();
            } else {
                localPics = new JSONObject(lps);
            }
            if (pics.has("pics")) {
                picsJson = pics.getJSONArray("pics");
            }
            if (localPics.has(this.scheduleUuid)) {
                localPicsJson = localPics.getJSONArray(this.scheduleUuid);
            }
            // Each progress value is wrapped in an Integer[] so the cast in onProgressUpdate
            // holds; -2 marks the stage before filtering, and each image's index follows.
            publishProgress(new Integer[]{Integer.valueOf(-2)});
            JSONArray localFilteredJson;
            JSONArray picsFilteredJson;
            // Removal matching is a substring search over the raw removedJson text, not
            // per-element equality: with removedJson ["x/a.jpg"], the entries "a.jpg" and
            // "x/a.jpg" are both dropped. A removedJson that is not a JSON array throws here.
            if ((this.removedJson != null) && (!this.removedJson.equals("")) && (new JSONArray(this.removedJson).length() > 0)) {
                picsFilteredJson = new JSONArray();
                for (int i = 0; i < picsJson.length(); i++) {
                    if (!this.removedJson.contains(picsJson.getString(i))) {
                        picsFilteredJson.put(picsJson.getString(i));
                    }
                }
                localFilteredJson = new JSONArray();
                for (int k = 0; k < localPicsJson.length(); k++) {
                    if (!this.removedJson.contains(localPicsJson.getString(k))) {
                        localFilteredJson.put(localPicsJson.getString(k));
                    }
                }
                JSONArray json = new JSONArray("[]");
                picsJson = picsFilteredJson;
                localPicsJson = localFilteredJson;
            }
            // fetchSignatures must give one entry per image, in the same order. A null or
            // differently sized list marks every image failed and returns "" before any upload, so
            // the filtering above is never saved to prefs.
            List uparams = this.receiver.fetchSignatures(this.context, this.imagePaths);
            if ((uparams == null) || (uparams.size() != this.imagePaths.size())) {
                this.failedPaths.addAll(this.imagePaths);
                return "";
            } else {
                // Each image is handled on its own; a failure adds its path to failedPaths and
                // moves on to the next index.
                for (int j = 0; j < this.imagePaths.size(); j++) {
                    publishProgress(new Integer[]{Integer.valueOf(j)});
                    String fileName = ((UploadParams) uparams.get(j)).fileName;
                    try {
                        // The image is compressed to a cache file first; a null path counts as a
                        // failure and is reported as a compress error.
                        String path = BitmapUtils2.compressImageToCache(this.context, (String) this.imagePaths.get(j));
                        if (path != null) {
                            // A non-null return from com.upyun.a.a.a is treated as success; null
                            // is recorded as a failure and reported.
                            String result = com.upyun.a.a.a(((UploadParams) uparams.get(j)).policy, ((UploadParams) uparams.get(j)).signature, ((UploadParams) uparams.get(j)).bucket, path);
                            if (result != null) {
                                // The compressed cache copy is deleted only on success.
                                FileUtils.deleteRecursively(new File(path));
                                picsJson.put(fileName);
                                localFilteredJson = new JSONArray();
                                for (int m = 0; m < localPicsJson.length(); m++) {
                                    // A null image path keeps all entries, and the short-circuit
                                    // avoids calling contains with null, which would throw.
                                    if ((this.imagePaths.get(j) == null) || (!localPicsJson.getString(m).contains((CharSequence) this.imagePaths.get(j)))) {
                                        localFilteredJson.put(localPicsJson.getString(m));
                                    }
                                }
                                JSONArray json = new JSONArray("[]");
                                localPicsJson = localFilteredJson;
                            } else {
                                this.failedPaths.add(this.imagePaths.get(j));

                                NetworkUtil.reportError(this.context, "result is null!!!");
                            }
                        } else {
                            this.failedPaths.add(this.imagePaths.get(j));
                            NetworkUtil.reportError(this.context, "compress error!!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.failedPaths.add(this.imagePaths.get(j));

                        NetworkUtil.reportError(this.context, e.toString());
                    }
                }
                // Only the local list is written back to prefs, under this schedule's UUID, and
                // only when the loop has run.
                localPics.put(this.scheduleUuid, localPicsJson);
                localPicsPrefs.setLocalPicsUrl(localPics.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The refresh broadcast goes out before any check, so it fires even for "overflow"; results of
     * "" and null both go on to the failure check.
     */
    protected void onUploadFinished(String result) {
        super.onPostExecute(result);
        this.context.sendBroadcast(new Intent("coco.action.schedule.refresh_image"));
        if ((result != null) && (result.equals("overflow"))) {
            return;
        }
        if ((this.failedPaths.size() == 0) && (this.deleteJson == null)) {
            if (this.imagePaths.size() > 0) {
            }
        } else {
            Intent it = new Intent();
            // Concatenating with "" turns a null calendarId into the text "null".
            it.putExtra("calendarID", "" + this.calendarId);
            it.putExtra("scheduleUUID", this.scheduleUuid);
            it.putStringArrayListExtra("list", this.failedPaths);
            if (this.deleteJson == null) {
                this.deleteJson = "[]";
            }
            it.putExtra("delete", this.deleteJson);
            // The next round's start is startOffset plus this round's image count plus one; for
            // example, offset 0 with 3 images gives 4.
            it.putExtra("start", this.startOffset + this.imagePaths.size() + 1);
            it.setAction("coco.action.schedule.upload_image");
            // The follow-up upload is sent to UploadReceiver a minute later, with this round's
            // extras.
            PendingIntent retry = PendingIntent.getBroadcast(this.context, ("" + this.scheduleUuid).hashCode(), it,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The request code is the hash of the schedule UUID, which is "null" when absent. With
            // FLAG_UPDATE_CURRENT, a later round for the same schedule replaces the pending
            // intent's extras, and set() with that same pending intent replaces its alarm.
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // RTC fires by wall-clock time, 60 000 ms from now, and does not wake a sleeping
            // device.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 60 * 1000L, retry);
        }
    }

    protected void onUploadProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if ((this.imagePaths != null) && (this.imagePaths.size() == 0)) {
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadImages((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUploadFinished((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The cast succeeds only because every publishProgress call passes a real Integer[] instead of
     * loose values.
     */
    @Override
    protected void onProgressUpdate(Object[] values) {
        onUploadProgress((Integer[]) values);
    }
}
