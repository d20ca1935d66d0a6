package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.huangli.data.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The almanac day (HuangLiDetail) and the lucky-day query it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HuangliJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
    }

    /** One row of the almanac database, good hours 23:00-00:59 and 07:00-08:59. */
    private void almanacDay(String day, String yi, String ji) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.openDatabase();
        db.execSQL("INSERT INTO huangli VALUES (" + day + ", '" + yi + "', '" + ji + "', '东南', '正北', '冲狗', '东北', "
                + "'甲不开仓', '除', '厨灶', '金', '室', '西南', '东北', '', '', '23:00-00:59 07:00-08:59')");
        helper.close();
    }

    private static String text(HuangLiDetail detail, int id) {
        return ((TextView) detail.dayView.findViewById(id)).getText().toString();
    }

    @Test
    public void almanacDayShowsItsItemsAndTheButtonsMoveByOneDay() {
        almanacDay("20240210", "结婚 出行", "动土");
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.FEBRUARY, 10, 12, 0, 0);
        Intent intent = new Intent(context, HuangLiDetail.class).putExtra("date", day.getTimeInMillis());

        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class, intent).setup().get();
        assertEquals("10", text(detail, R.id.day));
        assertEquals("公元2024年2月", text(detail, R.id.time_title_text));
        assertEquals("嫁娶   出行", text(detail, R.id.yi));
        assertEquals(context.getString(R.string.ji_name), detail.shichenRows.get(1).get("jishi"));
        assertEquals(context.getString(R.string.xion), detail.shichenRows.get(2).get("jishi"));
        assertEquals(context.getString(R.string.ji_name), detail.shichenRows.get(5).get("jishi"));

        detail.dayView.findViewById(R.id.right_bt).performClick();
        assertEquals("11", text(detail, R.id.day));
        detail.dayView.findViewById(R.id.left_bt).performClick();
        detail.dayView.findViewById(R.id.left_bt).performClick();
        assertEquals("9", text(detail, R.id.day));
    }

    @Test
    public void luckyDayQueryFindsWeddingDaysStoredUnderEitherName() {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 5);
        almanacDay(new SimpleDateFormat("yyyyMMdd").format(soon.getTime()), "结婚", "");
        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class).setup().get();
        detail.findViewById(R.id.title_jiri_button).performClick();
        Intent toQuery = shadowOf(detail).getNextStartedActivity();
        assertEquals(HuangliJiRiQuery.class.getName(), toQuery.getComponent().getClassName());

        HuangliJiRiQuery query = Robolectric.buildActivity(HuangliJiRiQuery.class, toQuery).setup().get();
        assertEquals("宜(嫁娶)", ((TextView) query.findViewById(R.id.jiri_result_text)).getText().toString());
        ListView list = (ListView) query.findViewById(R.id.jiri_result_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent toDay = shadowOf(query).getNextStartedActivity();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(toDay.getLongExtra("jiriTime", 0));
        assertEquals(soon.get(Calendar.DAY_OF_YEAR), shown.get(Calendar.DAY_OF_YEAR));
    }
}
