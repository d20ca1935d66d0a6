/*
 * Downloads an APK named by the start intent's extras into AppDownload on external storage, shows
 * progress in notification 0, and hands the result to UpdateHandler. onStartCommand stores the
 * extras in package-private fields, builds the notification objects and starts DownloadRunnable on
 * a new thread. That thread calls downloadFile and posts message 0 or 1 to the handler. The
 * handler, DownloadRunnable and the follow-up tasks all read these shared fields, so the fields
 * are filled in before the thread starts.
 */
package com.sollerix.android.calendar365.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.squareup.okhttp.Response;
import com.sollerix.coco.Login;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UpdateService extends Service {

    /**
     * Each start overwrites these fields, which the handler and tasks read; 0 for icon means no
     * icon was supplied.
     */
    int icon;
    String title;
    String filename;
    String url;
    String from;
    String pkg;
    NotificationManager notificationManager = null;
    NotificationCompat.Builder notificationBuilder = null;

    private Intent loginIntent = null;
    Intent updateIntent = null;
    PendingIntent pendingIntent = null;

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * service.
     */
    Handler handler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no extras to download from, so the service returns without doing
        // anything.
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }

        title = intent.getStringExtra("title");
        filename = intent.getStringExtra("filename");
        url = intent.getStringExtra("url");
        icon = intent.getIntExtra("icon", 0);
        from = intent.getStringExtra("from");
        pkg = intent.getStringExtra("pkg");
        // Without a network the extras are stored but no notification or download starts.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return super.onStartCommand(intent, flags, startId);
        }

        /*判断SD卡是否可用*/
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File dir = new File(Environment.getExternalStorageDirectory(), "/AppDownload/");
            // The file name is the filename extra plus ".apk"; an existing file is overwritten by
            // downloadFile.
            File apkFile = new File(dir.getPath(), filename+".apk");

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this);
            updateIntent = new Intent(this, UpdateService.class);

            loginIntent = new Intent(this, Login.class);
            // While the download runs, tapping the notification opens Login; downloadFile reuses
            // this PendingIntent for each progress update.
            pendingIntent = PendingIntent.getActivity(this, 0, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Falls back to the app's own icon when the caller passes no icon.
            if(icon == 0) {
                notificationBuilder.setSmallIcon(R.drawable.icon);
            } else {
                notificationBuilder.setSmallIcon(icon);
            }
            notificationBuilder.setTicker("开始下载");
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText("0%");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(0, notificationBuilder.build());

            // The download runs off the service's thread; the result comes back through the
            // handler.
            Thread thread = new Thread(new DownloadRunnable(this, dir, apkFile));
            thread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Streams the response body into toFile in 4 KB chunks and returns the total bytes written. It
     * throws on a non-success response and updates notification 0 roughly every 10 percent.
     */
    public long downloadFile(String url, File toFile) throws Exception {
        Response response = null;
        FileOutputStream fos = null;

        // 完成数据
        long sum = 0;

        int progress = 0;

        InputStream is = null;
        try {
            response = HttpRequestUtil.httpGetResponse(this, url);
            if (response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                is = response.body().byteStream();
                fos = new FileOutputStream(toFile, false);
                byte[] buffer = new byte[1024 * 4];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                    sum += len;

                    // 显示下载百分比
                    if (contentLength > 0 && (progress == 0
                            || ((int) (sum * 100 / contentLength) - 10) > progress)) {
                        progress += 10;
                        notificationBuilder
                                .setDefaults(Notification.DEFAULT_SOUND);
                        notificationBuilder.setContentTitle("正在下载" + title);
                        notificationBuilder.setContentText(((int) (sum * 100 / contentLength)) + "%");
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(0, notificationBuilder.build());
                    }

                }
            } else {
                // The body is closed before throwing so the connection is released;
                // DownloadRunnable turns the exception into message 1.
                response.body().close();
                throw new Exception("Coco update failed " + response);
            }
        } finally {
            // Closing the byte stream also closes the response body on the success path.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        return sum;
    }
}
