/*
 * Exercises both picture paths of a shared calendar against the stub server: a logo from the
 * calendar's preview page, and a background from its detail page. setUp creates a user and a
 * calendar on the server and logs that user in. detailPage walks the UI from the main tab to the
 * detail page and keeps the calendar screen in a field. Each test loops over picture sources,
 * letting LogoUploadJobTest's pickAndCrop supply a picture and return its colour. After each crop
 * the test waits for the success message, compares the server's stored file with that colour, and
 * samples the colour on screen.
 */
package com.sollerix.coco.view;

import static com.sollerix.coco.LogoUploadJobTest.assertStored;
import static com.sollerix.coco.LogoUploadJobTest.near;
import static com.sollerix.coco.LogoUploadJobTest.pickAndCrop;
import static com.sollerix.coco.LogoUploadJobTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.LogoUploadJobTest;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A shared calendar's owner crops a picture (from the album, or the camera) on the crop screen into the calendar's
 * logo, or cuts its background on the background crop screen: the server holds the photo's pixels, and the calendar
 * shows its new background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * The calendar as created on the server; its "id" keys the server's calendar map in stored.
     */
    private JSONObject club;
    /**
     * Set by detailPage. The background test samples its bg_layout after each crop, so detailPage
     * must run before that.
     */
    private Activity calendar;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // Registers LogoUploadJobTest's provider under the media store authority, so media store
        // URIs resolve to it in the sandbox.
        Robolectric.setupContentProvider(LogoUploadJobTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StubServer.start();
        User erin = server.store().newUser("erin");
        erin.setPassword("secret1");
        club = server.store().newCalendar(erin.id, "读书会", "每周一本书");
        // loginAndInit takes the MD5 of the password here. "ok" is its success answer, so a failed
        // login stops the test in setUp.
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "erin", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the activity that the page started, and lets it draw. */
    private static Activity opened(Activity page) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // activity that was started. Its class is loaded by name and built through setup, so the
        // new screen is created, resumed and drawn.
        Intent intent = shadowOf(page).getNextStartedActivity();
        try {
            Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Screen.idle();
            return next;
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** 共享日历 (its first-use guide closed) → the calendar (its first-use hints tapped away) → 资料: the calendar's detail page. */
    private Activity detailPage() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_two));
        Screen.tap(opened(tab).findViewById(R.id.now_experience));
        // The calendar list lives in the tab's fragment tagged "android:switcher:1". Rows appear
        // only after the list has loaded, so the wait must come before tapping row 0.
        ListView groups = (ListView) tab.getSupportFragmentManager().findFragmentByTag("android:switcher:1").getView().findViewById(R.id.list);
        Screen.waitUntil(() -> groups.getChildCount() > 0);
        Screen.tapItem(groups, 0);
        Screen.idle();
        calendar = opened(tab);
        // Waits for a view with this id to appear, then keeps tapping while one is shown. This
        // clears any number of hints in a row before the detail button is reached.
        Screen.waitUntil(() -> calendar.findViewById(123143212) != null);
        for (View hint; (hint = calendar.findViewById(123143212)) != null && hint.isShown(); ) {
            Screen.tap(hint);
        }
        Screen.tap(calendar.findViewById(R.id.group_detail));
        Activity detail = opened(calendar);
        // The calendar's name on the detail page shows that its data has loaded.
        Screen.waitUntil(() -> Screen.find(detail.getWindow().getDecorView(), "读书会") != null);
        return detail;
    }

    /** The server's file name of the calendar's picture (in its URL). */
    private String stored(String key) {
        String url = server.store().calendars.get(club.optLong("id")).optString(key);
        // The file name follows "name=", and +5 skips those five characters: a URL ending
        // "?name=a1.png" gives "a1.png".
        return url.substring(url.indexOf("name=") + 5);
    }

    @Test
    public void theLogoIsTheCroppedPhotoFromTheAlbumTwiceAndFromTheCamera() throws Exception {
        Activity detail = detailPage();
        // Tapping the title opens the preview page that holds the logo row.
        Screen.tap(detail.findViewById(R.id.tv_title));
        Activity preview = opened(detail);
        View logoRow = preview.findViewById(R.id.group_preview_touxiang_layout);
        // the same album photo twice (the second time the image loader answers from its memory cache), then a camera photo
        for (int pick = 0; pick < 3; pick++) {
            Screen.tap(logoRow);
            // Picks 0 and 1 take the album button and pick 2 the camera button.
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(pick < 2 ? R.id.album : R.id.cam));
            // Clears earlier toasts so the wait below matches only this round's success toast, not
            // the previous round's.
            ShadowToast.reset();
            // The returned colour is what the server's file must hold; the name tags this round.
            int colour = pickAndCrop(preview, "Crop-logo-" + pick);
            Screen.waitUntil(() -> "设置头像成功".equals(ShadowToast.getTextOfLatestToast()));
            assertStored(server, stored("logo"), colour);
        }
        ImageView logo = (ImageView) preview.findViewById(R.id.group_preview_touxiang);
        // After the last round, waits until the logo's centre pixel is near the opaque ARGB colour
        // 0xffef6c00.
        Screen.waitUntil(() -> near(0xffef6c00, shown(logo, logo.getWidth() / 2, logo.getHeight() / 2)));
        Screen.shot(preview, "GroupPreviewDetailActivity-new-logo");
    }

    @Test
    public void theBackgroundIsCutFromAnAlbumPhotoAndFromACameraPhoto() throws Exception {
        Activity detail = detailPage();
        // item counts down from 1 to 0, the dialog list positions of the two sources.
        for (int item = 1; item >= 0; item--) {
            Screen.tap(detail.findViewById(R.id.bg_and_pwd_layout).findViewById(R.id.top_layout));
            // 相册 (1), then 拍照 (0)
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // tapItem needs both rows laid out as children, so it waits for two.
            Screen.waitUntil(() -> choices.getChildCount() == 2);
            Screen.tapItem(choices, item);
            Screen.idle();
            int colour = pickAndCrop(detail, "GroupBgCrop-" + item);
            // The success text sits in a dialog that must be confirmed before the next round taps
            // the background row again.
            Screen.waitUntil(() -> Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置背景图片成功") != null);
            Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.dialog_ok));
            assertStored(server, stored("background"), colour);
            // the calendar's own screen, under the detail page, shows it behind its month
            View background = calendar.findViewById(R.id.bg_layout);
            // Samples halfway across and a quarter of the way down the calendar screen's
            // background layout.
            Screen.waitUntil(() -> near(colour, shown(background, background.getWidth() / 2, background.getHeight() / 4)));
            Screen.shot(calendar, "GroupCalendar-background-" + item);
        }
    }
}
