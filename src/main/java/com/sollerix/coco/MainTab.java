/*
 * Hosts the app's four main tabs as fragments in one content frame and switches between them by
 * showing one and hiding the rest in a single fragment transaction. onCreate builds or recovers
 * the fragments, wires the tab bar, opens the tab named by the "tab_position" extra and sets the
 * discover-tab icon from a stored schedule of remote icons. The heavier start-up work (push
 * registration, update check, weather, remote data, traffic, location) waits for the first
 * window-focus callback and runs once. One broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, covers app and system time actions. The remote tab icons live in
 * static fields, so every instance of the activity shares them.
 */
package com.sollerix.coco;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.fragment.FaxianFragment;
import com.sollerix.coco.fragment.MyGroupFragment;
import com.sollerix.coco.fragment.MyListFragment;
import com.sollerix.coco.fragment.MyMoreFragment;
import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.manager.SplashManager;
import com.sollerix.coco.manager.TrafficManager;
import com.sollerix.coco.g.ActiveUsersPrefs;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.g.FaXianTabPrefs;
import com.sollerix.coco.g.IgnoreUpdatePrefs;
import com.sollerix.coco.g.MoreTabRedDotPrefs;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.g.TimezonePrefs;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.PunchTaskPrefs;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.receiver.ActiveUsersMsgPushReceiver;
import com.sollerix.coco.services.AlarmService;
import com.sollerix.coco.utils.BitmapUtils;
import com.sollerix.coco.utils.FaxianAnimationHelper;
import com.sollerix.coco.utils.LocationHelper;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.weather.entities.WeatherStore;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity. The ViewPager page callbacks it declares are left empty.
 */
