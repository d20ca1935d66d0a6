package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.huangli.data.DatabaseHelper;
import com.sollerix.huangli.data.HuangliInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The almanac day (HuangLiDetail) and the lucky-day query it leads to, on the shipped huangli.zip data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HuangliJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
    }

    private static String text(HuangLiDetail detail, int id) {
        return ((TextView) detail.dayView.findViewById(id)).getText().toString();
    }

    @Test
    public void almanacDayShowsTheShippedDataAndTheButtonsMoveByOneDay() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.FEBRUARY, 10, 12, 0, 0);
        Intent intent = new Intent(context, HuangLiDetail.class).putExtra("date", day.getTimeInMillis());

        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class, intent).setup().get();
        assertEquals("10", text(detail, R.id.day));
        assertEquals("公元2024年2月", text(detail, R.id.time_title_text));
        // 2024-02-10 as cn.6tail:lunar 1.6.3 gives it (the generator's source).
        assertEquals("嫁娶   开光   求嗣   会亲友   安床   牧养   塑绘   针灸", text(detail, R.id.yi));
        // 宜 and 忌 each get their own lines, one below the other
        TextView yi = (TextView) detail.dayView.findViewById(R.id.yi), ji = (TextView) detail.dayView.findViewById(R.id.ji);
        assertTrue(yi.isShown() && yi.getWidth() > 0 && ji.isShown() && ji.getHeight() > 0);
        assertTrue(yi.getBottom() <= ji.getTop());
        assertEquals("喜神-东北", text(detail, R.id.xishen));
        assertEquals("甲不开仓财物耗散辰不哭泣必主重丧", text(detail, R.id.pzu_text));
        // 子时 is 天牢 (bad), 寅时 司命 (good); 丑时's 喜神 is 西北.
        assertEquals(context.getString(R.string.xion), detail.shichenRows.get(1).get("jishi"));
        assertEquals(context.getString(R.string.ji_name), detail.shichenRows.get(3).get("jishi"));
        assertEquals("西北", detail.shichenRows.get(2).get("xishen"));

        detail.dayView.findViewById(R.id.right_bt).performClick();
        assertEquals("11", text(detail, R.id.day));
        detail.dayView.findViewById(R.id.left_bt).performClick();
        detail.dayView.findViewById(R.id.left_bt).performClick();
        assertEquals("9", text(detail, R.id.day));
    }

    @Test
    public void luckyDayQueryFindsAMonthsWeddingDaysUnderEitherName() {
        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class).setup().get();
        detail.findViewById(R.id.title_jiri_button).performClick();
        Intent toQuery = shadowOf(detail).getNextStartedActivity();
        assertEquals(HuangliJiRiQuery.class.getName(), toQuery.getComponent().getClassName());
        // One day stored under the other name, 结婚, is found with the 嫁娶 days.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase().execSQL("UPDATE huangli SET yi = ? WHERE day = ?", new Object[] { "结婚", 20240203 });
        helper.close();

        HuangliJiRiQuery query = Robolectric.buildActivity(HuangliJiRiQuery.class, toQuery).setup().get();
        assertEquals("宜(嫁娶)", ((TextView) query.findViewById(R.id.jiri_result_text)).getText().toString());
        query.startYear = query.endYear = 2024;
        query.startMonth = query.endMonth = Calendar.FEBRUARY;
        query.startDay = 1;
        query.endDay = 29;
        query.queryResults();
        List<Integer> days = new ArrayList<>();
        for (HuangliInfo info : query.results) {
            days.add(info.getDay());
        }
        // The February 2024 days whose yi holds 嫁娶 in cn.6tail:lunar 1.6.3, plus the 结婚 day.
        assertEquals(Arrays.asList(20240202, 20240203, 20240209, 20240210, 20240213, 20240218, 20240221, 20240222,
                20240225), days);
        ListView list = (ListView) query.findViewById(R.id.jiri_result_list);
        assertEquals(9, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Intent toDay = shadowOf(query).getNextStartedActivity();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(toDay.getLongExtra("jiriTime", 0));
        assertEquals(3, shown.get(Calendar.DAY_OF_MONTH));
    }
}
