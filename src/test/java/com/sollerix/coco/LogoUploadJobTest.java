package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

/** A new account logo (the cropped picture) uploaded from the account page (更多 → the account row → 头像), then shown there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoUploadJobTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        server = StubServer.start();
        server.store().newUser("hana").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "hana", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the picture through 头像 → album, hands back the crop (CropJobTest) and waits for the upload's toast. */
    private void changeFace(ThirdAccountActivity page, int width, int height) throws Exception {
        File picture = new File(context.getCacheDir(), "face" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap face = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            face.eraseColor(0xff2e7d32);
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screen.tap(page.findViewById(R.id.logo_layout));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.album));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals(Crop.class.getName(), crop.getComponent().getClassName());
        ShadowToast.reset();
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        for (int i = 0; i < 100 && (ShadowToast.getLatestToast() == null || !(page.logoIcon.getBackground() instanceof BitmapDrawable)
                || ((BitmapDrawable) page.logoIcon.getBackground()).getBitmap().getWidth() != width); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void croppedPictureBecomesTheFaceShownOnTheAccountPage() throws Exception {
        // the main screen → 更多 → the account row
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        View more = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
        Screen.tap(more.findViewById(R.id.logo_layout).findViewById(R.id.top_layout));
        ThirdAccountActivity page = Robolectric.buildActivity(ThirdAccountActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        User hana = server.store().userByName("hana");
        for (int width : new int[] {40, 56}) {
            changeFace(page, width, 30);
            assertEquals(context.getString(R.string.upload_logo_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(hana.head.startsWith("u" + hana.id + "_"));
            // the face the server answers is loaded and shown
            assertEquals(width, ((BitmapDrawable) page.logoIcon.getBackground()).getBitmap().getWidth());
            Screen.shot(page, "account-new-face-" + width);
        }
    }
}
