/*
 * Shows the almanac page for one selected day and keeps it filled in. onCreate takes the day from
 * the launching intent, inflates one day view into the ViewSwitcher with addDayView, and binds the
 * header. refreshDisplay then calls showDate, which fills the Gregorian, lunar and ganzhi headers,
 * the yi/ji lists and the deity fields from HuangliDao. showDate also fills the three twelve-slot
 * arrays caiShenNames, xiShenNames and jiShiNames. refreshShichenHighlight next finds the current
 * shichen and rebuilds the twelve-row table from those arrays. The widget fields set by
 * inflateDayView are shared by every later step, so inflation must come before any display call.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.HolidayManager;
import com.sollerix.huangli.data.HuangliDao;
import com.sollerix.huangli.data.HuangliInfo;
import com.sollerix.huangli.data.TextFilter;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONObject;

// 黄历主体页面
public class HuangLiDetail extends BaseActivity {

    /**
     * Looked up by the shichen index computed in refreshShichenHighlight. Its entries are the same
     * as shichenLabels.
     */
    private static final String[] shichenNames = new String[]{"子时", "丑时", "寅时", "卯时",
            "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时", "亥时"};

    // 神位数组
    private static final String[] directionNames = new String[]{"", "正北", "东北",
            "正东", "东南", "正南", "西南", "正西", "西北"};

    // 时辰时刻数组
    private static final String[] shichenTimeRanges = new String[]{"23:00-00:59", "01:00-02:59", "03:00-04:59",
            "05:00-06:59", "07:00-08:59", "09:00-10:59", "11:00-12:59",
            "13:00-14:59", "15:00-16:59", "17:00-18:59", "19:00-20:59",
            "21:00-22:59",};

    // 时辰名称数组
    private static final String[] shichenLabels = new String[]{
            "子时", "丑时", "寅时", "卯时", "辰时", "巳时",
            "午时", "未时", "申时", "酉时", "戌时", "亥时"
    };

    /**
     * The container that addDayView fills with the inflated day view.
     */
    ViewSwitcher viewSwitcher; // 视图切换器
    /**
     * The one date the page shows. showDate, showNavButtons and refreshShichenHighlight all read
     * it.
     */
    Calendar selectedDate;
    TextView timeTitleText; // 标题文本
    TextView timeSummaryText; // 时间摘要
    TextView lunarHolidayText; // 农历节日
    TextView dayText; // 日期信息
    TextView backToday; // 回到今天
    RelativeLayout downLayout; // 下方视图布局
    RelativeLayout noYiJiLayout; // 无宜忌视图布局
    View dayView;
    TextView titleJiriButton;
    Button leftButton; // 向左切换
    Button rightButton; // 向右切换
    /**
     * The raw caixi text for the shown date. A non-empty value holds two whitespace-separated
     * digit tokens, which showDate decodes into directions.
     */
    private String almanacCode; // 黄历编码
    /**
     * Scratch set of the lucky-hour range tokens for the current date. Only parseJiShiTimes uses
     * it, and it clears the set before each fill.
     */
    private TreeSet<String> yiTimeSet = new TreeSet<String>();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss"); // 时间格式
    /**
     * Produces yyyyMMdd strings, which serve as the key for getCaixiText and almanacCache.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); // 日期格式
    /**
     * Holds the caixi text per yyyyMMdd date for the life of the activity, so a revisited date
     * reuses the stored value.
     */
    private TreeMap<String, String> almanacCache = new TreeMap<String, String>();
    /**
     * Each of these three arrays holds one entry per shichen, indexed like shichenLabels (0 is 子时,
     * 11 is 亥时). showDate and parseJiShiTimes write them, and refreshShichenList reads them.
     */
    private String[] caiShenNames = new String[12];
    private String[] xiShenNames = new String[12];
    private String[] jiShiNames = new String[12];
    /**
     * Row maps for the shichen table. Row 0 is the header, followed by one row per shichen.
     */
    List<HashMap<String, Object>> shichenRows = new ArrayList<HashMap<String, Object>>(); // 时辰行数据
    private GestureDetector gestureDetector = null; // 手势识别
    boolean flingArmed = true; // 启用标记
    /**
     * Set only when the page is opened with a jiriTime extra. setupHeader reads it to hide the
     * jiri button.
     */
    boolean fromJiri = false; // 来自吉日

    View.OnClickListener dateClickListener = new DateClickListener(this);
    View.OnClickListener shareClickListener = new ShareClickListener(this);
    View.OnClickListener backClickListener = new BackClickListener2(this);

    // 刷新时辰列表
    private void refreshShichenList(int targetShichenIndex) {
        // Looks the list up in the current dayView, so inflateDayView must have run first. A fresh
        // adapter is built on every call and carries the highlight index, where -1 comes from
        // refreshShichenHighlight when no shichen is current.
        ListView shichenListView = (ListView) this.dayView
                .findViewById(R.id.shichen_layout);
        shichenListView.setFocusable(false);
        ShichenAdapter shichenAdapter = new ShichenAdapter(this,
                this, targetShichenIndex);
        shichenListView.setAdapter(shichenAdapter);
        // Clearing keeps the same list object, so anything that holds this reference sees the
        // rebuilt rows.
        if (this.shichenRows != null) {
            this.shichenRows.clear();
            shichenAdapter.notifyDataSetChanged();
        } else {
            this.shichenRows = new ArrayList<HashMap<String, Object>>();
        }
        // The header row uses the same keys as the data rows and carries the column titles. With
        // it the list holds 13 entries.
        HashMap<String, Object> shichenHeader = new HashMap<String, Object>();
        shichenHeader.put("shichen", "时辰");
        shichenHeader.put("shichenTime", "");
        shichenHeader.put("caishen", "财神");
        shichenHeader.put("xishen", "喜神");
        shichenHeader.put("jishi", "吉时");
        this.shichenRows.add(shichenHeader);
        // Row i pairs the label and time range at index i with the three per-shichen arrays. Those
        // arrays must already be filled for the shown date, which refreshDisplay ensures by
        // calling showDate first.
        for (int i = 0; i < 12; i++) {
            HashMap<String, Object> shichenRow = new HashMap<String, Object>();
            shichenRow.put("shichen",
                    shichenLabels[i]);
            shichenRow.put("shichenTime",
                    shichenTimeRanges[i]);
            shichenRow.put("caishen", this.caiShenNames[i]);
            shichenRow.put("xishen",
                    this.xiShenNames[i]);
            shichenRow.put("jishi",
                    this.jiShiNames[i]);
            this.shichenRows.add(shichenRow);
        }
        // Called once the rows are complete, so the adapter is notified of the full data set.
        shichenAdapter.notifyDataSetChanged();

        ScrollView scrollView = (ScrollView) this.dayView.findViewById(R.id.scroll_view);
        // Moves the scroll position to x 10, y 0. This returns the vertical position to the top
        // after each rebuild.
        scrollView.scrollTo(10, 0);
    }

    // 解析吉日时刻
    private void parseJiShiTimes(String jishiText) {
        // With no lucky-hour text, every shichen gets the huangli_no string. Otherwise the text is
        // split on single spaces. A token counts only if it equals a shichenTimeRanges entry
        // exactly: "05:00-06:59" matches index 3 (卯时) and marks it ji_name. Unmatched shichen get
        // xion, and tokens in any other format are ignored.
        if(jishiText == null || jishiText.length() == 0) {
            for (int i = 0; i < 12; i++) {
                this.jiShiNames[i] = getString(R.string.huangli_no);
            }
        } else {
            String items[] = jishiText.split(" ");
            yiTimeSet.clear();
            for (int i = 0; i < items.length; i++) {
                yiTimeSet.add(items[i]);
            }
            for (int i = 0; i < 12; i++) {
                if (yiTimeSet.contains(shichenTimeRanges[i])) {
                    jiShiNames[i] = getString(R.string.ji_name);
                } else {
                    jiShiNames[i] = getString(R.string.xion);
                }
            }
        }

    }

    // 显示日期信息
    private void showDate(Calendar showDate) {
        // 今日导航
        Calendar today = Calendar.getInstance();
        // Compares selectedDate rather than the showDate argument. refreshDisplay passes
        // selectedDate, so the two agree there.
        if (this.selectedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && this.selectedDate.get(Calendar.MONTH) == today
                .get(Calendar.MONTH)
                && this.selectedDate.get(Calendar.DAY_OF_MONTH) == today
                .get(Calendar.DAY_OF_MONTH)) {
            this.backToday.setVisibility(View.GONE);
        } else {
            this.backToday.setVisibility(View.VISIBLE);
        }
        // This local formatter shadows the yyyyMMdd field. It gives the year followed by an
        // unpadded month, so month index 2 shows as 3月.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月",
                Locale.CHINA);

        this.timeTitleText.setText("公元" + dateFormat.format(showDate.getTime()));
        // The font is loaded from assets on every call.
        Typeface daytypeFace = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");
        dayText.setTypeface(daytypeFace);
        dayText.setText(this.selectedDate.get(Calendar.DATE) + "");

        HolidayManager holidayManager = new HolidayManager();
        String holiday = holidayManager.getDayLabel(this, showDate);

        // The 今日 prefix is added only when a label exists.
        if (holiday != null && !holiday.equals("")) {
            holiday = "今日" + holiday;
        }
        LunarDate lunarDate = new LunarDate(showDate);

        lunarHolidayText.setText(lunarDate.getLunarText() + " " + holiday);

        LunarCalendar lunarCalendar = new LunarCalendar(this);
        int year = showDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give the 1–12 month the lunar and ganzhi
        // lookups take.
        int month = showDate.get(Calendar.MONTH) + 1;
        int date = showDate.get(Calendar.DATE);

        String yearGanZhi = lunarCalendar.getYearGanZhi(year, month, date) + getString(R.string.nian);
        String monthGanZhi = lunarCalendar.getMonthGanZhi(year, month, date) + getString(R.string.yue);
        String dayGanZhi = lunarCalendar.getDayGanZhi(year, month, date) + getString(R.string.ri);

        this.timeSummaryText.setText(yearGanZhi + "  " + monthGanZhi + "  " + dayGanZhi);
        String yi = null;
        String ji = null;

        int toYear = showDate.get(Calendar.YEAR);
        int toMonth = showDate.get(Calendar.MONTH) + 1;
        int toDate = showDate.get(Calendar.DATE);

        // Packs the date as a yyyymmdd integer. For month 3 and day 5, the low four digits are
        // 0305.
        int dayKey = toYear * 10000 + toMonth * 100 + toDate;
        HuangliDao huangliDao = new HuangliDao();
        HuangliInfo huangliInfo = huangliDao.getDayInfo(dayKey, this);
        // A found record shows the detail layout. Without one, the no-yi-ji layout is shown, yi
        // and ji become empty, and the null lucky-hour text makes parseJiShiTimes fill every
        // shichen with huangli_no.
        if (huangliInfo != null) {
            downLayout.setVisibility(View.VISIBLE);
            noYiJiLayout.setVisibility(View.GONE);

            // String.replace changes every 结婚 in ji, and the same happens to yi below. This way
            // both lists use 嫁娶, the name the jiri query page searches together with 结婚.
            ji = huangliInfo.getJi();
            if (ji != null && ji.contains("结婚")) {
                ji = ji.replace("结婚", "嫁娶");
            }
            yi = huangliInfo.getYi();
            if (yi != null && yi.contains("结婚")) {
                yi = yi.replace("结婚", "嫁娶");
            }

            // For this single fixed date, ji is kept as read. For every other date, removeKeywords
            // receives yi and ji, and its result replaces ji.
            if (toYear == 2017 && toMonth == 1 && toDate == 8) {
                //do nothing
            } else {
                ji = TextFilter.removeKeywords(yi, ji);
            }
        } else {
            downLayout.setVisibility(View.GONE);
            noYiJiLayout.setVisibility(View.VISIBLE);
            yi = "";
            ji = "";
        }

        // A null lucky-hour text is passed on when no record exists, and parseJiShiTimes handles
        // that as empty.
        String jiShiTimes = huangliInfo != null ? huangliInfo.getJishi() : null;

        parseJiShiTimes(jiShiTimes);

        Calendar myCalendar = showDate;
        String dateStr = this.dateFormat.format(myCalendar.getTime());
        this.almanacCode = huangliDao.getCaixiText(dateStr, this);

        Calendar calendar = showDate;

        dateStr = this.dateFormat.format(calendar.getTime());

        // After this block, almanacCode holds the cached value or a freshly loaded one that is
        // then cached. Only this value is decoded below.
        if (this.almanacCache.containsKey(dateStr)) {
            this.almanacCode = this.almanacCache.get(dateStr);
        } else {
            this.almanacCode = huangliDao.getCaixiText(dateStr, this);
            this.almanacCache.put(dateStr, this.almanacCode);
        }

        String mStrCode = getString(R.string.huangli_no);
        String mStrUrl = getString(R.string.huangli_no);

        // Resetting all twelve slots first means an empty code cannot leave directions from a
        // previously shown date.
        for (int m = 0; m < 12; m++) {
            this.caiShenNames[m] = getString(R.string.huangli_no);
            this.xiShenNames[m] = getString(R.string.huangli_no);
        }
        // getCaixiText must not return null here, since length() is called on it. A non-empty code
        // needs two tokens of at least 12 characters each, otherwise nextToken or charAt throws.
        // Each character is a digit indexing directionNames: '3' minus '0' is 3, giving 正东, while
        // '0' gives the empty entry. The second token feeds caiShen and the first feeds xiShen.
        if (this.almanacCode.length() > 0) {
            StringTokenizer st = new StringTokenizer(this.almanacCode);
            mStrCode = st.nextToken();
            mStrUrl = st.nextToken();
            for (int m = 0; m < 12; m++) {
                this.caiShenNames[m] = directionNames[(mStrUrl.charAt(m) - '0')];
                this.xiShenNames[m] = directionNames[(mStrCode.charAt(m) - '0')];
            }
        }

        TextView yiText = (TextView) this.dayView
                .findViewById(R.id.yi);
        // A null list shows huangli_no. Single spaces between items are widened to three for
        // on-screen spacing.
        String notes = yi;

        if (notes == null) {
            notes = getString(R.string.huangli_no);
        }
        yiText.setText(notes.replace(" ", "   "));

        TextView jiText = (TextView) this.dayView
                .findViewById(R.id.ji);
        notes = ji;
        if (notes == null) {
            notes = getString(R.string.huangli_no);
        }
        jiText.setText(notes.replace(" ", "   "));

        // These fields are written only when a record exists. For a date without one, they keep
        // whatever text they held before.
        if (huangliInfo != null) {
            ((TextView) this.dayView.findViewById(R.id.xishen)).setText("喜神" + "-" + huangliInfo.getXishen());
            ((TextView) this.dayView.findViewById(R.id.fushen)).setText("福神" + "-" + huangliInfo.getFushen());
            ((TextView) this.dayView.findViewById(R.id.caishen)).setText("财神" + "-" + huangliInfo.getCaishen());
            ((TextView) this.dayView.findViewById(R.id.yanggui)).setText("阳贵神" + "-" + huangliInfo.getYangguishen());
            ((TextView) this.dayView.findViewById(R.id.yinguishen)).setText("阴贵神" + "-" + huangliInfo.getYinguishen());
            TextView taishenText = (TextView) this.dayView
                    .findViewById(R.id.taishen_text);
            taishenText.setText(huangliInfo.getTaishen());

            TextView xiu_textseechoText = (TextView) this.dayView
                    .findViewById(R.id.xingxiu_text);
            xiu_textseechoText.setText(huangliInfo.getXingxiu());

            TextView pzuText = (TextView) this.dayView
                    .findViewById(R.id.pzu_text);
            String pzuString = huangliInfo.getPengzubaiji();
            // A null or empty pengzubaiji value falls back to this fixed text.
            if (pzuString == null || pzuString.equals("")) {

                pzuText.setText("乙不栽植千株不长亥不嫁娶不利新郎");
            } else {
                pzuText.setText(huangliInfo.getPengzubaiji());
            }

            TextView chongshaText = (TextView) this.dayView
                    .findViewById(R.id.chongsha_text);
            chongshaText.setText(huangliInfo.getChongsha());

            TextView wuhangText = (TextView) this.dayView
                    .findViewById(R.id.wuhang_text);
            // The day's wuxing and shiershen values are joined by a space in one view.
            wuhangText.setText(huangliInfo.getRiwuxing() + " " + huangliInfo.getShiershen());

        }
    }

    // 设置TitleBar
    private void setupHeader() {
        // These views belong to the activity layout, so they are found through the activity rather
        // than through dayView.
        Button titleButton = (Button) findViewById(R.id.title_text_button);

        titleButton.setText("黄历宜忌");

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this.backClickListener);

        LinearLayout shareButton = (LinearLayout) findViewById(R.id.share_bt);
        shareButton.setOnClickListener(this.shareClickListener);

        titleJiriButton = (TextView) findViewById(R.id.title_jiri_button);
        // INVISIBLE hides the jiri entry when the page came from the jiri flow but keeps its space
        // in the layout.
        if (fromJiri) {
            titleJiriButton.setVisibility(View.INVISIBLE);
        } else {
            titleJiriButton.setVisibility(View.VISIBLE);

        }
        titleJiriButton.setOnClickListener(new JiriClickListener(this));
    }

    // 视图切换器核心类：ViewSwitcher
    private void addDayView() {
        // The ViewSwitcher receives the single day view built here.
        this.viewSwitcher.addView(createDayView());
    }

    // 创建一个视图
    final View createDayView() {
        // Each call replaces dayView and every widget field, so later showDate calls write into
        // the most recently inflated view.
        inflateDayView();
        return this.dayView;
    }

    // 通过Layout模板加载每日视图
    private void inflateDayView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        this.dayView = new View(this);
        // Inflated with no parent. The view is attached when addDayView adds it to the
        // ViewSwitcher.
        this.dayView = inflater.inflate(R.layout.huangli_view, null);
        this.downLayout = (RelativeLayout) this.dayView
                .findViewById(R.id.down_layout);
        this.noYiJiLayout = (RelativeLayout) this.dayView
                .findViewById(R.id.no_yi_ji);
        this.timeTitleText = (TextView) this.dayView
                .findViewById(R.id.time_title_text);
        this.timeSummaryText = (TextView) this.dayView.findViewById(R.id.time_summary_text);
        this.lunarHolidayText = (TextView) this.dayView
                .findViewById(R.id.lunar_holiday_text);
        this.dayText = (TextView) this.dayView.findViewById(R.id.day);
        RelativeLayout dateLayout = (RelativeLayout) this.dayView
                .findViewById(R.id.date_layout);
        // The date area, the lunar text and the ganzhi summary share one listener.
        dateLayout.setOnClickListener(this.dateClickListener);
        this.lunarHolidayText.setOnClickListener(this.dateClickListener);
        this.timeSummaryText.setOnClickListener(this.dateClickListener);
        this.backToday = (TextView) this.dayView.findViewById(R.id.back_today);
        this.backToday.setOnClickListener(new TodayClickListener(this));
        // 左右切换
        this.leftButton = (Button) this.dayView.findViewById(R.id.left_bt);
        this.leftButton.setOnClickListener(new PrevDayClickListener(this));
        this.rightButton = (Button) this.dayView.findViewById(R.id.right_bt);
        this.rightButton.setOnClickListener(new NextDayClickListener(this));
    }

    // 显示导航按钮
    final void showNavButtons() {
        // 不是今天时显示“回到今天”
        Calendar todayCalendar = Calendar.getInstance();
        // Shows back-to-today only when the selected date is not today. It also restores the
        // arrows that hideNavButtons sets to GONE.
        if (this.selectedDate.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && this.selectedDate.get(Calendar.MONTH) == todayCalendar
                .get(Calendar.MONTH)
                && this.selectedDate.get(Calendar.DAY_OF_MONTH) == todayCalendar
                .get(Calendar.DAY_OF_MONTH)) {

            this.backToday.setVisibility(View.GONE);
        } else {
            this.backToday.setVisibility(View.VISIBLE);
        }
        this.leftButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);
    }

    // 隐藏导航按钮
    final void hideNavButtons() {
        // GONE removes the three controls from layout as well as hiding them.
        this.backToday.setVisibility(View.GONE);
        this.leftButton.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
    }

    // 刷新页面
    public void refreshDisplay() {
        // showDate must come first because it fills the per-shichen arrays that
        // refreshShichenHighlight copies into the table. In the reverse order, the table would
        // show the previous date's values.
        showDate(this.selectedDate);
        refreshShichenHighlight();
    }

    // 时辰高亮
    public void refreshShichenHighlight() {
        long curent = System.currentTimeMillis();
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(curent);
        // HOUR_OF_DAY runs 0–23.
        int nHour1 = myCal.get(Calendar.HOUR_OF_DAY) % 24;
        int index = 0; // 高亮时辰
        int now;
        // Each shichen spans two hours starting at an odd hour. Hours 23 and 0 map to 0 (子时), and
        // other hours use (hour+1)>>1. Hour 1 gives 2>>1=1 (丑), hour 2 gives 3>>1=1 (丑), hour 11
        // gives 6 (午), and hour 22 gives 11 (亥).
        if (nHour1 == 23 || nHour1 == 0) {
            now = 0; // 23:00~00:59 为子时
        } else {
            nHour1++;
            now = nHour1 >> 1;
        }
        index = now;
        String time = shichenNames[now];
        // 查看选中的日期是否等于当前系统时间+1（为防23~24时）
        StringBuilder status = new StringBuilder();// 当前时间跳动
        // Before 23:00, the current shichen is highlighted only when today is selected. Otherwise
        // the date is moved one day ahead: at 23:xx the 子时 belongs to tomorrow, so tomorrow's page
        // highlights index 0 while today's page gets -1. Any other selected date also gets -1.
        if ((this.selectedDate != null)
                && (this.selectedDate.get(Calendar.YEAR) == myCal.get(Calendar.YEAR))
                && (this.selectedDate.get(Calendar.MONTH) == myCal.get(Calendar.MONTH))
                && (this.selectedDate.get(Calendar.DAY_OF_MONTH) == myCal
                .get(Calendar.DAY_OF_MONTH))
                && (myCal.get(Calendar.HOUR_OF_DAY) < 23)) {
            status.append(time + "(" + this.timeFormat.format(myCal.getTime()) + ")&nbsp;");
        } else {
            myCal.add(Calendar.DATE, 1);
            if ((this.selectedDate != null)
                    && (this.selectedDate.get(Calendar.YEAR) == myCal
                    .get(Calendar.YEAR))
                    && (this.selectedDate.get(Calendar.MONTH) == myCal
                    .get(Calendar.MONTH))
                    && (this.selectedDate.get(Calendar.DAY_OF_MONTH) == myCal
                    .get(Calendar.DAY_OF_MONTH))
                    && (myCal.get(Calendar.HOUR_OF_DAY) >= 23)) {
                status.append(time + "(" + this.timeFormat.format(myCal.getTime()) + ")&nbsp;");
            } else {
                index = -1;
            }
        }


        // The list is rebuilt with the chosen highlight index, including -1 for none.
        refreshShichenList(index);
    }

    // 触屏事件处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before normal dispatch. Its return value is ignored, so
        // child views still receive each event.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(MenuItem item) {
        // Menu clicks reuse the share listener, passing null as the view.
        this.shareClickListener.onClick(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which the platform requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏(去默认标题栏)
        JSONObject param = new JSONObject();
        ZhugeSDK.getInstance().track(this, "600_user_主日历_黄历", param);
        setContentView(R.layout.huangli_detail_layout);

        // Defaults to the current moment. The date extra wins over jiriTime, and only jiriTime
        // sets fromJiri, which must happen before setupHeader reads it.
        this.selectedDate = Calendar.getInstance();

        if (getIntent().hasExtra("date")) {
            this.selectedDate.setTimeInMillis(getIntent().getLongExtra("date",
                    Calendar.getInstance().getTimeInMillis()));
        } else if (getIntent().hasExtra("jiriTime")) {
            this.selectedDate.setTimeInMillis(getIntent().getLongExtra("jiriTime",
                    Calendar.getInstance().getTimeInMillis()));
            this.fromJiri = true;
        }

        // 添加手势识别器
        this.gestureDetector = new GestureDetector(new GestureListener(this));

        // The day view must be inflated before setupHeader and refreshDisplay, because showDate
        // writes to the widget fields that inflation sets.
        this.viewSwitcher = ((ViewSwitcher) super.findViewById(R.id.huangli_flipper));
        addDayView();
        this.viewSwitcher.setLongClickable(true);
        this.viewSwitcher.setFocusableInTouchMode(true);

        setupHeader();
        refreshDisplay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.single_menu, menu);
        // Retitles the first item of single_menu as a share entry with the platform share icon.
        MenuItem shareItem = menu.getItem(0);
        shareItem.setTitle("分享");
        shareItem.setIcon(android.R.drawable.ic_menu_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 捕获手机按键的方法（处理Back）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理手机的Back键功能
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key after finishing the activity.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-view event each time the page resumes.
        MobclickAgent.onEvent(this, "600_HuangLiDetail_PV");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
