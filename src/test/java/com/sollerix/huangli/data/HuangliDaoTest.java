package com.sollerix.huangli.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sollerix.coco.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lucky-day picker (the day info and the query on the shipped database are in HuangliJobTest). */
@RunWith(RobolectricTestRunner.class)
public class HuangliDaoTest {

    @Test
    public void pickerHandsBackTheChosenKindAndItem() {
        Context context = RuntimeEnvironment.getApplication();
        final AlmanacPicker[] picked = new AlmanacPicker[1];
        AlmanacPicker picker = new AlmanacPicker(context, 1, 4).setPickListener(p -> picked[0] = p);
        picker.show();

        picker.findViewById(R.id.positive_button).performClick();

        assertFalse(picker.isShowing());
        assertEquals(1, picked[0].getYiSelection());
        assertEquals("开市", context.getResources().getStringArray(R.array.almanac_array)[picked[0].getYiDataSelection()]);
    }
}
