package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.StubServer;
import com.sollerix.stubserver.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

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

/**
 * A new account face from the account page (更多 → the account row → 头像 → album or camera → the crop screen → 选取):
 * the server holds the photo's square, and the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoUploadJobTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The phone's media store, as far as the system calls it when an app of target 22 hands the camera a file:// output
     * (Intent.migrateExtraStreamToClipData): it scans the file in and serves it under a content URI, which the camera writes.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private File scanned;
        @Override public Bundle call(String method, String path, Bundle extras) {
            scanned = new File(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(scanned, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        TestDevice.onWifi(context);
        TestDevice.mountStorage();
        server = StubServer.start();
        server.store().newUser("hana").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "hana", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A photo of one colour where a gallery or camera leaves it; its colour. */
    static int photo(OutputStream to, int width, int height, int colour) throws Exception {
        try (OutputStream out = to) {
            Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return colour;
    }

    /** The colour a view shows at (x, y) of its own. */
    public static int shown(View view, int x, int y) {
        Bitmap window = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        view.getRootView().draw(new Canvas(window));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return window.getPixel(at[0] + x, at[1] + y);
    }

    /** Close to the colour in each channel (a JPEG's colours move a little). */
    public static boolean near(int colour, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (actual >> shift & 0xff)) > 12) return false;
        }
        return true;
    }

    /**
     * Answers the picker that the page started as the phone's gallery (an album photo, the same each time) or camera
     * (a new photo); then, on the crop screen that the page opens, the photo shows (viewed in target/screens/NAME.png)
     * and 选取 hands the result back to the page. Gives the photo's colour.
     */
    public static int pickAndCrop(Activity page, String name) throws Exception {
        Intent picker = shadowOf(page).getNextStartedActivity();
        int colour;
        if (Intent.ACTION_GET_CONTENT.equals(picker.getAction())) {
            File album = new File(page.getCacheDir(), "album.png");
            colour = photo(new FileOutputStream(album), 300, 200, 0xff2e7d32);
            shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        } else {
            colour = photo(new ParcelFileDescriptor.AutoCloseOutputStream(page.getContentResolver().openFileDescriptor(
                    picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w")), 240, 320, 0xffef6c00);
            shadowOf(page).receiveResult(picker, Activity.RESULT_OK, null);
        }
        Intent intent = shadowOf(page).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View square = crop.findViewById(R.id.crop);
        Screen.waitUntil(() -> near(colour, shown(square, square.getWidth() / 4, square.getHeight() / 2)));
        Screen.shot(crop, name);
        Screen.tap(crop.findViewById(R.id.select));
        assertTrue(crop.isFinishing());
        shadowOf(page).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return colour;
    }

    /** The server's stored picture of that name holds the colour all over. */
    public static void assertStored(StubServer server, String name, int colour) {
        byte[] jpeg = Base64.getDecoder().decode(server.store().table("upyun").get(name).optString("file"));
        Bitmap stored = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        for (int[] at : new int[][] {{5, 5}, {stored.getWidth() / 2, stored.getHeight() / 2}, {stored.getWidth() - 5, stored.getHeight() - 5}}) {
            assertTrue(Integer.toHexString(stored.getPixel(at[0], at[1])), near(colour, stored.getPixel(at[0], at[1])));
        }
    }

    @Test
    public void aPhotoFromTheAlbumTwiceAndFromTheCameraBecomesTheFace() throws Exception {
        // the main screen → 更多 → the account row
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.tap(tab.findViewById(R.id.goto_four_layout));
        View more = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:3").getView();
        Screen.tap(more.findViewById(R.id.logo_layout).findViewById(R.id.top_layout));
        ThirdAccountActivity page = Robolectric.buildActivity(ThirdAccountActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        User hana = server.store().userByName("hana");
        // the same album photo twice (the second time the image loader answers from its memory cache), then a camera photo
        for (int pick = 0; pick < 3; pick++) {
            Screen.tap(page.findViewById(R.id.logo_layout));
            Screen.tap(ShadowDialog.getLatestDialog().findViewById(pick < 2 ? R.id.album : R.id.cam));
            String before = hana.head;
            ShadowToast.reset();
            int colour = pickAndCrop(page, "Crop-face-" + pick);
            Screen.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(context.getString(R.string.upload_logo_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(hana.head.startsWith("u" + hana.id + "_") && !hana.head.equals(before));
            assertStored(server, hana.head, colour);
        }
        // the page shows the new face
        Screen.waitUntil(() -> near(0xffef6c00, shown(page.logoIcon, page.logoIcon.getWidth() / 2, page.logoIcon.getHeight() / 2)));
        Screen.shot(page, "account-new-face");
    }
}
