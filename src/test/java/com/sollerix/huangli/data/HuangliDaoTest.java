/*
 * Shows an AlmanacPicker built with 1 and 4, taps its positive button, and checks that the dialog
 * closed and handed itself to the listener with its selections. The chosen item is resolved
 * through the almanac_array resource.
 */
package com.sollerix.huangli.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lucky-day picker (the day info and the query on the shipped database are in HuangliJobTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HuangliDaoTest {

    @Test
    public void pickerHandsBackTheChosenKindAndItem() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only assign into an effectively final
        // holder.
        final AlmanacPicker[] picked = new AlmanacPicker[1];
        AlmanacPicker picker = new AlmanacPicker(context, 1, 4).setPickListener(p -> picked[0] = p);
        picker.show();

        Screen.tap(picker.findViewById(R.id.positive_button));

        assertFalse(picker.isShowing());
        assertEquals(1, picked[0].getYiSelection());
        // getYiDataSelection indexes almanac_array; the entry at that index must be "开市".
        assertEquals("开市", context.getResources().getStringArray(R.array.almanac_array)[picked[0].getYiDataSelection()]);
    }
}
