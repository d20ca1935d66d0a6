package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.account.AccountManager;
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
import org.robolectric.shadows.ShadowToast;

/** A new account logo (the cropped picture) uploaded from the account page. */
@RunWith(RobolectricTestRunner.class)
public class LogoUploadJobTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        TestDevice.onWifi(context);
        server = StubServer.start();
        server.store().newUser("hana").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "hana", Md5Util.md5("secret1"), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void croppedPictureBecomesTheFaceAndTheAccountPageHearsOfIt() throws Exception {
        File picture = new File(context.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        ThirdAccountActivity page = Robolectric.buildActivity(ThirdAccountActivity.class).setup().get();

        new LogoUploadTask(page, page).start(new String[] {picture.getPath()});
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(context.getString(R.string.upload_logo_successfully), ShadowToast.getTextOfLatestToast());
        User hana = server.store().userByName("hana");
        assertTrue(hana.head.startsWith("u" + hana.id + "_"));
        assertTrue(shadowOf(page.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "coco.action.logo.update".equals(i.getAction())));
    }
}
