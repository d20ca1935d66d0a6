/*
 * Two flows around a schedule's photos. The first stores a schedule with two local photos listed
 * under its uuid in LocalPicsPrefs, opens it from the home list and taps each thumbnail, checking
 * by the colour of the gallery screenshot that the matching photo opens. The second signs in
 * against a stub server, adds a photo in the editor through the photo chooser and its album,
 * saves, and waits for the server to hold one picture. Both tests build each activity from the
 * intent the previous screen started, mirroring the system's navigation.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.AllEdit;
import com.sollerix.coco.GalleryActivity;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.PhotoChooser;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.TestDevice;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocalPicsPrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.nd.EventListView;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A schedule's photos: MainTab → the schedule's row → a photo's thumbnail → the photo, full size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SchedulePhotosJobTest {


    /**
     * Writes a 600×400 PNG filled with a single colour to the app's cache directory with java.awt
     * and returns its path; calling it again with the same name overwrites the file.
     */
    private static String photo(Application app, String name, Color color) throws Exception {
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 600, 400);
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void eachThumbnailOpensItsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops DayItemLoader's static cached day list so the home list is built from this test's
        // database, as SchedulePreviewJobTest.store does.
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        // Marks the add-schedule guide as seen, as for a returning user, so the home tab opens
        // straight on today's list.
        new GuidePrefs(app).dismissGuide("add_schedule_button");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        Schedule schedule = new Schedule();
        schedule.setCalendarId(dao.getPrimaryCalendarId());
        schedule.setTitle("春游");
        // The uuid is the key the LocalPicsPrefs JSON below uses to tie the photo paths to this
        // schedule.
        schedule.setUuid("spring-outing");
        schedule.setStartDate(Calendar.getInstance().getTime());
        schedule.setDuration(3600);
        dao.addSchedule(schedule);
        // its two photos, a red one and a blue one, as the editor keeps a logged-out user's pictures
        new LocalPicsPrefs(app).setLocalPicsUrl(new JSONObject().put("spring-outing", new JSONArray()
                .put(photo(app, "red.png", Color.RED)).put(photo(app, "blue.png", Color.BLUE))).toString());

        // Setting the provider and the schedule up before MainTab starts means its first load of
        // today's list already contains the schedule.
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.tapRow(Screen.shownOfType(tab.getWindow().getDecorView(), EventListView.class), "春游");
        Screen.idle();
        SchedulePreviewActivity preview = Robolectric.buildActivity(SchedulePreviewActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        Screen.idle();
        Screen.shot(preview, "SchedulePhotos-preview");
        ViewGroup thumbnails = (ViewGroup) preview.findViewById(R.id.image_line_1);
        // Opaque ARGB values of Color.RED and Color.BLUE, in the order the paths sit in the JSON
        // array, so thumbnail 0 must open the red photo and thumbnail 1 the blue one.
        int[] colors = {0xffff0000, 0xff0000ff};
        for (int i = 0; i < 2; i++) {
            Screen.tap(thumbnails.getChildAt(i));
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                    shadowOf(preview).getNextStartedActivity()).setup().get();
            Bitmap screen = Screen.shot(gallery, "SchedulePhotos-photo-" + i);
            // The centre pixel lies inside the shown photo, so its colour tells which of the two
            // files the gallery displays.
            assertEquals(colors[i], screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        }
    }

    @Test
    public void aPhotoAddedWhileSignedInIsUploadedWhenTheScheduleIsSaved() throws Exception {
        // The try/finally stops the stub server even when an assertion or wait fails.
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The picture flow here runs with external storage reported as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
            server.store().newUser("grace").setPassword("secret1");
            // The password goes over as its MD5 hash; "ok" is the login result the rest of the
            // test depends on.
            assertEquals("ok", new AccountManager(app).loginAndInit(app, "grace", Md5Util.md5("secret1"), false));
            AllEdit edit = ScheduleDetailsEditJobTest.editorFromHome();
            ScheduleFragment fragment = (ScheduleFragment) edit.getSupportFragmentManager().getFragments().get(0);
            // The add-image entry may sit folded behind the more button; tapping more only when
            // the entry isn't shown keeps the test working in both layouts.
            if (!fragment.rootView.findViewById(R.id.add_image_layout).isShown())
                Screen.tap(fragment.rootView.findViewById(R.id.more_button));
            Screen.tap(fragment.rootView.findViewById(R.id.add_image_layout));
            Intent toChooser = shadowOf(edit).getNextStartedActivity();
            PhotoChooser chooser = Robolectric.buildActivity(PhotoChooser.class, toChooser).setup().get();
            // 相册, and the gallery hands back a red photo
            Screen.tap(chooser.findViewById(R.id.album));
            // The album tap started a pick from the gallery; the test answers that pending intent
            // with RESULT_OK and a file Uri to a freshly written red photo.
            shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(photo(app, "red.png", Color.RED)))));
            // Forwards the chooser's own result code and data to the editor, as the system does
            // when the chooser finishes.
            shadowOf(edit).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            Screen.type(fragment.noteEdit, "春游");
            // The title bar's right text saves the schedule, which starts the upload.
            Screen.tap(edit.findViewById(R.id.title_right_text));

            // The upload completes off the test thread, so the test waits until the stub server's
            // picture table has exactly one row.
            Screen.waitUntil(() -> server.store().table("picture").size() == 1);
        } finally {
            server.stop();
        }
    }
}
