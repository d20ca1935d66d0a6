/*
 * Builds an About screen and starts an update check. initViews inflates the layout, fills the
 * labels of two copies of a shared two-row item layout, shows the size of a cache folder on
 * external storage, and attaches a listener to each row, to the logo and to the title bar. Every
 * listener is constructed with this activity. onCreate then calls checkUpdate, which starts one
 * forced Umeng update query and registers a listener for the answer. The package-private fields
 * and the methods showDownloadDialog and startQqContact can be reached from same-package classes,
 * such as those listeners.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.sollerix.coco.utils.FileSizeUtils;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

/**
 * About page
 */
public class CalendarAbout extends BaseActivity {
    ImageView updateNewIcon;
    TextView versionText;
    private View helpAppraisalLayout;
    private View shareCacheLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout helpTopLayout;
    private RelativeLayout helpBottomLayout;
    private RelativeLayout sendEmailLayout;
    private RelativeLayout joinQqLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout shareTopLayout;
    private RelativeLayout shareBottomLayout;
    TextView cacheSizeText;
    int clickCount = 0;
    /**
     * Created when the activity object is constructed, before any view or the Handler exists, and
     * holds a reference to this activity.
     */
    Runnable delayedTask = new CalendarAboutResetTask(this);
    Handler handler;
    UpdateResponse updateResponse;
    boolean updateChecked = false;
    /**
     * Set by checkUpdate on its first run, so later calls do not start a second query or register
     * another listener.
     */
    boolean updateRequested = false;

    /**
     * One instance serves the send-email, join-QQ and feedback rows, so any per-row behaviour has
     * to come from the view passed to it.
     */
    View.OnClickListener contactClickListener = new CalendarAboutClickListener(this);

    private void initViews() {
        // Must run before every findViewById below, which would otherwise return null and fail on
        // the first cast or setVisibility.
        setContentView(R.layout.about_view);
        helpAppraisalLayout = findViewById(R.id.layout_help_appraisal);
        shareCacheLayout = findViewById(R.id.layout_share_cache);
        updateLayout = (RelativeLayout) findViewById(R.id.layout_update);
        updateNewIcon = (ImageView) findViewById(R.id.update_new_icon);
        // The new-version icon starts hidden, and the version label starts with a fixed literal.
        updateNewIcon.setVisibility(View.GONE);
        versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText("\u5df2\u662f\u6700\u65b0\u7248\u672c");

        // The same item layout is included in both containers, so ids such as top_layout are
        // looked up inside each container to reach the right copy, not the first match in the
        // activity.
        helpTopLayout = (RelativeLayout) helpAppraisalLayout.findViewById(R.id.top_layout);
        helpBottomLayout = (RelativeLayout) helpAppraisalLayout.findViewById(R.id.bottom_layout);

        shareTopLayout = (RelativeLayout) shareCacheLayout.findViewById(R.id.top_layout);
        shareBottomLayout = (RelativeLayout) shareCacheLayout.findViewById(R.id.bottom_layout);

        sendEmailLayout = (RelativeLayout) findViewById(R.id.layout_send_email);
        joinQqLayout = (RelativeLayout) findViewById(R.id.layout_join_qq);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);

        helpAppraisalLayout.findViewById(R.id.more_item_top_icon).setVisibility(View.GONE);
        helpAppraisalLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(View.GONE);

        shareCacheLayout.findViewById(R.id.more_item_top_icon).setVisibility(View.GONE);
        shareCacheLayout.findViewById(R.id.more_item_bottom_icon).setVisibility(View.GONE);
        // Only the share/cache container hides its second-row arrow; that row shows the cache size
        // text instead.
        shareCacheLayout.findViewById(R.id.arrow_icon_bottom_second).setVisibility(View.GONE);



        TextView helpText = (TextView) helpAppraisalLayout.findViewById(R.id.more_item_top_text);
        helpText.setText(getResources().getString(R.string.about_help));
        TextView appraisalText = (TextView) helpAppraisalLayout.findViewById(R.id.more_item_bottom_text);
        appraisalText.setText(getResources().getString(R.string.about_appraisal));

        TextView shareText = (TextView) shareCacheLayout.findViewById(R.id.more_item_top_text);
        shareText.setText("\u5206\u4eab\u7ed9\u597d\u53cb");
        TextView cleanCacheText = (TextView) shareCacheLayout.findViewById(R.id.more_item_bottom_text);
        cleanCacheText.setText(getResources().getString(R.string.about_clean_cache));



