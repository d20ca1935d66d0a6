/*
 * Works in two stages. doInBackground runs off the main thread, fetches one signature per entry in
 * images and uploads each compressed copy in order. onPostExecute runs on the main thread, maps
 * the results onto the fragment's picture list and calls sendScheduleUpdate. A null result from
 * the first stage is the failure signal for the second.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.utils.BitmapUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the group schedule's new local pictures (one signature each from m-signatures.do),
 * then lists every picture's server name in the fragment's picNames in display order and
 * continues the save. Any failed upload stops the save with a toast.
 */
class ImageUploadTask extends AsyncTask<Void, Void, List<String>> {
    final GroupScheduleFragment fragment;
    final List<String> images;
    final Context context;

    ImageUploadTask(GroupScheduleFragment fragment, List<String> images, Context context) {
        this.fragment = fragment;
        this.images = images;
        this.context = context;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<UploadPolicy> policies = fragment.loadSignatures(context, images.size());
        // Slot i pairs with image i, so getting fewer signatures than images ends the task at
        // once.
        if (policies.size() != images.size())
            return null;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            UploadPolicy policy = policies.get(i);
            String path = BitmapUtils2.compressImageToCache(context, images.get(i));
            // A picture that fails to compress or upload stops the loop, so a single failure
            // returns null and none of the names are used.
            if (path == null || com.upyun.a.a.a(policy.policy, policy.signature, policy.bucket, path) == null)
                return null;
            names.add(policy.fileName);
        }
        return names;
    }

    @Override
    protected void onPostExecute(List<String> names) {
        if (names == null) {
            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = "http://img.schedule.example/schedule_pics/default/";
        // Cleared first so the list is rebuilt from scratch rather than appended to earlier
        // contents.
        fragment.picNames.clear();
        for (ScheduleImg img : fragment.images) {
            // Type-1 pictures take the name uploaded for their networkPath. The others keep the
            // part of localPath after the prefix, so the prefix plus "a1.jpg" gives "a1.jpg".
            // Pictures matching neither case are left out.
            if (img.type == 1)
                fragment.picNames.add(names.get(images.indexOf(img.networkPath)));
            else if (img.localPath != null && img.localPath.startsWith(prefix))
                fragment.picNames.add(img.localPath.substring(prefix.length()));
        }
        fragment.sendScheduleUpdate();
    }
}
