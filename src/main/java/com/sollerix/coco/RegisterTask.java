/*
 * Logs the user in after phone registration, in the background, using the username and the MD5
 * hash of the password carried in the Intent. On the UI thread, a result of "ok" clears the
 * first-run guide state, marks the first-install login, toasts success and finishes
 * PhoneRegActivity with RESULT_OK. A null result or any other value shows a failure toast and
 * leaves the activity open. In every case the base DialogTask's dismissDialog is called last.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.FirstGuidePrefs;
import com.sollerix.coco.g.FirstInstallLoginPrefs;
import com.sollerix.coco.utils.CalendarLogoUtils;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.Md5Util;

class RegisterTask extends DialogTask<String, String, String> {
    final PhoneRegActivity activity;
    final Intent intent;

    RegisterTask(PhoneRegActivity activity, Context context, Intent intent) {
        super(context);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected String runInBackground(String... params) {
        AccountManager accountManager = new AccountManager(activity);
        accountManager.getAccount();
        intent.getStringExtra("phone");
        // The raw password extra is hashed before use, so loginAndInit receives only the MD5
        // value.
        String password = Md5Util.md5(intent.getStringExtra("password"));
        intent.getStringExtra("nick");
        intent.getStringExtra("userId");
        String username = intent.getStringExtra("username");
        ScheduleDao scheduleDao = new ScheduleDao(activity);
        // The primary calendar's logo URL is read before login and is set as the logo only
        // when login returns "ok".
        String logoUrl = scheduleDao.getPrimaryCalendar().getLogo();
        // A fresh AccountManager performs the login, and its returned string decides the rest,
        // with "ok" meaning success. The logo read above is applied only on that success path.
        String result = new AccountManager(activity).loginAndInit(activity, username, password, true);
        if(result.equals("ok")){
            CalendarLogoUtils.setCalendarLogo(activity,logoUrl);
        }
        return result;
    }

    @Override
    protected void dismissDialog(String result) {
        if (result == null) {
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        } else {
            if (result.equals("ok")) {
                // 注册成功 
                new FirstGuidePrefs(activity).clearGuideState();
                new FirstInstallLoginPrefs(activity).setLoggedIn(true);
                com.funambol.a.a.b syncer = new com.funambol.a.a.b(activity);
                syncer.c();
                Toast.makeText(activity, R.string.register_ok, Toast.LENGTH_SHORT).show();

                MobclickAgent.onEvent(activity, "enter", activity.getString(R.string.opt_register));

                // RESULT_OK is set before finish, so the caller's result handler sees success.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // 失败, 提示用户
                Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after the outcome handling in every branch, so the result always reaches the base
        // DialogTask.
        super.dismissDialog(result);
    }

}
