/*
 * Lets the user look up the days in a date range that are good (宜) or bad (忌) for a chosen
 * activity. initViews sets the defaults: the range runs from today to 30 days ahead, yiJiIndex is
 * 0 (宜) and almanacIndex is 2, and loadSelection derives yiJiName and lunarTypeName from those
 * indices. resetResults, and queryResults after it, pass the stored start and end fields to
 * HuangliDao, sort the days, and show the count and list or a no-result message. Months are kept
 * zero-based, as Calendar gives them, in every stored date field. onCreate needs initViews to run
 * before resetResults, since the query reads the widgets and names it sets.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.CustomDialog;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.huangli.data.AlmanacPicker;
import com.sollerix.huangli.data.HuangliDao;
import com.sollerix.huangli.data.HuangliInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HuangliJiRiQuery extends BaseActivity {

    TextView startLunarWeek;
    TextView endLunarWeek;
    TextView yiJiSelector;
    ListView resultList;
    /**
     * Entries from jiri_yiji_array, indexed by yiJiIndex.
     */
    private String[] yiJiArray;
    /**
     * Each entry's text before its first colon is the activity name used as the query keyword. An
     * entry without a colon is used whole.
     */
    private String[] almanacArray;
    private TextView noResultText;
    private String yiJiName;
    private TextView resultTitleText;
    private TextView dayResultText;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;
    private RelativeLayout selectLayout;
    private String[] almanacOptions;
    List<HuangliInfo> results;
    String lunarTypeName;
    /**
     * The start and end fields hold year, zero-based month and day, as Calendar gives them.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    /**
     * 0 selects 宜 and any other value selects 忌, in the labels, the title colour and the query.
     */
    int yiJiIndex = 0;
    int almanacIndex = 2;
    /**
     * Slots 0 and 1 hold date strings and slot 2 holds a "name(type)" label. initViews and the
     * query methods overwrite the starting values.
     */
    String[] queryParams = new String[]{
            "xingqi 2",
            "xingqi 2",
            "yi(jiaqu)"
    };
    int resultCount = 0;
    /**
     * Built in initViews with the message that the start time cannot be later than the end time.
     */
    public CustomDialog errorDialog;
    View.OnClickListener startDateClickListener = new StartDateClickListener(this);
    View.OnClickListener endDateClickListener = new EndDateClickListener(this);
    View.OnClickListener selectClickListener = new SelectClickListener(this) ;
    /**
     * Passed to both date pickers.
     */
    boolean lunarMode = true;

    /**
     * The month is zero-based and time of day is kept from the current moment. Month index 0 and
     * day 5 format as Y-1-5.
     */
    final String formatSolarDate(int year, int month, int day) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(year, month, day);
        return this.formatDate(tempCal);
    }

    private String formatDate(Calendar date) {
        // The month gets 1 added and no field is zero-padded, so month index 2 and day 7 give
        // Y-3-7.
        return date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH)+1)+"-"+
                date.get(Calendar.DAY_OF_MONTH);


    }

    final void showDatePicker(int datePickerTag) {
        // Tag 0 opens the start-date picker and tag 1 the end-date picker, each seeded with the
        // stored fields. Any other tag does nothing.
        switch (datePickerTag) {
            case 0: {
                DatePicker startDatePicker = new DatePicker(this, lunarMode, this.startYear,
                        this.startMonth, this.startDay);
                startDatePicker.setOnDatePickedListener(new StartDatePickListener(this)).show();
            }
            break;
            case 1: {
                DatePicker endDatePicker = new DatePicker(this, lunarMode, this.endYear,
                        this.endMonth, this.endDay);
                endDatePicker.setOnDatePickedListener(new EndDatePickListener(this)).show();
                break;
            }
        }
    }


    final String formatDateWithWeek(int year, int month, int day) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(year, month, day);
        return this.formatCalendarWithWeek(tempCal);
    }

    private String formatCalendarWithWeek(Calendar dateCal) {
        // The short lunar date followed by the weekday name for the same Calendar day.
        return new LunarDate(dateCal).getShortLunarText() + " " + DateUtils.getWeekdayName(dateCal.get(Calendar.DAY_OF_WEEK));
    }

    final void loadSelection() {
        // Both names are derived from the current indices. The arrays must already be loaded by
        // initViews, and an index outside an array throws.
        this.yiJiName = this.yiJiArray[this.yiJiIndex];
        this.lunarTypeName = almanacArray[almanacIndex].split(":")[0];
    }

    public void initViews() {
        Button titleButtonTextView = (Button) findViewById(R.id.title_text_button);
        titleButtonTextView.setText("吉日查询");

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(new BackButtonListener(this));

        yiJiArray = this.getResources().getStringArray(R.array.jiri_yiji_array);
        almanacArray = this.getResources().getStringArray(R.array.almanac_array);
        // almanacOptions and almanacArray are loaded from the same array resource.
        almanacOptions = this.getResources().getStringArray(R.array.almanac_array);
        // Resets the selection to the same defaults the field initializers use.
        yiJiIndex = 0;
        almanacIndex = 2;
        yiJiName = yiJiArray[0];
        lunarTypeName = almanacArray[2].split(":")[0];

        noResultText = (TextView) findViewById(R.id.no_result_text);
        startDateLayout = (RelativeLayout) findViewById(R.id.jiri_start_date_layout);
        endDateLayout = (RelativeLayout) findViewById(R.id.jiri_end_date_layout);
        selectLayout = (RelativeLayout) findViewById(R.id.jiri_select);

        startDateLayout.setOnClickListener(this.startDateClickListener);
        endDateLayout.setOnClickListener(this.endDateClickListener);
        selectLayout.setOnClickListener(this.selectClickListener);

        startLunarWeek = (TextView) findViewById(R.id.jiri_start_lunar_week);
        endLunarWeek = (TextView) findViewById(R.id.jiri_end_lunar_week);
        yiJiSelector = (TextView) findViewById(R.id.yi_ji_selector);

        // yiJiIndex was just set to 0, so the selector starts on the 宜 label.
        if (yiJiIndex == 0 ) {
            yiJiSelector.setText("宜" + "(" + lunarTypeName + ")");
        } else {
            yiJiSelector.setText("忌" + "(" + lunarTypeName + ")");
        }

        resultTitleText = (TextView) findViewById(R.id.jiri_result_text);
        dayResultText = (TextView) findViewById(R.id.day_result_text);

        resultList = (ListView) findViewById(R.id.jiri_result_list);
        resultList.setSelector(R.drawable.hide_gridview_yellow_selector);

        this.errorDialog = new AlertDialogBuilder(this)
                .setMessage(this.getString(R.string.start_time_cannot_late_than_end_time))
                .setPositiveButton(this.getString(R.string.i_know), new ErrorConfirmListener(this)).create();

        Calendar now = Calendar.getInstance();

        // Start and end both begin as today's year, zero-based month and day.
        this.startYear = this.endYear = now.get(Calendar.YEAR);
        this.startMonth = this.endMonth = now.get(Calendar.MONTH);
        this.startDay = this.endDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar endDate = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so the end date is exactly 30 days ahead.
        endDate.add(Calendar.DATE, 30);
        this.endYear = endDate.get(Calendar.YEAR);
        this.endMonth = endDate.get(Calendar.MONTH);
        this.endDay = endDate.get(Calendar.DAY_OF_MONTH);

        String date = formatDate(now);

        // Both slots receive today's date string.
        queryParams[0] = date;
        queryParams[1] = date;

        loadSelection();

        // Each label shows the Y-M-D solar date, then the short lunar date and the weekday.
        startLunarWeek.setText(this.formatSolarDate(this.startYear, this.startMonth, this.startDay)
                + " " + this.formatDateWithWeek(this.startYear, this.startMonth, this.startDay));
        endLunarWeek.setText(this.formatSolarDate(this.endYear, this.endMonth, this.endDay)
                + " " + this.formatDateWithWeek(this.endYear, this.endMonth, this.endDay));
    }

    public void resetResults() {
        // Refreshes the label and empties results before attaching a new adapter. queryResults
        // then replaces results with the real query output.
        queryParams[2] = this.yiJiName + "(" + this.lunarTypeName + ")";
        results = new ArrayList<HuangliInfo>();
        resultList.setAdapter(new HuangliDayAdapter(this, this));
        queryResults();
    }

    public void showAlmanacPicker() {
        AlmanacPicker resultPicker = new AlmanacPicker(this, yiJiIndex, almanacIndex);
        resultPicker.setPickListener(new AlmanacPickListener(this)).show();
    }

    /**
     * The day, month, year order of the arguments matters. Months are passed zero-based, as
     * stored.
     */
    public void queryResults() {
        HuangliDao huangliDao = new HuangliDao();

        // A 嫁娶 search also fetches the days listed as 结婚 and appends them. The first
        // getDaysBetween call must return a non-null list here, because addAll is called on it.
        if (lunarTypeName != null && lunarTypeName.equals("嫁娶")) { // 嫁娶同时查询结婚
            results = huangliDao.getDaysBetween(yiJiIndex, this, lunarTypeName, startDay,
                    startMonth, startYear, endDay, endMonth, endYear);
            List<HuangliInfo> jieHunResults = huangliDao.getDaysBetween(yiJiIndex, this, "结婚",
                    startDay, startMonth, startYear, endDay, endMonth, endYear);
            results.addAll(jieHunResults);
        } else {
            // 普通の検索

            results = huangliDao.getDaysBetween(yiJiIndex, this, lunarTypeName, startDay,
                    startMonth, startYear, endDay, endMonth, endYear);

        }
 
        queryParams[2] = this.yiJiName + "(" + this.lunarTypeName + ")";

        if (results != null) {
            // Results are sorted with ResultSortComparator before being counted. A null result
            // counts as 0.
            Collections.sort(results, new ResultSortComparator(this));
            this.resultCount = results.size();
        } else {
            this.resultCount = 0;
        }

        // 宜 gets a green title and 忌 a red one.
        if (yiJiIndex == 0) {
            resultTitleText.setText("宜(" + this.lunarTypeName + ")");
            resultTitleText.setTextColor(Color.parseColor("#327E6C"));
        } else {
            resultTitleText.setText("忌(" + this.lunarTypeName + ")");
            resultTitleText.setTextColor(Color.parseColor("#E51616"));
        }
        dayResultText.setText(this.getString(R.string.total_day_that)+ resultCount + this.getString(R.string.tian));
        // With matches, a fresh adapter and click listener are attached. With none, only the
        // no-result text shows, and the list keeps the adapter set earlier.
        if (resultCount > 0) {
            resultList.setVisibility(View.VISIBLE);
            noResultText.setVisibility(View.GONE);
            resultList.setAdapter(new HuangliDayAdapter(this, this));
            resultList.setOnItemClickListener(new ResultItemClickListener(this));
        } else {
            noResultText.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must precede initViews, because initViews finds its widgets in this
        // layout. The first query then runs with the defaults.
        setContentView(R.layout.huangli_jiri_query_layout);
        initViews();
        resetResults();
    }
}