public class MainTab extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    FrameLayout contentFrame;

    ArrayList<Fragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager;
    /**
     * Tab bar views. Index i pairs with fragments.get(i) and the tag getFragmentTag(i). selectTab
     * touches all four entries, so onCreate must fill them before its first selectTab call.
     */
    View views[] = new View[4];
    /**
     * Tab whose fragment selectTab pauses on the next switch. It starts from the intent's
     * "tab_position" extra, or 0 when that extra is absent.
     */
    int currentTab = 0;

    RelativeLayout tab_bar;

    /**
     * Registered in registerActionReceiver and released in onDestroy. Its pairing with this
     * activity instance comes from the constructor argument.
     */
    MainTabReceiver receiver = new MainTabReceiver(this);

    /**
     * Reset to null after each commit, because a FragmentTransaction can be committed only once.
     * The next selectTab call then begins a new one.
     */
    private FragmentTransaction transaction = null;
    MessageStatus messageStatus;
    /**
     * onWindowFocusChanged calls initDeferredTasks on every focus change. This flag, cleared on
     * the first run, stops the start-up work from repeating.
     */
    private boolean needInitilize = true;
    Handler handler = new Handler();
    /**
     * Posted by onResume and removed by onPause, so at most one pending copy exists while the
     * activity is in the foreground.
     */
    Runnable task = new MainTabRefreshRunnable(this);
    ImageView faxianIcon;
    ImageView faxianPointer;
    ImageView moreTabRedDot;
    Dialog updateDialog;
    /**
     * volatile, so a write made on another thread is seen by the UI thread.
     */
    volatile Boolean needShowUpdateBox = false;
    File updateFile;
    IgnoreUpdatePrefs updateSettings;
    /**
     * Static, so they are shared by every instance of this activity. Method code 1 fills
     * clickedIcon, 2 fills normalIcon and 4 fills highlightIcon.
     */
    static BitmapDrawable clickedIcon;
    static BitmapDrawable normalIcon;
    static BitmapDrawable highlightIcon;
    /**
     * Set by checkActiveIcons when a new highlight icon must be animated. While it is true,
     * updateFaxianIcon leaves the discover icon alone so the animation is not overwritten.
     */
    boolean addAnimation = false;
    /**
     * Taken in onCreate. initDeferredTasks logs the time from here to the first window focus.
     */
    long createTime = 0;
    /**
     * Filled by saveUpdateFile. When true, showUpdateDialog labels the OK button for installing
     * rather than downloading.
     */
    volatile Boolean updateDownloaded = false;
    /**
     * Counts back presses. dispatchTouchEvent resets it on every touch, so the two presses that
     * close the screen must come with no touch between them.
     */
    int backPressCount = 0;
    private final int delayMs = 1500;
    /** Set by UpdateIgnoreCheckListener from the dialog's "ignore" box. */
    boolean ignored = false;
    /** Set by MainTabDelayRunnable when the app went to the background. */
    boolean pendingRefresh = false;
    /**
     * Written through setLocationChanged.
     */
    boolean locationChanged = false;
    View headerView;
    View bottomBar;
    View moreLayout;

    /** Tab click listeners switch tabs through this. */
    static void selectTab(MainTab tab, int index) {
        tab.selectTab(index);
    }

    final void setHeaderVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the header takes no space and the content below moves up.
        headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setLocationChanged(boolean changed) {
        locationChanged = changed;
    }

    /** A new city: the home tab's today card (DayItemLoader.loadTodayItems) is built again, not taken from its cache. */
    final void setLocationRefreshNeeded(boolean needed) {
        new SeeTodayPrefs(this).setFirstRefresh(needed);
    }

    /** After a login the message status of the new account is fetched. */
    final void afterLogin() {
        syncUserInfo();
    }
    
    /**
     * Stores the discover-tab schedule and warms the image cache for every scheduled icon. The
     * JSON needs both "url_prefix" and "data". Both are saved to FaXianTabPrefs for
     * checkActiveIcons to read later. Each entry's "icon" and "click_icon" (and "highlight_icon"
     * if present) are joined to the prefix and passed to loadIcon with code 3. Code 3 only
     * requests the image and never sets a static drawable.
     */
    public static void preloadIcons(final Context context, String faxianTabJsonString) {
        try {
            JSONObject faxianTabJsonObject = new JSONObject(faxianTabJsonString);
            if (faxianTabJsonObject.has("url_prefix")
                    && faxianTabJsonObject.has("data")) {
                FaXianTabPrefs faXianTabPrefs = new FaXianTabPrefs(context);
                faXianTabPrefs.setPrefix(faxianTabJsonObject.getString("url_prefix"));
                // The raw "data" string is saved before it is parsed as an array. If "data" is not
                // an array, the prefs already hold it when getJSONArray throws.
                faXianTabPrefs.setTabsList(faxianTabJsonObject.getString("data"));

                JSONArray tabArrayJson = faxianTabJsonObject.getJSONArray("data");
                for (int index = 0; index < tabArrayJson.length(); index++) {
                    String prefix = faxianTabJsonObject.getString("url_prefix");
                    JSONObject json = tabArrayJson.getJSONObject(index);
                    // An entry without "icon" or "click_icon" throws a JSONException. The catch
                    // below then ends the loop, so later entries are not preloaded.
                    String icon = json.get("icon").toString();
                    String click_icon = json.get("click_icon").toString();
                    // With prefix P and icon "a.png", the requested URL is P + "a.png". No
                    // separator is added, so the prefix must end with whatever the path needs.
                    loadIcon(context, prefix + icon, 3);
                    loadIcon(context, prefix + click_icon, 3);
                    // highlight_icon is optional. An entry without it only preloads its two
                    // required icons.
                    if(json.has("highlight_icon"))
                        loadIcon(context, prefix + json.optString("highlight_icon", ""), 3);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method codes: 3 always goes straight to ImageLoader. Codes 1, 2 and 4 first try
     * BitmapUtils.loadBitmap and fall back to ImageLoader only when no usable bitmap comes back.
     * On a local hit, code 1 fills clickedIcon, 2 fills normalIcon and 4 fills highlightIcon. Any
     * other code leaves the statics untouched.
     */
    private static void loadIcon(final Context context, String url, final int method) {
        Resources resources = context.getResources();
        // Used only for its intrinsic size. Remote icons are given the same bounds as the bundled
        // discover icon, so a differently sized image takes the same space in the tab bar.
        Drawable originDrawable = resources.getDrawable(R.drawable.tab_faxian);
        if(method==3) {
            ImageLoader.getInstance().loadImage(url, new CachedImageLoadListener(method,originDrawable));
            return;
        }
        Bitmap bm = BitmapUtils.loadBitmap(context, url);
        // A recycled bitmap can no longer be drawn, so it is treated the same as a missing one and
        // fetched again.
        if (bm == null || bm.isRecycled())
            ImageLoader.getInstance().loadImage(url, new CachedImageLoadListener(method,originDrawable));
        else {
            // Code 3 has already returned above, so only codes 1, 2 and 4 reach this branch.
            if (method == 1) {
                clickedIcon = new BitmapDrawable(context.getResources(), bm);
                clickedIcon.setBounds(0, 0, originDrawable.getIntrinsicWidth(), originDrawable.getIntrinsicHeight());
            } else if (method == 2) {
                normalIcon = new BitmapDrawable(context.getResources(), bm);
                normalIcon.setBounds(0, 0, originDrawable.getIntrinsicWidth(), originDrawable.getIntrinsicHeight());
            } else if(method == 4){
                highlightIcon = new BitmapDrawable(context.getResources(), bm);
                highlightIcon.setBounds(0, 0, originDrawable.getIntrinsicWidth(), originDrawable.getIntrinsicHeight());
            }
        }
    }

    /**
     * UmengUpdateAgent.downloadedFile yields the package file when it has already been downloaded.
     * The flag is true only for a non-null file.
     */
    private void saveUpdateFile(UpdateResponse updateInfo) {
        updateFile = UmengUpdateAgent.downloadedFile(this, updateInfo);
        if (updateFile != null) {
            updateDownloaded = true;
        } else {
            updateDownloaded = false;
        }
    }

    /**
     * Marks the chosen tab view as selected and pauses the current fragment if it is resumed. The
     * target fragment is then resumed if the fragment manager already holds it, or added under its
     * tag if not. Finally the target is shown and all others hidden in one commit. Example from
     * tab 0 to 2: fragment 0 gets onPause, "android:switcher:2" is looked up, and if absent
     * fragments.get(2) is added under that tag. index must be 0 to 3, or the views array and
     * fragments list throw.
     */
    private void selectTab(int index) {
        for (int i = 0; i < views.length; i++) {
            views[i].setSelected(false);
        }
        views[index].setSelected(true);

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // currentTab still holds the old tab here, since it is only updated at the end. On the
        // first call from onCreate it equals index, so the target itself is paused and then
        // resumed.
        if (fragments.get(currentTab).isResumed()) {
            fragments.get(currentTab).onPause();
        }

        String tabTag = getFragmentTag(index);
        Fragment fragment = fragmentManager.findFragmentByTag(tabTag);
        // A fragment already in the manager only has its onResume called by hand. A new one gets
        // its lifecycle from the add in this transaction.
        if (fragment != null) {
            fragment.onResume();
        } else {
            fragment = fragments.get(index);
            transaction.add(contentFrame.getId(), fragment, getFragmentTag(index));
        }

        // Every fragment in the list gets an explicit show or hide. A fragment left visible by an
        // earlier switch would otherwise overlap the target in the shared frame.
        for (int k = 0; k < fragments.size(); k++) {
            Fragment f = fragments.get(k);
            if (index == k) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        // commit runs the transaction later on the main thread, but currentTab is set at once.
        // Code that reads currentTab right after this call sees the new tab before the fragments
        // have changed.
        transaction.commit();
        transaction = null;
        currentTab = index;
    }

    /**
     * Uses the remote drawables only when both the clicked and normal icons are loaded. Otherwise
     * it falls back to the bundled selected and unselected images. While addAnimation is set it
     * changes nothing.
     */
    private void updateFaxianIcon(boolean clicked) {
        if(!addAnimation) {
            if (clickedIcon != null && normalIcon != null) {
                if (clicked)
                    ((ImageView) this.findViewById(R.id.goto_three).findViewById(R.id.icon )).setImageDrawable(clickedIcon);
                else
                    ((ImageView) this.findViewById(R.id.goto_three).findViewById(R.id.icon )).setImageDrawable(normalIcon);
            } else {
                if (clicked)
                    ((ImageView) this.findViewById(R.id.goto_three).findViewById(R.id.icon )).setImageResource(R.drawable.tab_faxian_selected);
                else
                    ((ImageView) this.findViewById(R.id.goto_three).findViewById( R.id.icon )).setImageResource(R.drawable.tab_faxian);
            }
        }
    }

    final void loadRemoteData(final boolean force)
    {
        // The force flag is handed to MainTabRefreshTask unchanged. initDeferredTasks passes
        // false.
        new MainTabRefreshTask(this,force).execute();
    }
    
    final void fetchTraffic(boolean forceSync) {
        // A new TrafficManager is created for every call.
        new TrafficManager(this).fetchTraffic(forceSync);
    }


    /**
     * Fills fragments with one fragment per tab, reusing any fragment the manager holds under that
     * tab's tag (for example after a restore) and creating a new one otherwise. Runs from onCreate
     * and again from onRestoreInstanceState. selectTab and dispatchTouchEvent read the list by
     * position, with position 0 cast to MyListFragment.
     */
    private void initFragments() {
        for (int i = 0; i < 4; i++) {
            String fragmentTag = getFragmentTag(i);
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                // A found fragment is appended when it is not yet added or not yet in the list. On
                // the second pass from onRestoreInstanceState, fragments already added and listed
                // are skipped.
                if (!fragment.isAdded() || !fragments.contains(fragment))
                    fragments.add(fragment);
            } else {
                switch (i) {
                    case 0:
                        fragments.add(new MyListFragment());
                        break;
                    case 1:
                        fragments.add(new MyGroupFragment());
                        break;
                    case 2:
                        fragments.add(new FaxianFragment());
                        break;
                    case 3:
                        fragments.add(new MyMoreFragment());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Chooses the discover-tab icon set from the schedule saved by preloadIcons. Among the entries
     * whose display window contains the current moment, the one that started most recently wins.
     * Its normal, clicked and optional highlight icons are then loaded with codes 2, 1 and 4. If
     * no entry fits, the static icons are cleared so the bundled images are used.
     */
    private void checkActiveIcons()
    {
        String tabsList = "";
        FaXianTabPrefs faXianTabPrefs = new FaXianTabPrefs(this);
        tabsList = faXianTabPrefs.getTabsList();
        // Only a stored list that passes the v.a check is parsed.
        if (!v.a(tabsList)) {
            try {
                JSONArray tabListArr = new JSONArray(tabsList);
                // Both display times must match this pattern. A ParseException, like any JSON
                // error, is caught below and leaves the current icons unchanged.
                SimpleDateFormat bf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar now = Calendar.getInstance();
                Date currentTime = now.getTime();
                int fitTimeIndex = -1;
                // Starting at Long.MAX_VALUE means the first entry in its window always takes the
                // lead.
                long time = Long.MAX_VALUE;
                for (int i = 0; i < tabListArr.length(); i++) {
                    JSONObject json = tabListArr.getJSONObject(i);
                    Date showStart = bf.parse(json.getString("display_start_time"));
                    Date showEnd = bf.parse(json.getString("display_end_time"));
                    // Both bounds are strict, so a moment exactly at a start or end time does not
                    // count as inside. Example: windows starting 10:00 and 12:00, both ending
                    // 18:00, checked at 13:00, give elapsed times of 3 h and 1 h, so the 12:00
                    // entry is chosen.
                    if (currentTime.before(showEnd) && currentTime.after(showStart)) {
                        if ((currentTime.getTime() - showStart.getTime()) < time) {
                            time = currentTime.getTime() - showStart.getTime();
                            fitTimeIndex = i;
                        }
                    }
                }
                if (fitTimeIndex > -1) {
                    JSONObject tabJsonObject = tabListArr.getJSONObject(fitTimeIndex);
                    String prefix = faXianTabPrefs.getPrefix();
                    loadIcon(MainTab.this, prefix
                            + tabJsonObject.get("icon"), 2);
                    loadIcon(MainTab.this, prefix
                            + tabJsonObject.get("click_icon"), 1);
                    if(tabJsonObject.has("highlight_icon")) {
                        loadIcon(MainTab.this, prefix
                                + tabJsonObject.get("highlight_icon"), 4);
                        String highlightName = tabJsonObject.getString("highlight_icon");
                        // The animation starts only when the highlight name differs from the one
                        // saved last time and passes the v.a check. Saving the name means each new
                        // highlight icon animates once.
                        if(!faXianTabPrefs.getShowTabName().equals(highlightName) && !v.a(tabJsonObject.getString("highlight_icon"))) {
                            addAnimation = true;
                            faXianTabPrefs.setShowTabName(highlightName);
                        }
                    }
                    // An icon that had to come through ImageLoader may not be loaded yet at this
                    // point. In that case updateFaxianIcon sees a null static and shows the
                    // bundled image.
                    updateFaxianIcon(false);
                    if(addAnimation)
                        updateFaxianAnim();
                } else {
                    // Clearing the shared statics makes updateFaxianIcon and updateFaxianAnim fall
                    // back to bundled images in every instance.
                    clickedIcon = null;
                    normalIcon = null;
                    highlightIcon = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One filter for app broadcasts and system clock changes. TIME_TICK arrives every minute, and
     * only receivers registered in code get it. The receiver stays registered until onDestroy.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("coco.action.after.logout");
        filter.addAction("coco.action.birthday.update");
        filter.addAction("coco.action.calendar.update");
        filter.addAction("coco.action.firstday.change");
        filter.addAction("coco.action.follow.update");
        filter.addAction("coco.action.logo.update");
        filter.addAction("coco.action.message.update");
        filter.addAction("coco.action.note.update");
        filter.addAction("coco.action.schedule.update");
        filter.addAction("coco.action.WEATHER_UPDATE");
        filter.addAction("coco.action.weather.add.delete.sequence.update");
        filter.addAction("coco.action.calendar.follow.change");
        filter.addAction("com.coco.action.slq.change");
        filter.addAction("com.coco.action.hot_spot_update");
        filter.addAction("coco.action.calendar.sequence.update");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.DATE_CHANGED");
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("coco.action.after.login");
        filter.addAction("com.coco.action.tool");
        filter.addAction("coco.action.location.happen.change");
        filter.addAction("com.coco.action.account.update");
        filter.addAction("com.coco.action.group.detail.update");
        filter.addAction("com.coco.action.group.cal.logo.update");
        filter.addAction("com.coco.action.group.schedule.update");

        filter.addAction("coco.action.punch.task.update");
        filter.addAction("coco.action.punch.task.sync");

        filter.addAction("com.coco.action.traffic.update");
        registerReceiver(receiver, filter);
    }

    /**
     * Reads the counts from messageStatus, so onCreate must have set that field first. A positive
     * count is shown through MessageStatus.formatCount. For the group tab, a zero count falls back
     * to the red dot when getGroupDynamicStatus is true, and the dot is hidden whenever a count is
     * shown.
     */
    final void updateTabLabels() {
        TextView myMessageCountText = (TextView) findViewById(R.id.tab_one_label);
        TextView groupMessageCountText = (TextView) findViewById(R.id.tab_two_label);
        ImageView twoRedPoint = (ImageView) findViewById(R.id.tab_two_reddot);
        int myMessageCount = messageStatus.getMyMessageCount();
        if (myMessageCount > 0) {
            myMessageCountText.setText(MessageStatus.formatCount(myMessageCount));
            myMessageCountText.setVisibility(View.VISIBLE);
        } else {
            myMessageCountText.setVisibility(View.GONE);
        }

        int groupMessageCount = messageStatus.getGroupMessageCount();
        if (groupMessageCount > 0) {
            groupMessageCountText.setText(
                    MessageStatus.formatCount(groupMessageCount));
            groupMessageCountText.setVisibility(View.VISIBLE);
            twoRedPoint.setVisibility(View.GONE);
        } else {
            groupMessageCountText.setText("");
            groupMessageCountText.setVisibility(View.GONE);
            boolean status = messageStatus.getGroupDynamicStatus();
            if (status) {
                twoRedPoint.setVisibility(View.VISIBLE);
            } else {
                twoRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the more-tab red dot on at most two launches a day, and only when the user is logged
     * out or has unsynced items. Trace on a new day: the counter is 0, so it becomes 1 and the dot
     * shows. Next launch the counter is 1, so it becomes 2, the dot shows, and then the counter
     * resets to 0 and today's date is saved. Later launches that day match the date and show
     * nothing.
     */
    private void updateMoreTabRedDot() {
        moreTabRedDot = (ImageView) this
                .findViewById(R.id.tab_four_reddot);
        MoreTabRedDotPrefs prefs = new MoreTabRedDotPrefs(
                this);
        SimpleDateFormat bf = new SimpleDateFormat(
                "yyyyMMdd");
        String date = prefs.getTime();
        String currentDate = bf.format(new Date());
        if (!currentDate.equals(date)) {
            if (!LoginHelper.isLoggedIn(this)
                    || getBadgeCount() > 0) {
                int frequency = prefs
                        .getFristEnterCount();
                if (frequency < 2) {
                    prefs.setFristEnterCount(frequency + 1);
                    moreTabRedDot.setVisibility(View.VISIBLE);
                }
                if (frequency == 1) {
                    prefs.setFristEnterCount(0);
                    prefs.setTime(currentDate);
                }
            }
        }
    }

    /**
     * Sums unsynced schedules, birthdays pending sync and unsynced notes. Any positive total keeps
     * the red-dot rule in play for a logged-in user.
     */
    private int getBadgeCount() {
        ScheduleDao scheduleDao = new ScheduleDao(this);
        BirthdayDao2 birthdayDao = new BirthdayDao2(this);
        NoteDao noteDao = new NoteDao(this);
        return scheduleDao.countUnsyncedSchedules()
                + birthdayDao.countPendingSync()
                + noteDao.countUnsynced();
    }

    /**
     * Start-up work moved out of onCreate until the window first gets focus. The network-dependent
     * steps run only if a network is available at that moment. Because needInitilize is cleared
     * first, they are not retried on later focus changes.
     */
    private void initDeferredTasks() {
        if(needInitilize) {
            LogUtil.printConsole("The start time is: Login(" + (System.currentTimeMillis() - CocoApp.lastSyncTime) + "ms) MainTab(" + (System.currentTimeMillis() - createTime) + "ms)");
            needInitilize = false;
            // The delayed refresh is asked for only when the home tab is the one on screen.
            if (fragments.get(0).isVisible()) {
                ((MyListFragment)fragments.get(0)).postDelayedRefresh();
            }
            SyncNotifier.getInstance().attachContext(getApplicationContext());

            // The widget update runs five seconds later on the main thread.
            new Handler().postDelayed(new MainTabWidgetUpdateRunnable(this), 5000L);

            if (NetworkUtil.isNetworkAvailable(this)) {
                registerPush();
                setupUmengUpdate();
                Intent intent = new Intent(MainTab.this, AlarmService.class);
                intent.setAction("coco.action.GET_NOTIFY");
                startService(intent);
                updateWeather();
                loadRemoteData(false);
                fetchTraffic(false);
            }
            AppUpgrader appUpdate = new AppUpgrader(this);
            // The one-off update notice appears only when AppUpgrader.consumeUpdateShow returns
            // true.
            if (appUpdate.consumeUpdateShow()) {
                showUpdateNotice();
            }
            // MainTabInitRunnable runs on its own thread, away from the UI thread.
            new Thread(new MainTabInitRunnable(this,this)).start();
            new LocationHelper(this).startLocating();
            final FeedbackAgent agent = new FeedbackAgent(this);
            agent.closeFeedbackPush();
            // The listener gets this activity, so the result of the feedback conversation sync can
            // reach it.
            agent.getDefaultConversation().sync(new FeedbackSyncListener(this));
        }
    }

    final void syncUserInfo()
    {
        // Does nothing for a logged-out user. afterLogin calls it so the new account's data is
        // fetched.
        if (LoginHelper.isLoggedIn(this)) {
            new MainTabSyncTask(this).execute();
        }
    }

    /**
     * A positive user id binds push to that account as a decimal string, for example 1024 becomes
     * "1024". Any other id registers without an account. StatReporter.uploadIfNewDay runs in both
     * cases.
     */
    private void registerPush() {
        AccountManager accountManager = new AccountManager(this);
        String account = "";
        long userId = accountManager.getAccount().getUserId();
        if (userId > 0) {
            account = String.valueOf(userId);
            XGPushManager.registerPush(getApplicationContext(), account);
        } else {
            XGPushManager.registerPush(getApplicationContext());
        }
        StatReporter.uploadIfNewDay(this);
    }

    /**
     * The refresh time is saved before the worker thread starts. Another call made while the
     * thread is still running then sees a fresh timestamp instead of starting a second fetch.
     */
    private void updateWeather() {
        if (WeatherStore.isMainWeatherStale(this)) {
            SharedPreferences prefs =
                    getSharedPreferences("mainLastUpdateTime",
                            MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("mainLastUpdateTime", System.currentTimeMillis());
            editor.commit();
            new Thread(new WeatherUpdateRunnable(this)).start();
        }
    }

    private void showUpdateNotice() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(true)
                .setTitle(R.string.update_title)
                .setMessage(
                        R.string.update_note)
                .setPositiveButton(R.string.update_bt,
                        new DismissDialogListener(this)).create()
                .show();
    }

    /**
     * Starts the update check. Auto popup is turned off, so the result goes to
     * MainTabUpdateListener. Checks are allowed on any network, not only Wi-Fi.
     */
    private void setupUmengUpdate() {
        updateSettings = new IgnoreUpdatePrefs(this);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new MainTabUpdateListener(this));
    }

    final Boolean hasMarketApp()
    {
        Boolean hasMarket = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.sollerix.coco"));
        int flags = PackageManager.GET_INTENT_FILTERS;
        List<ResolveInfo> resolveInfos = this.getPackageManager().queryIntentActivities(intent,flags);
        if (resolveInfos.size() != 0) {
            hasMarket =true;
        }
        return hasMarket;
    }

    /**
     * Each widget extra on the launch intent maps to one analytics event. The checks are
     * independent, so an intent carrying several extras reports several events.
     */
    private void reportWidgetEvents() {
        if(getIntent() != null && getIntent().hasExtra("widget4x1_faxian"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x1点击发现");

        if(getIntent() != null && getIntent().hasExtra("widget4x1_calendar"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x1点击日历");

        if(getIntent() != null && getIntent().hasExtra("scheduleWidget4x3_date"))
            MobclickAgent.onEvent(this, "610_Widget", "scheduleWidget4x3点击日期");

        if(getIntent() != null && getIntent().hasExtra("scheduleWidget4x3_weather"))
            MobclickAgent.onEvent(this, "610_Widget", "scheduleWidget4x3点击天气");

        if(getIntent() != null && getIntent().hasExtra("widget4x2_weather"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x2点击天气");

        if(getIntent() != null && getIntent().hasExtra("widget4x2_time"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x2点击日期");

        if(getIntent() != null && getIntent().hasExtra("widget4x2_maCalendar"))
            MobclickAgent.onEvent(this, "621_Widget", "widget4x2点击日历按钮");

        if(getIntent() != null && getIntent().hasExtra("widget1x1"))
            MobclickAgent.onEvent(this, "610_Widget", "widget1x1");

        if(getIntent() != null && getIntent().hasExtra("widget4x3_month"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击月视图");

        if(getIntent() != null && getIntent().hasExtra("widget4x3_date"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x3点击日期");

        if(getIntent() != null && getIntent().hasExtra("widget4x4_date"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x4点击日期");

        if(getIntent() != null && getIntent().hasExtra("widget4x4_month"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x4点击日历");

        if(getIntent() != null && getIntent().hasExtra("widget4x4_schedule"))
            MobclickAgent.onEvent(this, "610_Widget", "widget4x4点击日程");
    }

    /**
     * Shows the notice only when TimezonePrefs.checkTimezoneChanged returns true. The button
     * listener receives this activity.
     */
    private void showTimezoneDialog() {
        TimezonePrefs pref = new TimezonePrefs(this);
        if (pref.checkTimezoneChanged()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setCancelable(true)
                    .setMessage(
                                    "发现您所在时区位置有变更，"
                                            + " 特别提醒365日历中的记录为您当前所在地时间。")
                    .setPositiveButton("知道了 ",
                            new LocationChangeDialogListener(this)).create().show();

        }
    }

    /**
     * The animation needs all three remote drawables. If any is still missing, nothing starts and
     * addAnimation stays set.
     */
    private void updateFaxianAnim() {
        if (clickedIcon != null && normalIcon != null && highlightIcon != null) {
            FaxianAnimationHelper.startAnimations(faxianIcon,faxianPointer,normalIcon, highlightIcon, this);
        }
    }

    /**
     * Starts the punch-task sync only for a logged-in user whose stored punch JSON is a non-empty
     * array. A stored string that is not a JSON array is logged and ignored.
     */
    private void checkPunchTasks() {
        PunchTaskPrefs prefs = new PunchTaskPrefs(this);
        String punchJsonList = prefs.getPunchJson();
        if(LoginHelper.isLoggedIn(this) && !v.a(punchJsonList)) {
            try {
                JSONArray jsonArray = new JSONArray(punchJsonList);
                if (jsonArray!=null && jsonArray.length() > 0) {
                    PunchTaskManager.startSync(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tab index 2 gives "android:switcher:2". initFragments and selectTab both use this tag to
     * find a tab's fragment in the manager.
     */
    public String getFragmentTag(long viewId) {
        return "android:switcher:" + viewId;
    }

    /**
     * The order matters: fragments and tab views must exist before the first selectTab, and
     * messageStatus must exist before updateTabLabels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();

        setContentView(R.layout.main_tab_layout);
        fragmentManager = getSupportFragmentManager();

        contentFrame = (FrameLayout) findViewById(R.id.content);
        tab_bar = (RelativeLayout) findViewById(R.id.tab_layout);
        headerView = findViewById(R.id.main_header);
        bottomBar = findViewById(R.id.bottom_bar);
        moreLayout = findViewById(R.id.more_layout);

        // A "tab_position" outside 0 to 3 would make the selectTab call below throw.
        if (getIntent() != null) {
            currentTab = getIntent().getIntExtra(
                    "tab_position", 0);
        }
        faxianIcon = (ImageView) findViewById(R.id.goto_three).findViewById(R.id.icon);
        faxianPointer = (ImageView) findViewById(R.id.goto_three).findViewById(R.id.icon_pointer);

        messageStatus = new MessageStatus(this);

        initFragments();

        views[0] = findViewById(R.id.goto_one);
        views[0].setOnClickListener(new HomeTabClickListener(this));
        findViewById(R.id.goto_one_layuot).setOnClickListener(new HomeTabSecondClickListener(this));
        views[1] = findViewById(R.id.goto_two);
        views[1].setOnClickListener(new GroupTabClickListener(this));
        findViewById(R.id.goto_two_layuot).setOnClickListener(new GroupTabAltClickListener(this));
        views[2] = findViewById(R.id.goto_three);
        views[2].setOnClickListener(new DiscoverTabClickListener(this));
        views[3] = findViewById(R.id.goto_four_layout);
        views[3].setOnClickListener(new MoreTabClickListener(this));

        // Attaches and shows the start tab before the icon, label and red-dot updates.
        selectTab(currentTab);

        checkActiveIcons();
        registerActionReceiver();

        updateTabLabels();
        updateMoreTabRedDot();

        showTimezoneDialog();
        GroupSync.getInstance().startSync(this);
        checkPunchTasks();
        reportWidgetEvents();
        // The listener passed here receives this activity.
        new SplashManager(this).showWelcome(tab_bar, new MyListRefreshListener(this));

        if (getIntent() != null && getIntent().hasExtra("notify_week")) {
            MobclickAgent.onEvent(MainTab.this, "621_NotifyWeekCalendar", "点击通知栏");
        }
    }
    
    /**
     * Records first whether the package is already downloaded, because that decides the OK
     * button's label. The button reads install when downloaded, download when no app store exists,
     * and app store otherwise. Both buttons share one click-listener class built from the same
     * updateInfo. The ignore box reports through UpdateIgnoreCheckListener.
     */
    protected void showUpdateDialog(Context context,final UpdateResponse updateInfo) {
        saveUpdateFile(updateInfo);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateDialog = new Dialog(this, R.style.citys_Dialog);
        View upgradeView = inflater.inflate(R.layout.umeng_update_dialog,
                null);
        ImageView wifi_indicator = (ImageView) upgradeView
                .findViewById(R.id.umeng_update_wifi_indicator);
        TextView content = (TextView) upgradeView
                .findViewById(R.id.umeng_update_content);
        CheckBox check = (CheckBox) upgradeView
                .findViewById(R.id.umeng_update_id_check);

        final Button btnOK = (Button) upgradeView
                .findViewById(R.id.umeng_update_id_ok);
        Button btnCancel = (Button) upgradeView
                .findViewById(R.id.umeng_update_id_cancel);
        btnOK.setTextSize(14);
        btnCancel.setTextSize(14);

        // The indicator is shown when NetworkUtil.getNetworkState(this).isLocated() is false, and
        // hidden otherwise.
        if (!NetworkUtil.getNetworkState(this).isLocated()) {
            wifi_indicator.setVisibility(View.VISIBLE);
        } else {
            wifi_indicator.setVisibility(View.GONE);
        }
        // target_size holds a byte count as text and is divided down to whole megabytes,
        // truncating. "15728640" gives 15, and anything below 1048576 bytes gives 0. Text that is
        // not a number throws NumberFormatException.
        int target_size = (int) (Long.parseLong(updateInfo.target_size) / (1024 * 1024));
        content.setText("最新版本:" + updateInfo.version + "\n" + "新版本大小:"
                + target_size + "M" + "\n" + "\n" + "更新内容" + "\n"
                + updateInfo.updateLog+"\n");

        check.setOnCheckedChangeListener(new UpdateIgnoreCheckListener(this,updateInfo));

        if(updateDownloaded) {
            btnOK.setText("立即安装");
        }
        else {
            if(!hasMarketApp()) btnOK.setText("下载更新");
            else btnOK.setText("应用市场");
        }

        btnOK.setOnClickListener(new UpdateDialogClickListener(this,updateInfo));
        btnCancel.setOnClickListener(new UpdateDialogClickListener(this,updateInfo));
        updateDialog.setContentView(upgradeView);
        updateDialog.show();
    }
    
    /**
     * Looks for a running process named after this package whose importance is
     * IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        if (appProcesses == null)  
            return false;   
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch cancels a half-done double-back exit.
        backPressCount = 0;
        // While the home tab is visible, MyListFragment may consume the touch first. In that case
        // the normal view dispatch is skipped.
        if(fragments.get(0).isVisible()) {
            if(((MyListFragment)fragments.get(0)).dispatchTouch(ev))
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and the second closes the screen. In the shown code the
        // counter only ever holds 0 or 1.
        if(backPressCount == 0) {
            backPressCount++;
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
        } else if(backPressCount == 1) {
            backPressCount = 0;
            MainTab.this.finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in registerActionReceiver.
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
        // Pending ZhugeSDK analytics are flushed as the activity is destroyed.
        ZhugeSDK.getInstance().flush(this.getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in onResume, read this intent's
        // extras instead of the launch intent's.
        setIntent(intent);
        if (getIntent() != null && getIntent().hasExtra("tab_position")) {
            int position = getIntent().getIntExtra("tab_position", 0);
            selectTab(position);
            // Tab 2 is the discover tab, so its icon shows the clicked state only when that tab is
            // selected.
            if(currentTab == 2) {
                updateFaxianIcon(true);
            } else {
                updateFaxianIcon(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending refresh from running while the screen is in the background. onResume
        // posts it again.
        handler.removeCallbacks(task);
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * When set, onRestart requests the notification fetch from AlarmService as soon as a network
     * is available, then clears the flag.
     */
    boolean alarmPending = false;
    /**
     * Starts at 0, so on the first onResume the elapsed time is far above 60000 ms and the refresh
     * runs at once.
     */
    long lastPauseTime;

    @Override
    protected void onRestart() {

        super.onRestart();
        if (alarmPending && NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent(MainTab.this, AlarmService.class);
            intent.setAction("coco.action.GET_NOTIFY");
            startService(intent);
            alarmPending = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats the fragment lookup after the manager has restored its fragments.
        initFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int delay = 0;

        // run at once after a pause of more than a minute, otherwise wait a minute
        if (System.currentTimeMillis() - lastPauseTime > 60000L)
            delay = 0;
        else
            delay = 1000 * 60;
        // Example: a pause 30 s ago gives a 60000 ms delay, while a pause 2 min ago gives 0.
        handler.postDelayed(task, delay);
        ActiveUsersPrefs activeUsersPrefs = new ActiveUsersPrefs(this);
        activeUsersPrefs.setLastOpenDate(Calendar.getInstance().getTimeInMillis());
        // Each resume saves the open time and cancels the active-user reminder alarm.
        ActiveUsersMsgPushReceiver.cancelAlarm(this);
        if(getIntent() != null && getIntent().hasExtra("activeUsersMsgPush") && getIntent().getBooleanExtra("activeUsersMsgPush", false)) {
            MobclickAgent.onEvent(this, "621_ActiveUsersMsgPushNotify", "点击率");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus loss as well as gain. Only the first call does any work.
        initDeferredTasks();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs five seconds after the user leaves, on the main thread.
        new Handler().postDelayed(new MainTabDelayRunnable(this),5 * 1000);
    }
}
