/*
 * Runs the launch screen. onCreate logs startup statistics and may show a boot advertisement
 * image, which replaces the splash delay. It then does one of three things: blocks with a
 * forced-update dialog, shows the intro guide, or goes on to the calendar checks. checkAndNavigate
 * uses the primary calendar and the trial flag to choose between creating a default calendar and
 * leaving at once, running a sync task, or posting LoginRetryRunnable after splashDelay. onCreate
 * sets splashDelay and startupAd before checkAndNavigate reads them, so that order matters.
 * goToMainOrFinish is the shared exit and opens MainTab unless finishOnLaunch is set.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.g.IntroPrefs;
import com.sollerix.coco.guide.GuideFragment;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.manager.BootAdInfo;
import com.sollerix.coco.manager.BootAdManager;
import com.sollerix.coco.manager.SplashManager;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.funambol.util.v;

public class Login extends BaseFragmentActivity {

    /**
     * Holds the guide fragment created in showGuideFragment so the activity can still reach it
     * after the replace transaction.
     */
    GuideFragment guideFragment;

    /**
     * Milliseconds checkAndNavigate waits before posting LoginRetryRunnable. It is 800 by default
     * and becomes the ad's duration when a boot image is shown. In the pre-release case it is
     * raised to 1000 only if it was 0, for example after an ad whose duration is 0.
     */
    private long splashDelay = 800;
    /**
     * Stays null unless SplashManager reports no pending download and BootAdManager.loadStartupAd
     * returns an ad; only an ad with a non-null bitmap changes the screen.
     */
    BootAdInfo startupAd = null;

    /**
     * Makes the guide container visible before replacing its contents, since the frame would
     * otherwise stay hidden; commit() is asynchronous, so the fragment attaches after this
     * returns.
     */
    private void showGuideFragment() {
        findViewById(R.id.guide_frame).setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        guideFragment = new GuideFragment();
        ft.replace(R.id.guide_frame, guideFragment);
        ft.commit();
    }

    /**
     * When true, the launch ends by only finishing this activity instead of starting MainTab; this
     * class never sets it to true.
     */
    boolean finishOnLaunch = false;

    /**
     * Both branches finish this activity, so Back from the next screen does not return to the
     * splash; MainTab is started only when finishOnLaunch is false.
     */
    final void goToMainOrFinish() {
        if(finishOnLaunch)
            finish();
        else {
            Intent intent = new Intent();
            intent.setClass(Login.this, MainTab.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true only when it has shown the non-cancelable update dialog, which tells onCreate
     * to skip the guide and navigation. It needs forceUpdateEnabled to equal "1" and a non-empty
     * forceUpdateText. For example, forceUpdateVersions "6.2.1,6.2.3" forces the dialog because it
     * contains "6.2.3".
     */
    private boolean checkForceUpdate() {
        if(!"1".equals(MobclickAgent.getConfigParams(this, "forceUpdateEnabled")))
            return false;
        String currentVersion = "6.2.3";
        String updateVersions = MobclickAgent.getConfigParams(this, "forceUpdateVersions");
        String latestVersion = MobclickAgent.getConfigParams(this, "latestVersion");
        // Matching is by plain substring, so any list text containing "6.2.3" counts as a match.
        boolean needUpdate = updateVersions != null && updateVersions.contains(currentVersion);
        // updateVersions 包含 all 时，当前版本不是最新版即强制更新
        if(!needUpdate && updateVersions != null && updateVersions.contains("all") && latestVersion != null)
            needUpdate = !latestVersion.contains(currentVersion);
        if(needUpdate) {
            String updateText = MobclickAgent.getConfigParams(this, "forceUpdateText");
            // Even when an update is required, an empty or missing message skips the dialog and
            // lets startup continue normally.
            if(updateText == null || updateText.equals("")) {
                return false;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.alert);
            builder.setMessage(updateText);
            // Back presses and outside touches cannot dismiss the dialog; its button and the key
            // listener set below handle user input instead.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setPositiveButton(R.string.update, new LoginUpdateClickListener(this));
            Dialog alertDialog = builder.create();
            alertDialog.setOnKeyListener(new LoginBackKeyListener(this));
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Chooses among three outcomes. With no primary calendar it creates the default one and exits
     * at once. On a trial with a calendar it runs LoginSyncTask behind a non-cancelable progress
     * dialog; otherwise it posts LoginRetryRunnable after splashDelay. The trial flag is cleared
     * before either trial branch runs, so the trial path is taken once per flag set.
     */
    private void checkAndNavigate() {
        ScheduleDao dao = new ScheduleDao(this);

        Calendar365 local = dao.getPrimaryCalendar();
        boolean hasCalendar = local != null;
        boolean isTrial = LoginHelper.isTrial(this);
        if(isTrial) {
            LoginHelper.setTrial(Login.this, false);
            if(!hasCalendar) {
                dao.createDefaultCalendar();
                goToMainOrFinish();
            } else {
                new LoginSyncTask(Login.this, Login.this, dao)
                        .setMessageRes(R.string.operating)
                        .setTitleRes(R.string.please_wait)
                        .setDialogEnabled(true)
                        .setCancelable(false).executeTask(new String[0]);
            }
        } else {
            if(!hasCalendar) {
                dao.createDefaultCalendar();
                goToMainOrFinish();
            } else {
                // ClearCacheTask2 starts only when the primary calendar has id 1 and the user is
                // logged in; the delayed post that follows does not wait for it.
                if ((local.getId() == 1) && (LoginHelper.isLoggedIn(Login.this))) {
                    new ClearCacheTask2(Login.this, Login.this).execute();
                }
                new Handler().postDelayed(new LoginRetryRunnable(this), splashDelay);
            }
        }
    }

    /**
     * Each widget extra is checked on its own, so an intent with several of these keys sends one
     * analytics event per key, and an intent with none sends nothing.
     */
    private void reportWidgetEvent() {
        if (getIntent() != null && getIntent().hasExtra("widget1x1")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget1x1");
        }
        if (getIntent() != null && getIntent().hasExtra("widget4x3_month")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击月视图");
        }

        if (getIntent() != null && getIntent().hasExtra("widget4x3_date")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击日期");
        }
        if (getIntent() != null && getIntent().hasExtra("widget4x1_calendar")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x1点击日历");
        }
        if (getIntent() != null && getIntent().hasExtra("scheduleWidget4x3_date")) {
            MobclickAgent.onEvent(this, "610_Widget", "scheduleWidget4x3点击日期");
        }
        if (getIntent() != null && getIntent().hasExtra("widget4x2_date")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x2点击日期");
        }
        if (getIntent() != null && getIntent().hasExtra("widget4x4_date")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x4点击日期");
        }
        if (getIntent() != null && getIntent().hasExtra("widget4x4_month")) {
            MobclickAgent.onEvent(this, "610_Widget", "widget4x4点击日历");
        }
    }

    /**
     * Public entry that reruns only the calendar check and navigation; it does not re-check the
     * forced update or the guide.
     */
    public void onStartupReady() {
        checkAndNavigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the launch time in the app-wide static field before any other startup work.
        CocoApp.lastSyncTime = System.currentTimeMillis();

        StatReporter.recordEventAsync(this, 20011, "");
        BootAdManager.preloadBootImages(this);
        // An open_id extra is recorded as a stat event, labelled with open_label when present and
        // with an empty label otherwise.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("open_id")) {
                if (extras.containsKey("open_label"))
                    StatReporter.recordEventAsync(this, extras.getInt("open_id"), extras.getString("open_label"));
                else
                    StatReporter.recordEventAsync(this, extras.getInt("open_id"), "");
            }
        }

        // Sessions resumed within 60000 ms (one minute) count as the same analytics session;
        // updateOnlineConfig requests the online parameters later read through getConfigParams.
        MobclickAgent.setSessionContinueMillis(60000);
        MobclickAgent.updateOnlineConfig(this);

        account = new AccountManager(this).getAccount();
        setContentView(R.layout.login);

        View viewById = findViewById(R.id.layout);
        ImageView imageView = (ImageView) findViewById(R.id.img);

        // Only the "test" channel shows the internal build label built from the innerversion
        // string.
        if (DisplayUtils.getChannel(this).equals("test")) {
            TextView desc = (TextView) findViewById(R.id.desc_text);
            desc.setText("内部版本(" + getString(R.string.innerversion) + ")");
        }

        SplashManager splashManager = new SplashManager(this);

        // The boot ad is used only when no splash download is needed and the loaded ad has a
        // bitmap. Then splashDelay becomes the ad's duration and the skip button gets a listener.
        // A tap handler is added only when the v.a check on linkUrl is false.
        if(!splashManager.needsDownload()) {
            startupAd = BootAdManager.loadStartupAd(this);
            if(startupAd != null) {
                if(startupAd.bitmap != null) {
                    splashDelay = startupAd.duration;

                    viewById.setBackgroundResource(R.drawable.startup_bg);

                    imageView.setImageBitmap(startupAd.bitmap);
                    StatReporter.recordEventAsync(this, 22001, startupAd.imagePath);
                    MobclickAgent.onEvent(this, "5'9_Login", "显示启动图");
                    if (!v.a(startupAd.linkUrl))
                        imageView.setOnClickListener(new LoginBannerClickListener(this));
                    // Only the exact value "fit" stretches the image to fill the view; any other
                    // value centres it without enlarging it.
                    if (startupAd.scaleType.equals("fit"))
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    else
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    View passButton = findViewById(R.id.pass);
                    passButton.setOnClickListener(new LoginRetryClickListener(this));
                }
            }
        }

        // In the pre-release case a delay of 0 becomes 1000 ms, while the default 800 or a
        // non-zero ad duration is kept.
        if(DisplayUtils.isBeforeRelease(this)) {
            if (splashDelay == 0)
                splashDelay = 1000;
            ImageView shoufaImg = (ImageView) findViewById(R.id.shoufa_img);
            shoufaImg.setImageResource(R.drawable.startup_shoufa_bg);
        }
        // Navigation runs only when no forced-update dialog is up; while the dialog shows, the
        // user stays on this screen.
        if(!checkForceUpdate()) {
            IntroPrefs prefs = new IntroPrefs(this);
            AppUpgrader upgrader = new AppUpgrader(this);
            // The guide is shown instead of navigating when IntroPrefs or AppUpgrader asks for it.
            // saveCurrentVersion runs right after so the upgrader records this version. A
            // first_net_state event reports the city code, or "false" when offline.
            if (prefs.isShow() || upgrader.isShowNewGuide()) {
                showGuideFragment();
                upgrader.saveCurrentVersion();
                if (NetworkUtil.isNetworkAvailable(this))
                    MobclickAgent.onEvent(this, "first_net_state", NetworkUtil.getNetworkState(this).getCityCode());
                else
                    MobclickAgent.onEvent(this, "first_net_state", "false");
                StatReporter.markNewUser(this);
            } else {
                checkAndNavigate();
            }

        }
        // Widget events are reported on every create, even when the update dialog blocks
        // navigation.
        reportWidgetEvent();
    }

    private AccountInfo account;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
