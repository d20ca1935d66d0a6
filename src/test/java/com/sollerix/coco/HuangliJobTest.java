package com.sollerix.coco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.huangli.data.DatabaseHelper;
import com.sollerix.huangli.data.HuangliInfo;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The almanac day (HuangLiDetail) and the lucky-day query it leads to, on the shipped huangli.zip data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        Screen.tap(detail.dayView.findViewById(R.id.right_bt));
        assertEquals("11", text(detail, R.id.day));
        Screen.tap(detail.dayView.findViewById(R.id.left_bt));
        Screen.tap(detail.dayView.findViewById(R.id.left_bt));
        assertEquals("9", text(detail, R.id.day));
    }

    @Test
    public void aDayInLateJanuaryBeforeLichunShowsTheOldGanzhiYear() {
        // 2021's 立春 is February 3, so January 31 still belongs to 庚子
        Calendar day = Calendar.getInstance();
        day.set(2021, Calendar.JANUARY, 31, 12, 0, 0);
        Intent intent = new Intent(context, HuangLiDetail.class).putExtra("date", day.getTimeInMillis());

        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class, intent).setup().get();
        assertTrue(text(detail, R.id.time_summary_text), text(detail, R.id.time_summary_text).startsWith("庚子年"));
    }

    /** Turns the shown date picker's day, month and year wheels by these rows and confirms. */
    private static void pick(int days, int months, int years) {
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        Screen.turn(picker.findViewById(R.id.day), days, 40);
        Screen.turn(picker.findViewById(R.id.month), months, 40);
        Screen.turn(picker.findViewById(R.id.year), years, 40);
        Screen.tap(picker.findViewById(R.id.positive_button));
    }

    @Test
    public void luckyDayQueryFindsAMonthsWeddingDaysUnderEitherName() throws Exception {
        HuangLiDetail detail = Robolectric.buildActivity(HuangLiDetail.class).setup().get();
        Screen.tap(detail.findViewById(R.id.title_jiri_button));
        Intent toQuery = shadowOf(detail).getNextStartedActivity();
        assertEquals(HuangliJiRiQuery.class.getName(), toQuery.getComponent().getClassName());
        // One day stored under the other name, 结婚, is found with the 嫁娶 days.
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.openDatabase().execSQL("UPDATE huangli SET yi = ? WHERE day = ?", new Object[] { "结婚", 20240203 });
        helper.close();

        HuangliJiRiQuery query = Robolectric.buildActivity(HuangliJiRiQuery.class, toQuery).setup().get();
        assertEquals("宜(嫁娶)", ((TextView) query.findViewById(R.id.jiri_result_text)).getText().toString());
        // 1 to 29 February 2024, turned on the start and end date pickers (the end first moves to 30 days after the start)
        Calendar now = Calendar.getInstance();
        Screen.tap(query.findViewById(R.id.jiri_start_date_layout));
        pick(1 - now.get(Calendar.DAY_OF_MONTH), Calendar.FEBRUARY - now.get(Calendar.MONTH), 2024 - now.get(Calendar.YEAR));
        Screen.tap(query.findViewById(R.id.jiri_end_date_layout));
        pick(29 - 2, Calendar.FEBRUARY - Calendar.MARCH, 0);
        Screen.shot(query, "Huangli-lucky-days");
        List<Integer> days = new ArrayList<>();
        for (HuangliInfo info : query.results) {
            days.add(info.getDay());
        }
        // The February 2024 days whose yi holds 嫁娶 in cn.6tail:lunar 1.6.3, plus the 结婚 day.
        assertEquals(Arrays.asList(20240202, 20240203, 20240209, 20240210, 20240213, 20240218, 20240221, 20240222,
                20240225), days);
        ListView list = (ListView) query.findViewById(R.id.jiri_result_list);
        assertEquals(9, list.getAdapter().getCount());
        Screen.tapItem(list, 1);
        Screen.idle();
        Intent toDay = shadowOf(query).getNextStartedActivity();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(toDay.getLongExtra("jiriTime", 0));
        assertEquals(3, shown.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A returning user whom the first run located (that location asked the 看今天 card to be built for each day): MainTab
     * → the month title's date picker, turned back to 2020 (the home card shows the almanac for 2015–2020) → the card's
     * 黄历 cell, which opens that day's almanac.
     */
    public static HuangLiDetail almanacOf2020FromHome(Context context) throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(context).createDefaultCalendar();
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
        TestDevice.finishQueuedTasks();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        new LocationPrefs2(context).setCityCode(TestDevice.CITY_CODE);
        new LocationPrefs2(context).setCityCn("北京");
        new SeeTodayPrefs(context).setFirstRefresh(true);
        TestDevice.mountStorage();
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.tap(tab.findViewById(R.id.month));
        Screen.turn(ShadowDialog.getLatestDialog().findViewById(R.id.year), 2020 - Calendar.getInstance().get(Calendar.YEAR), 40);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_button));
        Screen.idle();
        Screen.shot(tab, "Huangli-home-2020");
        Screen.tap(tab.findViewById(R.id.life_grid_huangli));
        return Robolectric.buildActivity(HuangLiDetail.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    /** The almanac of a day picked on the home tab, and of the next day, is shared as a picture of the whole page. */
    @Test
    public void theAlmanacOfADayPickedOnTheHomeTabIsSharedAsAPicture() throws Exception {
        HuangLiDetail detail = almanacOf2020FromHome(context);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.YEAR, 2020);
        for (int i = 0; i < 2; i++, day.add(Calendar.DATE, 1)) {
            if (i == 1) Screen.tap(detail.dayView.findViewById(R.id.right_bt));
            assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(detail, R.id.day));
            Screen.shot(detail, "Huangli-detail-" + i);
            Screen.tap(detail.findViewById(R.id.share_bt));
            Intent toShare = shadowOf(detail).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
            assertEquals(new SimpleDateFormat("yyyy年M月d日").format(day.getTime()), toShare.getStringExtra("content"));
            // the picture: the whole almanac of the day, down to the 时辰 list (written beside the screenshots to look at)
            Bitmap picture = BitmapFactory.decodeFile(toShare.getStringExtra("image"));
            assertEquals(detail.dayView.findViewById(R.id.layout).getWidth(), picture.getWidth());
            assertTrue(picture.getHeight() > detail.dayView.findViewById(R.id.shichen_layout).getHeight());
            try (FileOutputStream out = new FileOutputStream("target/screens/Huangli-shared-" + i + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
