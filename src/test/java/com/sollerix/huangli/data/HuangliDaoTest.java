package com.sollerix.huangli.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Day info and lucky-day query from the almanac database unpacked from the huangli.zip asset. */
@RunWith(RobolectricTestRunner.class)
public class HuangliDaoTest {

    @Test
    public void unpackedDatabaseAnswersDayInfoAndLuckyDays() {
        Context context = RuntimeEnvironment.getApplication();
        HuangliDao dao = new HuangliDao();
        assertNull(dao.getDayInfo(20240212, context));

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
}