        updateLayout.setOnClickListener(new CalendarAboutUpdateListener2(CalendarAbout.this));
        helpTopLayout.setOnClickListener(new CalendarAboutHelpListener(CalendarAbout.this));
        helpBottomLayout.setOnClickListener(new CalendarAboutRateListener(CalendarAbout.this));
        shareTopLayout.setOnClickListener(new CalendarAboutShareListener(CalendarAbout.this));
        cacheSizeText = (TextView) shareCacheLayout.findViewById(R.id.more_item_right_second_text);
        // The double from getCacheSizeMb is concatenated directly, so a return of 1.5 displays as
        // "1.5MB", with no rounding applied here.
        cacheSizeText.setText(getCacheSizeMb() + "MB");
        cacheSizeText.setVisibility(View.VISIBLE);
        shareBottomLayout.setOnClickListener(new CalendarAboutClearCacheListener(CalendarAbout.this));

        sendEmailLayout.setOnClickListener(contactClickListener);
        joinQqLayout.setOnClickListener(contactClickListener);
        feedbackLayout.setOnClickListener(contactClickListener);
        initTitleBar();

        // Created inside initViews, which onCreate calls, so it is bound to the main thread's
        // Looper.
        handler = new Handler();

        findViewById(R.id.about_logo).setOnClickListener(new CalendarAboutVersionListener(CalendarAbout.this));
    }

    /**
     * Auto popup is turned off, so the registered listener receives the response instead of a
     * built-in dialog appearing. The channel is set to "update" before forceUpdate sends the
     * query.
     */
    private void checkUpdate() {
        if (!updateRequested) {
            updateRequested = true;
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setChannel("update");
            UmengUpdateAgent.forceUpdate(this);
            UmengUpdateAgent.setUpdateListener(new CalendarAboutUpdateListener(CalendarAbout.this));
        }
    }

    /**
     * The path is the external storage root plus "/coco/cache/". The second argument, 3, is passed
     * through to FileSizeUtils unchanged.
     */
    private double getCacheSizeMb() {
        return FileSizeUtils.getFileSize(Environment.getExternalStorageDirectory()
                + "/coco/cache/", 3);
    }

    /**
     * The dialog text comes from the online config parameter "cache_title". A null value, an empty
     * value or the literal text "null" shows nothing, and so does a missing network connection.
     * The positive button gets a listener built with this activity, and the negative button gets
     * none.
     */
    final void showDownloadDialog() {
        String downloadCaption = MobclickAgent.getConfigParams(this, "cache_title");
        if (downloadCaption != null && !downloadCaption.equals("") && !downloadCaption.equals("null")) {
            if (!NetworkUtil.isNetworkAvailable(this))
                return;

            AlertDialogBuilder acceptDialog = new AlertDialogBuilder(this);
            acceptDialog.setMessage(downloadCaption);
            acceptDialog.setPositiveButton(R.string.download_and_install, new CalendarAboutCacheListener(CalendarAbout.this));
            acceptDialog.setNegativeButton(R.string.temporarily_install, null);
            acceptDialog.create().show();
        }
    }

    /**
     * Hides the right title button. The left button gets a close listener, and the title text
     * itself gets a separate listener, both built with this activity.
     */
    private void initTitleBar() {
        findViewById(R.id.title_right_button).setVisibility(View.GONE);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new CalendarAboutCloseListener(CalendarAbout.this));
        Button titleButton = (Button) findViewById(R.id.title_text_button);
        titleButton.setText(getResources().getString(R.string.about));
        titleButton.setOnClickListener(new CalendarAboutDebugListener(CalendarAbout.this));
    }

    /**
     * The intent carries only a data URI and no action. The key is appended raw after a query
     * value that is already percent-encoded. Returns true if startActivity does not throw, and
     * false on any exception, such as when no installed app handles the mqqopensdkapi scheme.
     */
    public boolean startQqContact(String key) {
        Intent intent = new Intent();

        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Only delegates to the base behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The views and the update query are set up before the base class's onCreate runs.
     */
    protected void onCreate(Bundle state) {
        initViews();
        checkUpdate();
        super.onCreate(state);
    }

    /**
     * Returning false means Android displays no options menu, whatever the base call added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return false;
    }
}
