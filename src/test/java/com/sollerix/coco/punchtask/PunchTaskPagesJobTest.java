package com.sollerix.coco.punchtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.PunchTaskHandler;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The task hub, from its entry in the home tab's day list (发现更多任务>>): its two pages are switched by their tabs; in
 * 所有任务 a task of mine opens its result, whose 分享 shares its link, another is added from its detail page, then 我的任务 lists both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PunchTaskPagesJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        server = StubServer.start();
        server.store().newUser("gina").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "gina", Md5Util.md5("secret1"), false));
        server.store().table(PunchTaskHandler.CATALOG).put("101", new JSONObject(
                "{id:101,title:'早起',des:'每天七点前起床',pic:'http://pic.example/a.png',url:'http://tasks.example/101.html',"
                        + "alarm_doc:'该起床了',alarm:[{day:[0,1,2,3,4],time:'06:30'}],category:'健康'}"));
        server.store().table(PunchTaskHandler.CATALOG).put("102", new JSONObject(
                "{id:102,title:'跑步',des:'每天跑三公里',pic:'http://pic.example/b.png',url:'http://tasks.example/102.html',"
                        + "alarm_doc:'该跑步了',alarm:[{day:[5,6],time:'07:00'}],category:'健康'}"));
        new ScheduleDao(context).createDefaultCalendar();
        new GuidePrefs(context).dismissGuide("add_schedule_button");
        // as after a process start: the home list's cache is a static
        ReflectionHelpers.setStaticField(DayItemLoader.class, "cachedItems", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a tab of the hub and lets its pager slide. */
    private static void tapTab(PunchTaskActivity hub, int tab) {
        Screen.tap(hub.findViewById(tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theHubsPagesAreReachedByTapsFromItsEntryOnTheHomeTab() throws Exception {
        // gina keeps 早起 every day: the home tab's day list shows it with the entry to the hub
        TaskItem early = new TaskItem();
        early.setId(101);
        early.setTitle("早起");
        early.setTime("06:30");
        early.setDays(new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)));
        early.setCreateTime(System.currentTimeMillis());
        early.setSyncState("n");
        PunchTaskManager.saveTask(context, early);
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        Screen.idle();
        Screen.shot(tab, "Home-punch-tasks");
        View more = Screen.find(tab.getWindow().getDecorView(), "发现更多任务>>");
        while (!(more instanceof ListView)) more = (View) more.getParent();
        Screen.tapRow((ListView) more, "发现更多任务>>");

        PunchTaskActivity hub = Robolectric.buildActivity(PunchTaskActivity.class, started()).setup().get();
        if (hub.helpView.isShown()) Screen.tap(hub.helpView);
        Screen.shot(hub, "PunchTaskHub");
        MyPunchTaskActivity mine = (MyPunchTaskActivity) hub.activityManager.getActivity("mytask");
        assertTrue(Screen.find(mine.getWindow().getDecorView(), "早起") != null);

        // 所有任务: 早起 is mine and opens its result; 跑步 opens its detail page, whose 添加 adds it with its alarm
        tapTab(hub, R.id.all_task_bt);
        final AllPunchTaskActivity all = (AllPunchTaskActivity) hub.activityManager.getActivity("alltask");
        // the home tab's sync and the one 所有任务 starts have both ended: each lists the rows anew
        Screen.waitUntil(() -> all.categories.size() == 1 && Screen.find(all.getWindow().getDecorView(), "跑步") != null
                && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                        .filter(i -> "coco.action.punch.task.sync".equals(i.getAction())).count() >= 2);
        Screen.shot(hub, "PunchTaskHub-all");
        Screen.tapText(all.getWindow().getDecorView(), "早起");
        Intent result = started();
        assertEquals(PunchCardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(101L, result.getLongExtra(PunchTaskManager.KEY_ID, 0));
        // its 分享 completes the task's share address with the progress: a single query
        PunchCardResultActivity card = Robolectric.buildActivity(PunchCardResultActivity.class, result).setup().get();
        Screen.tap(card.findViewById(R.id.right_button));
        Screen.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String link = started().getStringExtra("link");
        assertTrue(link, link.matches("http://[^?]+/task/share\\.html\\?tasks=101&date=[^?]+&source=[^?]+"));

        Screen.tapText(all.getWindow().getDecorView(), "跑步");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, started()).setup().get();
        Screen.tap(detail.findViewById(R.id.add_task_bt));
        Intent toAlarm = started();
        final PunchTaskSetAlarmAcitvity alarm = Robolectric.buildActivity(PunchTaskSetAlarmAcitvity.class, toAlarm).setup().get();
        Screen.waitUntil(() -> alarm.taskItem != null && "跑步".equals(alarm.taskItem.getTitle()));
        Screen.tap(alarm.findViewById(R.id.right_button));
        Screen.waitUntil(alarm::isFinishing);
        shadowOf(detail).receiveResult(toAlarm, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        assertEquals(102L, started().getLongExtra(PunchTaskManager.KEY_ID, 0));

        // 我的任务 lists both; 跑步's row opens its result
        tapTab(hub, R.id.my_task_bt);
        Screen.shot(hub, "PunchTaskHub-mine");
        assertEquals(2, mine.taskList.size());
        Screen.tapRow((ListView) mine.findViewById(R.id.task_list), "跑步");
        assertEquals(102L, started().getLongExtra(PunchTaskManager.KEY_ID, 0));
    }
}
