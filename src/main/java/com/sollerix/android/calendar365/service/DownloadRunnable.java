/*
 * Downloads the APK on a worker thread and posts the result to the service's handler: message 0
 * carries the file on success, message 1 the same file on failure. Directories and the empty
 * target file are created first, so downloadFile can always open the path for writing.
 */
package com.sollerix.android.calendar365.service;

import android.os.Message;

import java.io.File;

class DownloadRunnable implements Runnable {

    final UpdateService service;
    File dir;
    File apkFile;
    public DownloadRunnable(UpdateService service, File dir, File apkFile) {
        this.service = service;
        this.dir = dir;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        synchronized (this) {
            Message msg = service.handler.obtainMessage();
            // UpdateHandler treats 0 as success; every failure path below changes it to 1 before
            // sending.
            msg.what = 0;
            msg.obj = apkFile;
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                // downloadFile returns the number of bytes written, so an empty body (0 bytes)
                // counts as a failure.
                if (service.downloadFile(service.url, apkFile) > 0) {
                    service.handler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    service.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 1;
                service.handler.sendMessage(msg);
            }
        }
    }
}
