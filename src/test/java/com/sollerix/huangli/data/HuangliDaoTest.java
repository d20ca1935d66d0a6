package com.sollerix.huangli.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sollerix.coco.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Day info and lucky-day query from the almanac database unpacked from the huangli.zip asset. */
@RunWith(RobolectricTestRunner.class)
public class HuangliDaoTest {

    @Test
    public void unpackedDatabaseAnswersDayInfoAndLuckyDays() {
        Context context = RuntimeEnvironment.getApplication();
        HuangliDao dao = new HuangliDao();
        assertNull(dao.getDayInfo(20240212, context));
        assertTrue(context.getDatabasePath("Huangli").exists());

        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.openDatabase();
        db.execSQL("INSERT INTO huangli VALUES (20240212, '嫁娶 出行', '动土', '东南', '正北', '冲狗', '东北', '甲不开仓', '除', '厨灶', '金', '室', '西南', '东北', '', '', '子时')");
        db.execSQL("INSERT INTO huangli (day, yi, ji) VALUES (20240213, '祭祀', '嫁娶')");
        helper.close();

        HuangliInfo info = dao.getDayInfo(20240212, context);
        assertEquals("嫁娶 出行", info.getYi());
        assertEquals("动土", info.getJi());
        // The month argument is 0-based.
        List<HuangliInfo> days = dao.getDaysBetween(0, context, "嫁娶", 1, 1, 2024, 29, 1, 2024);
        assertEquals(1, days.size());
        assertEquals(20240212, days.get(0).getDay());
    }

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
