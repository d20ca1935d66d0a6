/*
 * Opens MessageApprover directly with a message id, content, verification text, acceptType -1 and
 * type 101. It checks that the content is shown in the des view, then taps ignore. The activity
 * should finish with RESULT_OK and return the same messageId with acceptType 0. The qualifiers fix
 * a 360x760 dp xhdpi screen.
 */
package com.sollerix.android.calendar365.messagebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A join request opened from the message box, answered with "ignore". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MessageApproverTest {

    @Test
    public void ignoreReturnsTheMessageAsAnswered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageApprover.class);
        intent.putExtra("messageId", 42L);
        intent.putExtra("content", "小明申请加入日历");
        intent.putExtra("verification", "我是小明");
        // acceptType goes in as -1. Reading it back with a default of -1 means a result without
        // that extra fails the check for 0.
        intent.putExtra("acceptType", -1);
        intent.putExtra("type", 101);
        MessageApprover activity = Robolectric.buildActivity(MessageApprover.class, intent).setup().get();
        assertEquals("小明申请加入日历", ((TextView) activity.findViewById(R.id.des)).getText().toString());

        Screen.tap(activity.findViewById(R.id.ignore));

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(42L, shadow.getResultIntent().getLongExtra("messageId", 0));
        assertEquals(0, shadow.getResultIntent().getIntExtra("acceptType", -1));
    }
}
