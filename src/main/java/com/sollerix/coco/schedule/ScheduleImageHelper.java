/*
 * Keeps a schedule's pictures in two stores: remote file names in the "pics" array of the
 * schedule's extend JSON, and local file paths in a LocalPicsPrefs JSON object keyed by schedule
 * UUID. getScheduleImages reads both into sorted ScheduleImg lists, with type 0 for remote and
 * type 1 for local, and showThumbnail draws one of them. updateScheduleImages reconciles an edited
 * list with the loaded one: it deletes dropped local files, rewrites the prefs entry and
 * broadcasts an upload request. uploadLocalImages copies local files into the picture folder under
 * user-specific names. The static fields are scratch state written by uploadLocalImages.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.g.LocalPicsPrefs;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.RandomNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleImageHelper {

    /**
     * Name of the file most recently created by uploadLocalImages; it is overwritten for each
     * copied picture, so it holds only the last one.
     */
    static String imageFileName = "";
    /**
     * MD5 of the logged-in user's ID, set at the start of uploadLocalImages; picture paths
     * containing it count as already copied.
     */
    static String userHash = "";


    // 获取所有图片
    public static ArrayList<ScheduleImg> getScheduleImages(Context context, Schedule schedule) {
        // Returns null for a null schedule or a schedule ID of 0, and otherwise a list that may be
        // empty. A user who is not logged in, or one whose extend is null or empty, gets the prefs
        // entry for the UUID. A logged-in extend with a non-empty "pics" array is read from that
        // array, and a present but empty "pics" array falls back to the prefs entry. An extend
        // without "pics" gives an empty list.
        if (schedule == null || schedule.getScheduleId() == 0)
            return null;

        ArrayList<ScheduleImg> images = new ArrayList<ScheduleImg>();
        // sortIndex counts up from 0 across the pictures added, in the order they are read.
        int sortIndex = 0;
        // Folder where copied pictures live; type-0 entries point their networkPath at a file of
        // the same name here.
        String imagePath = Environment.getExternalStorageDirectory().getPath() + "/coco/schedule/";
        if (LoginHelper.isLoggedIn(context)) {
            String extend = schedule.getExtend();
            if (extend == null || extend.equals("")) {
                try {
                    LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
                    String sPicUrls = localPicsPrefs.getLocalPicsUrl();
                    JSONObject jsonPicObject = null;
                    if (sPicUrls == null || sPicUrls.equals(""))
                        jsonPicObject = new JSONObject();
                    else
                        jsonPicObject = new JSONObject(sPicUrls);

                    // Example: prefs {"u1":["/a.jpg","/b.jpg"]} for a schedule with UUID u1 gives
                    // two type-1 images with sortIndex 0 and 1; other UUIDs' entries are ignored.
                    if (jsonPicObject.has(schedule.getUuid())) {
                        JSONArray pics = jsonPicObject.getJSONArray(schedule.getUuid());
                        if (pics.length() > 0) {
                            for (int j = 0; j < pics.length(); j++) {
                                ScheduleImg image = new ScheduleImg();
                                image.type = 1;
                                //本地图片的路径存在networkPath字段
                                image.networkPath = pics.getString(j);
                                image.sortIndex = sortIndex;
                                images.add(image);
                                sortIndex += 1;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 本地json串出错时忽略
                }
            } else {
                try {
                    // A malformed extend only prints the JSONException; pictures added before the
                    // failure are still returned.
                    JSONObject extend_json = new JSONObject(extend);
                    if (extend_json.has("pics")) {
                        JSONArray pics = extend_json.getJSONArray("pics");
                        if (pics != null && pics.length() > 0) {
                            for (int j = 0; j < pics.length(); j++) {
                                ScheduleImg image = new ScheduleImg();
                                // For remote pictures, localPath holds the download URL built from
                                // a fixed server folder plus the name, and networkPath holds the
                                // expected copy in imagePath. The name x.jpg gives networkPath
                                // equal to the external storage path plus /coco/schedule/x.jpg.
                                image.type = 0;
                                image.localPath = "http://images.example/schedule_pics/default/" + pics.getString(j);
                                image.networkPath = imagePath + pics.getString(j);
                                image.sortIndex = sortIndex;
                                images.add(image);
                                sortIndex++;
                            }
                        } else {
                            // Reached when "pics" exists but is an empty array.
                            LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
                            String sPicUrls = localPicsPrefs.getLocalPicsUrl();
                            JSONObject jsonPicObject = null;
                            if (sPicUrls == null || sPicUrls.equals(""))
                                jsonPicObject = new JSONObject();
                            else
                                jsonPicObject = new JSONObject(sPicUrls);

                            if (jsonPicObject.has(schedule.getUuid())) {
                                JSONArray jsonArray = jsonPicObject.getJSONArray(schedule.getUuid());
                                if (jsonArray.length() > 0) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        ScheduleImg image = new ScheduleImg();
                                        image.type = 1;
                                        //本地图片的路径存在networkPath字段
                                        image.networkPath = jsonArray.getString(j);
                                        image.sortIndex = sortIndex;
                                        images.add(image);
                                        sortIndex += 1;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Not logged in: only the prefs entry is read, and a parse error leaves the list as
            // collected so far.
            try {
                LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
                String sPicUrls = localPicsPrefs.getLocalPicsUrl();
                JSONObject jsonPicObject = null;
                if (sPicUrls == null || sPicUrls.equals(""))
                    jsonPicObject = new JSONObject();
                else
                    jsonPicObject = new JSONObject(sPicUrls);

                if (jsonPicObject.has(schedule.getUuid())) {
                    JSONArray pics = jsonPicObject.getJSONArray(schedule.getUuid());
                    if (pics.length() > 0) {
                        for (int j = 0; j < pics.length(); j++) {
                            ScheduleImg image = new ScheduleImg();
                            image.type = 1;
                            //本地图片的路径存在networkPath字段
                            image.networkPath = pics.getString(j);
                            image.sortIndex = sortIndex;
                            images.add(image);
                            sortIndex += 1;
                        }
                    }
                }
            } catch (Exception e) {
                //本地json串出错时忽略
            }
        }
        // The order comes from ScheduleImg's natural ordering, not from the order read above.
        if (images != null && images.size() > 0)
            Collections.sort(images);
        return images;
    }

    /**
     * For a logged-in user, copies each local picture in the prefs object whose path does not yet
     * contain userHash into the picture folder. It adds each copy's name to the schedule's extend
     * "pics" array, saves the schedule and replaces the prefs entry with the new paths. An
     * exception other than the inner extend parse error ends the pass silently: prefs entries
     * already written stay, and setReviseLocalPicsName(true) is not reached.
     */
    public static void uploadLocalImages(Context context) {
        if (!LoginHelper.isLoggedIn(context) )
            return;
        AccountManager  accountManager = new AccountManager(context);
        // Must be set before the loop, which uses it both to detect already copied entries and to
        // name new copies.
        userHash = Md5Util.md5(String.valueOf(accountManager.getAccount().getUserId()));
        try {
            LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
            String sPicUrls = localPicsPrefs.getLocalPicsUrl();
            JSONObject jsonPicObject = null;
            if (sPicUrls == null || sPicUrls.equals(""))
                jsonPicObject = new JSONObject();
            else
                jsonPicObject = new JSONObject(sPicUrls);

            Iterator iterator = jsonPicObject.keys();
            while (iterator.hasNext()) {
                // Each key is a schedule UUID, and its value is a JSON array of paths.
                String uuid = iterator.next().toString();
                String pics = jsonPicObject.getString(uuid);
                JSONArray newArray = new JSONArray();

                JSONArray jsonArray = new JSONArray(pics);
                // Empty arrays are skipped, which leaves their prefs entry and schedule untouched.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ScheduleDao dao = new ScheduleDao(context);
                    JSONObject extend_json = new JSONObject();
                    JSONArray imgs = new JSONArray();
                    // A UUID with no stored schedule still gets its files copied and its prefs
                    // entry rewritten, but no extend update.
                    Schedule schedule = dao.getScheduleByUuid(uuid);
                    if (schedule != null) {
                        String extend = schedule.getExtend();
                        if (extend != null && !extend.equals("")) {
                            try {
                                extend_json = new JSONObject(extend);
                                // New names are appended to the schedule's existing "pics" array,
                                // so earlier remote names are kept.
                                if (extend_json.has("pics"))
                                    imgs = extend_json.getJSONArray("pics");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String localPath = "";
                    for (int i = 0; i < jsonArray.length(); i++)
                        if (jsonArray.getString(i) == null || jsonArray.getString(i).contains(userHash)) {
                            newArray.put(jsonArray.getString(i));
                        } else {
                            // 处理本地图片
                            localPath = jsonArray.getString(i);
                            // Example: userHash h gives a name of the form h_ plus a random part
                            // plus .jpg, and the prefs entry becomes imagePath plus that name.
                            imageFileName = userHash + "_" + RandomNameUtils.generate() + ".jpg";
                            String imagePath = Environment.getExternalStorageDirectory().getPath() + "/coco/schedule/";
                            // 拷贝本地图片到正式目录中，成功后删除原图
                            if (BitmapUtils2.copyFile(localPath, imagePath, imageFileName)) {
                                FileUtils.deleteRecursively(new File(localPath));
                                imgs.put(imageFileName);
                                newArray.put(imagePath + imageFileName);
                            } else {
                                newArray.put(localPath);
                            }
                        }
                    // extend is rewritten with the merged "pics" array even when no picture was
                    // copied.
                    if (schedule != null) {
                        extend_json.put("pics", imgs);
                        schedule.setExtend(extend_json.toString());
                        dao.updateSchedule(schedule);
                    }

                    // Prefs are written as the whole object with this UUID's array replaced.
                    jsonPicObject.put(uuid, newArray);
                    localPicsPrefs.setLocalPicsUrl(jsonPicObject.toString());
                }

            }
            // Reached only when every UUID was processed without an exception.
            localPicsPrefs.setReviseLocalPicsName(true);
        } catch (Exception e) {
            // 本地json串出错时忽略
        }

    }


    // 展示缩略图
    public static void showThumbnail(Context context, ScheduleImg image, ImageView imageView, int width, int height) {
        // Draws a width-by-height thumbnail of image into imageView. Local pictures (type 1) are
        // decoded from networkPath. Remote ones (type 0) use the local copy at networkPath when it
        // decodes, and otherwise ImageLoader fetches localPath, which holds their URL.
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Loader options: a placeholder while loading, a failure image, memory and disk caching,
        // EXIF orientation, and RGB_565, which uses two bytes per pixel instead of ARGB_8888's
        // four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.calendar_nav_item_loading)
                .showImageOnFail(R.drawable.load_pic_fail).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        if (image.type == 1) {
            Bitmap bitmap = null;
            // If the file cannot be decoded, the view is left unchanged.
            bitmap = BitmapUtils2.loadScaledBitmap(context, image.networkPath);
            if (bitmap != null) {
                // extractThumbnail scales and center-crops to the requested size; the source is
                // recycled only when a different bitmap came back, since recycling the bitmap
                // being shown would break it.
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                if (thumbnail != bitmap)
                    bitmap.recycle();
                if (thumbnail != null)
                    imageView.setImageBitmap(thumbnail);
            }
        } else {
            // A null networkPath skips the local attempt and goes straight to the download.
            Bitmap bitmap = null;
            if (image.networkPath != null)
                bitmap = BitmapUtils2.loadScaledBitmap(context, image.networkPath);

            if (bitmap != null) {
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                if (thumbnail != bitmap)
                    bitmap.recycle();

                if (thumbnail != null)
                    imageView.setImageBitmap(thumbnail);
            } else
                imageLoader.displayImage(image.localPath, imageView, options,
                        new ImageViewLoadListener(imageView));

        }
    }


    /**
     * Compares the editor's current pictures with those loaded for a schedule. Local files from
     * loadedPics that no currentPics path contains are deleted, and the prefs entry is rewritten.
     * For a logged-in user, an upload request is broadcast. schedule must be non-null.
     */
    public static void updateScheduleImages(Context context, List<ScheduleImg> currentPics, List<ScheduleImg> loadedPics, Schedule schedule) {
        JSONArray deletedRemotePics = new JSONArray();  //网络删除或者网络图片
        JSONArray deleteList = new JSONArray();//本地删除
        JSONArray localUrlArray = new JSONArray();//本地所有图片
        JSONArray newLocalObject = new JSONArray();//本地所有
        // all collects the local paths from currentPics for upload; together with
        // deletedRemotePics, its size decides whether a broadcast is sent.
        ArrayList<String> all = new ArrayList<String>();   //上传的所有图片
        // Largest sortIndex in currentPics, or 0 when there is none. With indexes 0, 2, 1, start
        // becomes 3.
        int oldLast = 0;    //最大的排序值
        // A null currentPics leaves all empty and start at 1.
        if (currentPics != null) {
            for (int i = 0; i < currentPics.size(); i++) {
                if (currentPics.get(i).type == 1) {
                    all.add(currentPics.get(i).networkPath);
                    localUrlArray.put(currentPics.get(i).networkPath);
                }
                oldLast = Math.max(oldLast, currentPics.get(i).sortIndex);  //添加图片的排序
            }
        }
        int start = oldLast + 1;
        if (loadedPics != null)
            for (int m = 0; m < loadedPics.size(); m++) {
                // Example: loadedPics holds remote R at m=0 and local L1 at m=1, and currentPics
                // holds local L2. L1 is deleted and queued, R is stored at index 0 of
                // deletedRemotePics, and all is [L2].
                ScheduleImg loadedImage = loadedPics.get(m);
                if (loadedImage.type == 1) {   //本地图片
                    // A loaded local picture counts as kept if any current networkPath contains
                    // its path as a substring; otherwise its file is deleted now and its path is
                    // queued for removal from prefs.
                    boolean stillPresent = false;
                    String temp = loadedImage.networkPath;
                    if (currentPics != null && currentPics.size() > 0)
                        for (int k = 0; k < currentPics.size(); k++) {
                            ScheduleImg currentImage = currentPics.get(k);
                            if (currentImage.networkPath != null && currentImage.networkPath.contains(temp))
                                stillPresent = true;
                        }
                    if (!stillPresent) {
                        deleteList.put(temp);
                        FileUtils.deleteRecursively(new File(temp));
                    }
                } else {
                    // isNewImage walks currentPics, so this branch needs it to be non-null.
                    if (isNewImage(currentPics, loadedImage))
                        try {
                            // Stored at index m so positions follow loadedPics; skipped indexes
                            // serialize as null.
                            deletedRemotePics.put(m, loadedImage.localPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }

            }

        //本地删除以及本地图片
        JSONArray keptLocalPics = new JSONArray();   //删除后的列表
        try {
            // The whole prefs object is read and written back; only this schedule's UUID entry
            // changes.
            LocalPicsPrefs localPicsPrefs = new LocalPicsPrefs(context);
            String sPicUrls = localPicsPrefs.getLocalPicsUrl();
            JSONObject jsonPicObject = null;
            if (sPicUrls == null || sPicUrls.equals(""))
                jsonPicObject = new JSONObject();
            else
                jsonPicObject = new JSONObject(sPicUrls);


            // When currentPics has local pictures, the stored array ends up as exactly their paths
            // in either branch. Otherwise the stored array is kept.
            if (jsonPicObject.has(schedule.getUuid()))
                newLocalObject = jsonPicObject.getJSONArray(schedule.getUuid());
            // Rebuilding from localUrlArray drops stored paths that are not in currentPics; in the
            // example the entry becomes [L2].
            if (localUrlArray != null && localUrlArray.length() > 0) {
                if (newLocalObject == null || newLocalObject.length() <= 0) {
                    for (int j = 0; j < localUrlArray.length(); j++)
                        newLocalObject.put(localUrlArray.getString(j));
                } else {
                    newLocalObject = new JSONArray("[]");
                    for (int j = 0; j < localUrlArray.length(); j++)
                        newLocalObject.put(localUrlArray.getString(j));
                }
            }
            // Entries containing a deleted path are left out of keptLocalPics.
            if (deleteList != null && deleteList.length() > 0) {
                keptLocalPics = new JSONArray();
                // A stored path is dropped when it contains any deleted path as a substring, so in
                // the example L1 would be removed and L2 kept.
                for (int k = 0; k < newLocalObject.length(); k++) {
                    boolean deleted = false;
                    for (int m = 0; m < deleteList.length(); m++) {
                        String delete = deleteList.getString(m);
                        if (delete != null && newLocalObject.getString(k).contains(delete))
                            deleted = true;
                    }
                    if (!deleted)
                        keptLocalPics.put(newLocalObject.getString(k));
                }
            } else {
                keptLocalPics = newLocalObject;
            }

            // With no current pictures, the UUID key is removed, not stored as an empty array.
            if (currentPics == null || currentPics.size() == 0) {
                if (jsonPicObject.has(schedule.getUuid()))
                    jsonPicObject.remove(schedule.getUuid());
            } else {
                // keptLocalPics replaces the entry even when it is empty because every stored path
                // was filtered out.
                jsonPicObject.put(schedule.getUuid(), keptLocalPics);
            }
            localPicsPrefs.setLocalPicsUrl(jsonPicObject.toString());
        } catch (Exception e) {
            // 本地json串出错时忽略
        }

        // Sent only when there is a local picture or a remote change. "list" holds local paths,
        // "delete" the deletedRemotePics JSON text, and "start" the first free sort index.
        if (LoginHelper.isLoggedIn(context))
            if (all.size() > 0 || deletedRemotePics.length() > 0) {
                Intent intent = new Intent();
                // The calendar ID is sent as a string and "start" as an int.
                intent.putExtra("calendarID", "" + schedule.getCalendarId());
                intent.putExtra("scheduleUUID", schedule.getUuid());
                intent.putStringArrayListExtra("list", all);   //图片list
                intent.putExtra("delete", deletedRemotePics.toString());
                intent.putExtra("start", start);
                intent.setAction("coco.action.schedule.upload_image");
                context.sendBroadcast(intent);
            }
    }

    /**
     * Returns false as soon as some element's non-null localPath equals image.localPath, and true
     * otherwise, including for an empty list or an image whose localPath is null. In
     * updateScheduleImages, true means the loaded remote picture is not in currentPics.
     */
    public static boolean isNewImage(List<ScheduleImg> images, ScheduleImg image) {
        for (int i = 0; i < images.size(); i++)
            if (images.get(i).localPath != null && images.get(i).localPath.equals(image.localPath))
                return false;
        return true;
    }

}
