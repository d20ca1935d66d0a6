/*
 * Dialog button handler that starts UpdateService, passing as extras a title, a file name, the app
 * package's download URL and the system download-done icon.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.content.Intent;

import com.sollerix.android.calendar365.service.UpdateService;

class LoginUpdateClickListener
  implements DialogInterface.OnClickListener
{
            LoginUpdateClickListener(Login activity) {
                this.activity = activity;
            }

            public void onClick(DialogInterface dialog, int which)
            {
        Intent intent = new Intent(this.activity, UpdateService.class);
        intent.putExtra("title", "365日历");
        intent.putExtra("filename", "365日历");
        intent.putExtra("url", "http://download.calendar.example/coco.apk");
        intent.putExtra("icon", android.R.drawable.stat_sys_download_done);
        this.activity.startService(intent);
            }
    final Login activity;

}
