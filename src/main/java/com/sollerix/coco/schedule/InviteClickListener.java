/*
 * Starts inviting others to the previewed schedule; a logged-out user is sent to the login prompt
 * instead. Otherwise the schedule's access type is set to 94 and saved. A share bitmap is then
 * taken from the first attached image, or from the bundled share logo when none could be loaded,
 * and is handed to the activity's uploadImage.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;

class InviteClickListener implements View.OnClickListener {
    final SchedulePreviewActivity activity;

    InviteClickListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Bitmap bitmap = null;

        if(!AccountInfo.isLoggedIn(activity)) {
            Intent intent = new Intent(activity, LoginPromoteActivity.class);
            intent.putExtra("hint", "日程邀请需要登录");
            activity.startActivityForResult(intent, 10);
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "邀请未登录");
        } else {
            // Writes and marks the schedule for sync only when the type actually changes.
            if(activity.schedule.getAccessType()!=94) {
                activity.schedule.setAccessType(94);
                activity.scheduleDao.updateScheduleSyncState(activity.schedule);
            }

            if(activity.images!=null && activity.images.size()>0) {
                ScheduleImg image = activity.images.get(0);
                // Type 1 images are loaded from their network path and cropped to the activity's
                // image size; the source is recycled only when extractThumbnail returned a
                // different bitmap, because recycling the returned one would leave it unusable.
                if(image.type==1) {
                    Bitmap bmp = BitmapUtils2.loadScaledBitmap(activity, image.networkPath);
                    bitmap = ThumbnailUtils.extractThumbnail(bmp, activity.imageWidth, activity.imageHeight);
                    if(bitmap!=bmp) {
                        bmp.recycle();
                    }
                } else {
                    // Other images are first looked up in the image loader's disk cache by local
                    // path; a missing file or a failed decode falls back to the network path, with
                    // no thumbnail cropping.
                    File loadedFile = activity.imageLoader.getDiskCache().get(image.localPath);
                    if(loadedFile!=null&&loadedFile.exists()) {
                        try {
                            bitmap = BitmapFactory.decodeFile(loadedFile.getPath());
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(bitmap==null) {
                        bitmap = BitmapUtils2.loadScaledBitmap(activity, image.networkPath);
                    }
                }
            }

            // This fallback keeps a failed or absent image load from handing null to uploadImage.
            if(bitmap== null) {
                bitmap = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.share_logo)).getBitmap();
            }

            activity.uploadImage(bitmap);
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "邀请");

            ZhugeSDK.getInstance().track(activity, "611_日程邀请好友");
        }
    }
}
