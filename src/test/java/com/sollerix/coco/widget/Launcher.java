package com.sollerix.coco.widget;

import android.app.Application;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.provider.DatabaseProvider;
import com.sollerix.coco.weather.HomeWeather;
import com.sollerix.stubserver.StubServer;
import java.util.Calendar;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IServiceConnection;
import android.app.Service;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBaseAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * Test helper: what the system and a launcher do to place a widget that the manifest declares. The system binds a
 * new id to the provider and sends it APPWIDGET_UPDATE; the launcher starts the provider's configure activity
 * with that id and shows the RemoteViews the provider pushes, applied onto its host view.
 */
public final class Launcher {
    private Launcher() {
    }

    /**
     * A widget's list as the system runs it: its adapter binds the list's service (Robolectric's stand-in neither
     * reloads nor passes a row's tap on).
     */
    @Implements(className = "android.widget.RemoteViewsAdapter", isInAndroidSdk = false)
    public static class RemoteList extends ShadowBaseAdapter {
        private static final List<RemoteList> made = new ArrayList<RemoteList>();
        @RealObject
        private RemoteViewsAdapter adapter;

        public RemoteList() {
            made.add(this);
        }
    }

    /** The launcher windows that {@link #place} showed widgets in. */
    private static final List<ActivityController<Activity>> launchers = new ArrayList<ActivityController<Activity>>();

    /**
     * The placed widgets gone with the test, as with the app's process: the launcher windows close, each list's loader
     * thread ends (else it goes on posting to the main looper, into a later test where RemoteViewsAdapter has another
     * shadow) with what it posted, and the lists' factories and caches go. Each test that places a widget calls it after.
     */
    public static void removeWidgets() throws InterruptedException {
        for (ActivityController<Activity> launcher : launchers) {
            launcher.pause().stop().destroy();
        }
        launchers.clear();
        for (RemoteList list : RemoteList.made) {
            HandlerThread loader = ReflectionHelpers.getField(list.adapter, "mWorkerThread");
            loader.quit();
            loader.join();
            ReflectionHelpers.<Handler>getField(list.adapter, "mMainHandler").removeCallbacksAndMessages(null);
        }
        RemoteList.made.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsService.class, "sRemoteViewFactories").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(RemoteViewsAdapter.class, "sCachedRemoteViewsCaches").clear();
    }

    /**
     * The system's side that Robolectric leaves out: an update sent for a provider reaches all its placed widgets, a
     * widget's list binds its RemoteViewsService, and a data change is told to the list's host view.
     */
    @Implements(AppWidgetManager.class)
    public static class SystemAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected boolean bindRemoteViewsService(Context context, int appWidgetId, Intent intent,
                IServiceConnection connection, int flags) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).create().get();
                    connection.connected(intent.getComponent(), service.onBind(intent), false);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            return true;
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int id, int viewId) {
            notifyAppWidgetViewDataChanged(new int[] {id}, viewId);
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] ids, int viewId) {
            for (int id : ids) {
                View view = getViewFor(id);
                if (view != null && view.getParent() instanceof AppWidgetHostView) {
                    ((AppWidgetHostView) view.getParent()).onViewDataChanged(viewId);
                }
            }
        }
    }

    /**
     * A phone with two schedules today (晨会 at 09:00, 给妈妈打电话 at 15:00, uuids today0 and today1) and Beijing's
     * weather, from the server replacement it starts.
     */
    public static StubServer twoSchedulesTodayInBeijing(Application app) throws Exception {
        Robolectric.setupContentProvider(DatabaseProvider.class, "com.sollerix.coco.provider.database");
        ScheduleDao dao = new ScheduleDao(app);
        dao.createDefaultCalendar();
        String[] titles = {"晨会", "给妈妈打电话"};
        for (int i = 0; i < titles.length; i++) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 9 + 6 * i);
            today.set(Calendar.MINUTE, 0);
            Schedule schedule = new Schedule();
            schedule.setCalendarId(dao.getPrimaryCalendarId());
            schedule.setTitle(titles[i]);
            schedule.setStartDate(today.getTime());
            schedule.setDuration(1800);
            schedule.setUuid("today" + i);
            dao.addSchedule(schedule);
        }
        StubServer server = StubServer.start();
        HomeWeather.serve(server, "101010100", "北京", "晴");
        HomeWeather.locate(app, "101010100", "北京");
        return server;
    }

    public static List<ComponentName> providers(Context context) {
        List<ComponentName> providers = new ArrayList<ComponentName>();
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), PackageManager.GET_META_DATA)) {
            providers.add(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
        }
        return providers;
    }

    /** The provider's appwidget-provider element (its res/xml file), read up to its start tag. */
    private static XmlResourceParser info(Context context, ComponentName provider) throws Exception {
        ActivityInfo info = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources()
                .getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        return xml;
    }

    /** The provider's configure activity (android:configure of its appwidget-provider), or null. */
    public static String configure(Context context, ComponentName provider) throws Exception {
        return info(context, provider).getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
    }

    /**
     * Places the widget and shows it as a launcher does: its views on a host view of the provider's minWidth x
     * minHeight, in the launcher's window, so they are laid out, drawn and tapped at the widget's size.
     */
    public static View place(Context context, ComponentName provider, int id) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        assertTrue(manager.bindAppWidgetIdIfAllowed(id, provider));
        // the system's update goes to the provider alone (Robolectric would hand an explicit broadcast to every
        // receiver whose filter matches, and each provider would draw its own views onto this id)
        ((BroadcastReceiver) Class.forName(provider.getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = view(context, id);
        if (widget != null) {
            TypedArray size = context.obtainStyledAttributes(Xml.asAttributeSet(info(context, provider)),
                    new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
            launchers.add(Robolectric.buildActivity(Activity.class).setup());
            Activity launcher = launchers.get(launchers.size() - 1).get();
            AppWidgetHostView host = new AppWidgetHostView(launcher);
            host.addView(widget);
            FrameLayout screen = new FrameLayout(launcher);
            screen.setBackgroundColor(0xff455a64);
            screen.addView(host, new FrameLayout.LayoutParams(size.getDimensionPixelSize(0, 0),
                    size.getDimensionPixelSize(1, 0)));
            size.recycle();
            launcher.setContentView(screen);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return widget;
    }

    public static View view(Context context, int id) {
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    public static Intent configureIntent(Context context, ComponentName provider, int id) throws Exception {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(context, configure(context, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }
}
