/*
 * Shows weather detail pages in a ViewPager, with the located city first and then the stored
 * cities, both read from local stores. onCreate calls initialize, which reads the launch extras,
 * builds the title bar and calls refreshPages. refreshPages calls loadWeatherData, which picks
 * currentIndex and currentWeather from the requested city code, then builds one page per city or a
 * single page. The banner at the bottom and WeatherDownloadClickListener both rely on
 * currentWeather. A receiver registered in initialize and removed in onDestroy reacts to city and
 * weather update broadcasts, and the city manager is opened with request code 1.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.adapter.BasePagerAdapter;
import com.sollerix.coco.notification.WeatherNotifier;
import com.sollerix.coco.g.WeatherPrefs;
import com.sollerix.coco.utils.AppManager;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;
import com.sollerix.coco.weather.view.WeatherDetailView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Weather extends BaseActivity {
    /**
     * Runs delayedTask on the main thread after each page rebuild.
     */
    Handler handler = new Handler();
    ImageView weatherIcon;
    float density;
    DisplayImageOptions displayOptions;
    BasePagerAdapter pagerAdapter;
    WeatherSet currentWeather;
    List<WeatherSet> weatherSets;
    Button titleButton;
    String cityCode;
    ViewPager basePager;
    /**
     * Registered in initialize for the reorder/add/delete and weather-update actions, and
     * unregistered in onDestroy.
     */
    WeatherUpdateReceiver receiver = new WeatherUpdateReceiver(this);
    ImageLoader imageLoader;
    /**
     * Rebuilt on every refreshPages call; onActivityResult empties it when a city was chosen.
     */
    List<View> pageViews = new ArrayList<View>();
    /**
     * Position of the requested city in weatherSets; it stays as it was when a request matches no
     * city.
     */
    int currentIndex = 0;

    /**
     * Must run after super.onCreate; fromManager and cityCode are read from the intent before
     * refreshPages uses them.
     */
    private void initialize() {

        density = getResources().getDisplayMetrics().density;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Android requires requestFeature before setContentView, so these two calls keep their
        // order.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weather_city_wh_detail);

        Intent intent = getIntent();
        cityCode = intent.getStringExtra("cityCode");
        // The default is kept unless the extra is present.
        if (intent.hasExtra("isFromManager")) {
            fromManager = intent.getBooleanExtra("isFromManager", false);
        }
        // Opening from the weather notification removes that notification and records an analytics
        // event.
        if(intent.hasExtra("fromNotifyToWeather")){
            WeatherNotifier.cancelWeatherNotification(this);
            MobclickAgent.onEvent(this, "Weather", "点天气通知栏" );
        }
        initTitleBar();
        refreshPages();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("coco.action.weather.add.delete.sequence.update");
        intentFilter.addAction("coco.action.WEATHER_UPDATE");
        this.registerReceiver(receiver, intentFilter);

        // Lets AppManager exit and finish this activity together with the others it tracks.
        AppManager.getInstance().addPendingActivity(this);

    }

    /**
     * Called from initialize and, going by its name, WeatherUpdateReceiver may call it as well. It
     * reloads the data, then builds a new adapter each time instead of updating the old one.
     */
    final void refreshPages() {
        pageViews = new ArrayList<View>();
        pageViews.clear();
        loadWeatherData(cityCode);
        // From the manager, every city gets a page; otherwise only the one at currentIndex does,
        // so the pager has a single page.
        if (fromManager) {
            if (weatherSets != null && weatherSets.size() > 0) {
                for (int i = 0; i < weatherSets.size(); i++) {
                    WeatherDetailView weather_wh = new WeatherDetailView(this,
                            weatherSets.get(i));
                    pageViews.add(weather_wh);
                }
            }

        } else {
            // The currentIndex >= 0 check guards the get call; loadWeatherData has already clamped
            // the index into range.
            if (weatherSets != null && weatherSets.size() > 0 && currentIndex >= 0) {
                WeatherDetailView weather_wh = new WeatherDetailView(this,
                        weatherSets.get(currentIndex));
                pageViews.add(weather_wh);
            }
        }

        pagerAdapter = new BasePagerAdapter(this, pageViews);
        basePager = (ViewPager) findViewById(R.id.basePager);
        basePager.setAdapter(pagerAdapter);
        // With a single page, index 0 is the only valid page; ViewPager clamps a larger index to
        // its last page.
        basePager.setCurrentItem(currentIndex);

        // Removing first keeps at most one pending delayedTask when pages are rebuilt quickly.
        handler.removeCallbacks(delayedTask);
        handler.postDelayed(delayedTask, 200);
        //天气下载链接入口
        RelativeLayout app_layout = (RelativeLayout) findViewById(R.id.app_layout);
        // The click opens the download dialog only when currentWeather is non-null.
        app_layout.setOnClickListener(new WeatherDownloadClickListener(this));
        TextView app_text = (TextView) findViewById(R.id.app_text);
        weatherIcon = (ImageView) findViewById(R.id.app_icon);
        // A failure while showing the banner image or title hides the banner instead of crashing.
        try{
            if (currentWeather != null && currentWeather.getHasBanner()) {
                imageLoader.displayImage(currentWeather.getBannerImageUrl(),
                        weatherIcon, displayOptions);
                app_text.setText(currentWeather.getBannerTitle());
                app_layout.setVisibility(View.VISIBLE);
            } else {
                app_layout.setVisibility(View.GONE);
            }
        }catch(Exception e){
            app_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Set only from the isFromManager extra; true makes refreshPages show all cities.
     */
    private boolean fromManager = false;

    /**
     * List order is the located city first, if any, then the stored cities. Example: located
     * beijing and stored [shanghai, guangzhou] with guangzhou's code gives currentIndex 2.
     */
    private void loadWeatherData(String requestedCode) {
        weatherSets = new ArrayList<WeatherSet>();
        WeatherSet mlocWeather = LocationWeatherStore.loadLocationWeather(this);
        if (mlocWeather != null)
            weatherSets.add(mlocWeather);

        List<WeatherSet> mAllWeather = WeatherStore.getAllWeather(this);
        if (mAllWeather != null && mAllWeather.size() > 0)
            weatherSets.addAll(mAllWeather);
        // With no located or stored city, currentIndex and currentWeather keep their previous
        // values.
        if (weatherSets != null && weatherSets.size() != 0) {
            if (requestedCode != null) {
                if (mlocWeather != null
                        && mlocWeather.getCityCode().equals(requestedCode)) {
                    currentIndex = 0;
                } else if (mAllWeather != null && mAllWeather.size() > 0
                        && WeatherStore.hasWeather(this, requestedCode)) {
                    // The first match wins, so a duplicate code selects the earlier entry.
                    for (int i = 0; i < weatherSets.size(); i++) {
                        if (weatherSets.get(i) != null && weatherSets.get(i).getCityCode().equals(requestedCode)) {
                            currentIndex = i;
                            break;
                        }
                    }
                }
                // Remembers the requested code even when no city matched it.
                cityCode = requestedCode;
            } else {
                currentIndex = 0;
            }
            // Example: an index of 3 left from a previous load with only 2 cities now loaded is
            // reset to 0.
            if(currentIndex >= weatherSets.size() ||currentIndex < 0){
                currentIndex = 0;
            }
            WeatherSet currentWeatherSet = weatherSets.get(currentIndex);
            // currentWeather is non-null only for a city whose weather came with a banner; null
            // hides the banner and disables the download dialog.
            if (currentWeatherSet != null && currentWeatherSet.getHasBanner()) {
                currentWeather = currentWeatherSet;
            } else {
                currentWeather = null;
            }
            // The city list stored here is built once and not updated when cities change later.
            WeatherPrefs weatherPrefs = new WeatherPrefs(this);
            // Runs once, on the first visit. It stores the codes of the cities other than the
            // located one with a trailing comma, e.g. "101020100,101280101,", then clears the flag.
            if(weatherSets != null && (weatherPrefs == null || (weatherPrefs != null && weatherPrefs.isFirstInWeatherFlag()))){
                String caz = "";
                for(int i=0;i<weatherSets.size();i++){
                    if(weatherSets != null && weatherSets.get(i) != null && !weatherSets.get(i).isLocatedCity())
                    caz = caz + weatherSets.get(i).getCityCode()+ ",";
                }
                weatherPrefs.setFirstInWeather(false);
                weatherPrefs.setAllCitcodeExceptLocation(caz);
            }
        }
    }

    private void initTitleBar() {
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setBackgroundResource(R.drawable.weather_right);
        // The right button opens the city manager; the left button refreshes.
        rightButton.setOnClickListener(new OpenCityManagerListener(this));
        rightButton.setVisibility(View.VISIBLE);

        ((Button) findViewById(R.id.title_left_button))
                .setOnClickListener(new RefreshClickListener(this));

        titleButton = (Button) findViewById(R.id.title_text_button);
        titleButton.setText("天气");
        titleButton.setTextColor(Color.parseColor("#ffffff"));
        titleButton.setTextSize(18f);
    }

    /**
     * Null or empty codes are ignored, so the last valid code stays in place.
     */
    public void setCityCode(String cityCode) {
        if (cityCode != null && !cityCode.equals(""))
            this.cityCode = cityCode;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used in onClick to start WeatherCityManager, which sets
        // result 2 on back when it has no cities.
        switch (requestCode) {
            case 1:
                if (resultCode == 2){
                    // 选择城市后更新内容
                    if(weatherSets == null || weatherSets.size() == 0){
                        // When no weather was loaded here, exits the whole app instead of showing
                        // an empty pager.
                        AppManager.getInstance().exit();
                    }
                    // Empties the page list the adapter was built with, so the pager shows no
                    // pages until refreshPages runs again.
                    pageViews.clear();
                    pagerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the city manager under request code 1; its result is handled in onActivityResult.
     */
    public void onClick(MenuItem item) {
        Intent cityIntent = new Intent(this, WeatherCityManager.class);
        startActivityForResult(cityIntent, 1);
        MobclickAgent.onEvent(this, "Weather", "城市管理" );
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        JSONObject object = new JSONObject();
        // Sends an analytics event on each creation, with no properties.
        ZhugeSDK.getInstance().track(this, "600_user_主日历天气",object);
        //Widget  点击天气
        if(getIntent() != null && getIntent().hasExtra("scheduleWidget4x3_weather") && getIntent().getBooleanExtra("scheduleWidget4x3_weather", false)){
            // Each widget source is counted only when its extra is present and true.
            MobclickAgent.onEvent(this, "610_Widget", "scheduleWidget4x3点击天气");
        }
		if(getIntent() != null && getIntent().hasExtra("widget4x2_weather") && getIntent().getBooleanExtra("widget4x2_weather", false)){
		   MobclickAgent.onEvent(this, "610_Widget", "widget4x2点击天气");
		}
    }

    /**
     * Scheduled by refreshPages 200 ms after each rebuild.
     */
    private Runnable delayedTask = new WeatherUpdateRunnable(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        // Reuses the single item of the menu resource as the city-manager entry.
        MenuItem manage = menu.getItem(0);
        manage.setTitle("城市管理");
        manage.setIcon(R.drawable.mz_weather_right);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initialize.
        if (receiver != null)
            this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through AppManager instead of finishing only this screen, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "600_Weather_PV");
    }
}
