/*
 * Checks that starting a ReminderPlayer on the Robolectric application sets its playing flag and
 * makes the shadow vibrator report vibration, and that stop clears both.
 */
package com.sollerix.coco.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm sound of a reminder: it rings with vibration until stopped. */
@RunWith(RobolectricTestRunner.class)
public class ReminderPlayerTest {
    @Test
    public void startRingsAndVibratesStopEndsBoth() {
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ReminderPlayer player = new ReminderPlayer();

        // Both checks after start run without idling the looper, so start has to begin ringing and
        // vibrating before it returns.
        player.start(context);
        assertTrue(player.playing);
        assertTrue(shadowOf(vibrator).isVibrating());

        player.stop();
        assertFalse(player.playing);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
