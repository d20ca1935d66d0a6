/*
 * Shows hot group calendars as an auto-scrolling banner ViewPager above a list expanded to its
 * full height. initViews wires both adapters and listeners and swaps the pager's private scroller
 * for SlowScroller through reflection. It also builds the gray and white indicator dots and starts
 * LoadHotGroupsTask only when a network is available, showing a no-network message otherwise.
 * onCreate then fixes the list height and starts a thread running AutoScrollRunnable.
 * scrollHandler, an AutoScrollHandler, and the page listener keep currentPage in step.
 */
package com.sollerix.coco.groupcalendar;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarGroupHotActivity extends BaseActivity {
    ViewPager pager;
    ListView hotList;
    ArrayList<HashMap<String, Object>> hotGroups;
    List<View> pageViews;
    HotGroupAdapter hotAdapter;
    BannerPagerAdapter pagerAdapter;
    ViewGroup pointLayout;
    Bitmap whiteDot;
    Bitmap grayDot;
    private final int pageStateDefault = 0;
    private final int pageStateLoading = 1;
    private final int autoScrollDelay = 5000;
    int currentPage = 0;

    private final int msgSwitchPage = 1;
    private final int msgLoadDone = 2;
    private final int msgAutoScroll = 3;
    Handler scrollHandler = new AutoScrollHandler(this);

    private void initTitleBar() {
        Button title = (Button) findViewById(R.id.title_text_button);
        title.setText(R.string.hot_group_calendar);
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        Button btn = (Button) findViewById(R.id.title_left_button);
        btn.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Measures each row with an unspecified size and adds divider heights between rows, so the
     * list can show every row without scrolling. For example, 3 rows of 60px with a 2px divider
     * give 180 + 2*2 = 184. onCreate calls it before loading finishes, so it reflects the
     * adapter's count at that moment.
     */
    final void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void initViews() {
        pointLayout = (ViewGroup) findViewById(R.id.layout_hint_point);
        hotList = (ListView) findViewById(R.id.listview_hot_group);
        hotGroups = new ArrayList<HashMap<String, Object>>();
        hotAdapter = new HotGroupAdapter(this);
        hotList.setAdapter(hotAdapter);
        hotList.setOnItemClickListener(new HotItemClickListener(this));
        pager = (ViewPager) findViewById(R.id.hot_pager);
        pager.requestFocus();
        pageViews = new ArrayList<View>();
        pagerAdapter = new BannerPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        try {
            // Replaces ViewPager's private mScroller field. If reflection fails, the error is only
            // logged and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SlowScroller scroller = new SlowScroller(this, pager.getContext(), new AccelerateInterpolator());
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both dots get 3dp converted to pixels. The gray one is translucent black (alpha 0x44)
        // and the white one is opaque.
        grayDot = BitmapUtil.createDotBitmap(0x44000000, (int) (3 * getResources().getDisplayMetrics().density));
        whiteDot = BitmapUtil.createDotBitmap(0xffffffff, (int) (3 * getResources().getDisplayMetrics().density));
        boolean isNetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network counts as available only when an active network exists and reports itself
        // available.
        if (networkInfo != null && networkInfo.isAvailable()) {
            isNetAvailable = true;
        }

        if (isNetAvailable) {
            LoadHotGroupsTask task = new LoadHotGroupsTask(this, this);
            task.execute2(new Void[0]);
        } else {
            findViewById(R.id.tv_no_net).setVisibility(View.VISIBLE);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new HotPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_calendar_hot);
        initTitleBar();
        initViews();
        setListViewHeight(hotList);

        // Auto-scrolling runs on its own thread and is started only after the pager and adapters
        // exist.
        new Thread(new AutoScrollRunnable(this)).start();
    }

}
