package com.sollerix.coco.punchtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.stubserver.PunchTaskHandler;
import com.sollerix.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub's pages: a catalogue task is opened, added from its detail page, then listed among my tasks. */
@RunWith(RobolectricTestRunner.class)
public class PunchTaskPagesJobTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.store().newUser("gina").setPassword("secret1");
        assertEquals("ok", new AccountManager(context).loginAndInit(context, "gina", Md5Util.md5("secret1"), false));
        server.store().table(PunchTaskHandler.CATALOG).put("101", new JSONObject(
                "{id:101,title:'早起',des:'每天七点前起床',pic:'http://pic.example/a.png',url:'http://tasks.example/101.html',"
                        + "alarm_doc:'该起床了',alarm:[{day:[0,1,2,3,4],time:'06:30'}],category:'健康'}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void addsATaskFromTheCatalogueAndListsItAsMine() throws Exception {
        final AllPunchTaskActivity all = Robolectric.buildActivity(AllPunchTaskActivity.class).setup().get();
        waitUntil(() -> all.categories.size() == 1);
        ListView catalogue = (ListView) all.findViewById(R.id.task_list);
        View category = all.adapter.getView(0, null, catalogue);
        View title = viewWithText(category, "早起");
        ((View) title.getParent()).performClick();
        Intent toDetail = shadowOf(all).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, toDetail).setup().get();
        detail.findViewById(R.id.add_task_bt).performClick();
        Intent toAlarm = shadowOf(detail).getNextStartedActivity();
        final PunchTaskSetAlarmAcitvity alarm = Robolectric.buildActivity(PunchTaskSetAlarmAcitvity.class, toAlarm).setup().get();
        waitUntil(() -> alarm.taskItem != null && "早起".equals(alarm.taskItem.getTitle()));
        alarm.findViewById(R.id.right_button).performClick();
        waitUntil(alarm::isFinishing);
        shadowOf(detail).receiveResult(toAlarm, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        Intent toResult = shadowOf(detail).getNextStartedActivity();
        assertEquals(PunchCardResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals(101L, toResult.getLongExtra(PunchTaskManager.KEY_ID, 0));

        MyPunchTaskActivity mine = Robolectric.buildActivity(MyPunchTaskActivity.class).setup().get();
        assertEquals(1, mine.taskList.size());
        ListView myList = (ListView) mine.findViewById(R.id.task_list);
        View row = mine.adapter.getView(0, null, myList);
        assertEquals("早起", ((TextView) row.findViewById(R.id.title)).getText().toString());
        myList.performItemClick(row, 0, 0);
        assertEquals(101L, shadowOf(mine).getNextStartedActivity().getLongExtra(PunchTaskManager.KEY_ID, 0));
    }
}
