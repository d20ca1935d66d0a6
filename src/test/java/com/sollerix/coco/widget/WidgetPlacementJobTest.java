package com.sollerix.coco.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.R;
import com.sollerix.coco.Screen;
import com.sollerix.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Every widget the manifest declares, placed as a launcher places it: its views apply onto the host, and the style
 * tapped on its configure screen is saved and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = Launcher.SystemAppWidgetManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPlacementJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        new ScheduleDao(app).createDefaultCalendar();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String background(View widget) {
        ImageView img = (ImageView) widget.findViewById(R.id.img);
        return app.getResources().getResourceEntryName(shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    /** Runs the configure screen the launcher opens for a new widget: the taps, then the screen closes saying OK. */
    private Activity configure(ComponentName provider, int id, String shot, int... taps) throws Exception {
        Intent intent = Launcher.configureIntent(app, provider, id);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screen.shot(screen, shot);
        for (int tap : taps) {
            if (tap == R.id.widget_calendar_list) {
                Screen.tapItem((ListView) screen.findViewById(tap), 2);
            } else {
                Screen.tap(screen.getWindow().getDecorView().findViewById(tap));
            }
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra("appWidgetId", 0));
        return screen;
    }

    @Test
    public void everyDeclaredWidgetIsPlacedAndItsViewsApply() {
        List<ComponentName> providers = Launcher.providers(app);
        assertEquals(6, providers.size());
        int id = 1;
        for (ComponentName provider : providers) {
            assertNotNull(provider.getShortClassName() + " shows nothing", Launcher.place(app, provider, id++));
        }
    }

    @Test
    public void theStyleTappedOnTheStyleScreenIsSavedAndDrawn() throws Exception {
        ComponentName widget4x1 = new ComponentName(app, Widget4x1.class);
        Launcher.place(app, widget4x1, 11);
        configure(widget4x1, 11, "Widget4x1Configure", R.id.third_selected);
        assertEquals(2, app.getSharedPreferences("widget4x1Share", 0).getInt("tag", -1));
        assertEquals("widget_4x1_blue_bg", background(Launcher.view(app, 11)));

        ComponentName widget4x3 = new ComponentName(app, Widget4x3.class);
        Launcher.place(app, widget4x3, 12);
        configure(widget4x3, 12, "AppWidgetConfigure", R.id.third_selected);
        assertEquals(2, app.getSharedPreferences("widget4x3Share", 0).getInt("tag", -1));
        assertEquals("widget_4x3_blue_bg", background(Launcher.view(app, 12)));
    }

    @Test
    public void theBackgroundAndCalendarsChosenOnTheSetupScreenAreSavedAndDrawn() throws Exception {
        ComponentName schedule4x3 = new ComponentName(app, WeatherScheduleWidget4x3.class);
        Launcher.place(app, schedule4x3, 21);
        configure(schedule4x3, 21, "WeatherScheduleConfigure",
                R.id.blue_bg_setup, R.id.widget_calendar_list, R.id.title_right_button);
        assertEquals(2, app.getSharedPreferences("widgetScheduleWeather4x3", 0).getInt("selectedPosition", -1));
        // the second calendar row, 我的生日, was tapped off
        assertEquals("11,22,", app.getSharedPreferences("widgetScheduleWeather4x3", 0).getString("cids", null));
        assertTrue(background(Launcher.view(app, 21)).contains("blue"));

        ComponentName complex4x4 = new ComponentName(app, ComplexViewWidget4x4.class);
        Launcher.place(app, complex4x4, 22);
        configure(complex4x4, 22, "ComplexViewConfigure",
                R.id.blue_bg_setup, R.id.widget_calendar_list, R.id.title_right_button);
        assertEquals(2, app.getSharedPreferences("complexViewWidget4x4", 0).getInt("selectedPosition", -1));
        assertEquals("11,22,", app.getSharedPreferences("complexViewWidget4x4", 0).getString("cids", null));
        assertTrue(background(Launcher.view(app, 22)).contains("blue"));
    }
}
