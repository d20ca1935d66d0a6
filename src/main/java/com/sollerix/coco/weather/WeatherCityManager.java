/*
 * Manages the saved cities on screen. It has a manage grid, where the user adds, opens and
 * long-presses cities, and a drag grid for reordering, and setManageMode switches between them.
 * loadCities reads the located city and the stored cities, so setupGrids must run before either
 * grid is used. New cities come from WeatherAddCity through onActivityResult, or from the launch
 * intent when isMain is set, and all of them pass through addCityFromResult. A city database
 * version kept in shared preferences decides whether onCreate downloads the city database again.
 * CityUpdateReceiver rebuilds the grids when the data changes.
 */
package com.sollerix.coco.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.utils.AppManager;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.weather.adapters.CityWeatherAdapter;
import com.sollerix.coco.weather.adapters.WeatherManagerAdapter;
import com.sollerix.coco.weather.entities.AddCityTask;
import com.sollerix.coco.weather.entities.CityDbInitializer;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.ScreenMetrics;
import com.sollerix.coco.weather.entities.SetCurrentCityTask;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.coco.weather.entities.WeatherStore;
import com.sollerix.coco.weather.view.DragGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeatherCityManager extends BaseActivity {
    private Button titleText;
    private GridView manageGrid;
    private DragGrid dragGrid;
    private CityWeatherAdapter manageAdapter = null;
    WeatherManagerAdapter cityAdapter;
    /**
     * Never null after loadCities; holds the stored cities without the located one.
     */
    List<WeatherSet> savedCities;
    /**
     * The located city, if any, followed by the stored cities; the nine-city limit counts this
     * list.
     */
    List<WeatherSet> allCities;
    WeatherSet currentCity = null;
    private Button rightButton;
    /**
     * Read only by initTitleBar to choose the button text; setManageMode does not change it.
     */
    boolean sortingMode = false;
    CityUpdateReceiver cityReceiver = new CityUpdateReceiver(this);
    RelativeLayout updateLayout;
    ImageView syncIcon;
    /**
     * Shared with WeatherSwitchClickListener, which flips it and saves it.
     */
    boolean notifyEnabled = true;
    boolean mainEntry = false;
    /**
     * Static and set in onCreate from the package version code, or 0 when the lookup fails.
     */
    public static int appVersionCode = 0;
    View.OnClickListener addCityClickListener = new AddCityClickListener(this);
    View.OnClickListener modifyClickListener = new SortClickListener(this);
    View.OnClickListener updateClickListener = new ManagerRefreshClickListener(this);

    /**
     * Writes to the same preferences file and key that getDbVersion reads.
     */
    public static void saveDbVersion(Context context, int versionCode){
        SharedPreferences sharedPreferences = context.getSharedPreferences("weather_city_db_ver",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("versioncode", versionCode);
        editor.commit();
    }

    /**
     * Expects the province, city and cityCode extras; both the activity result and the isMain
     * launch intent use this layout.
     */
    private void addCityFromResult(Intent data) {
        // Adding is refused once 9 cities, the located one included, are already loaded.
        if (allCities != null && allCities.size() == 9) {
            Toast.makeText(this, R.string.only_new_nine_weather, Toast.LENGTH_SHORT).show();
        } else {
            // The province value is read but not used.
            data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String cityPinyin = data.getStringExtra("cityCode");
            // With neither a located nor a stored city, the new city becomes the current location:
            // it is saved to LocationPrefs2, set by SetCurrentCityTask and announced by a
            // location-change broadcast.
            if(currentCity == null && (savedCities == null || (savedCities != null && savedCities.size() == 0))){
                //首次启动，同设置位置，设置当前城市为当前位置
                LocationPrefs2 locationPrefs = new LocationPrefs2(this);
                locationPrefs.setCityCode(cityPinyin);
                locationPrefs.setCityCn(city);
                SetCurrentCityTask currentTask = new SetCurrentCityTask(this, false,
                        new CityUpdateCallback(this));
                // The arguments are the city name, an empty string and the code, the same order
                // AddCityTask gets below.
                currentTask.execute(city, "", cityPinyin);
                sendBroadcast(new Intent("coco.action.location.happen.change"));
            }else{
                //忽略位置信息
                AddCityTask task = new AddCityTask(this, true,
                        new AddCityCallback(this));
                task.execute(city, "", cityPinyin);
            }
        }
    }

    /**
     * true shows the manage grid and the refresh row; false shows the drag grid for reordering,
     * with the right button reading 保存.
     */
    void setManageMode(boolean manage) {
        if (manage) {
            manageGrid.setVisibility(View.VISIBLE);
            dragGrid.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(
                    R.string.weather_manage_city));
            rightButton.setText("修改排序");
        } else {
            manageGrid.setVisibility(View.GONE);
            dragGrid.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
            titleText.setText(getResources().getString(
                    R.string.weather_modify_sequence));
            rightButton.setText("     保存");
        }
    }

    /**
     * Creates new adapters on every call, so a reload reflects what the stores hold now.
     */
    final void setupGrids() {
        loadCities();
        manageGrid = (GridView) findViewById(R.id.gride);
        manageGrid.setSelector(R.drawable.hide_gridview_yellow_selector);
        manageAdapter = new CityWeatherAdapter(this, savedCities);
        manageAdapter.setAddClickListener(addCityClickListener);
        manageGrid.setAdapter(manageAdapter);
        manageGrid.setOnItemLongClickListener(new ItemLongClickListener(this));
        manageGrid
                .setOnItemClickListener(new WeatherDetailClickListener(this));

        cityAdapter = new WeatherManagerAdapter(this);
        dragGrid = (DragGrid) findViewById(R.id.gridview);
        // Passes true only when no located city was loaded.
        if (currentCity == null)
            dragGrid.setFirstIsMoving(true);
        else
            dragGrid.setFirstIsMoving(false);
        dragGrid.setSelector(R.drawable.hide_gridview_yellow_selector);
        dragGrid.setAdapter(cityAdapter);
    }

    private void loadCities() {
        currentCity = LocationWeatherStore.loadLocationWeather(
                this);
        savedCities = WeatherStore.getAllWeather(this);
        // An empty list replaces null, so the adapters and size checks always get a list.
        if (savedCities == null)
            savedCities = new ArrayList<WeatherSet>();
        allCities = new ArrayList<WeatherSet>();
        if (currentCity != null)
            allCities.add(currentCity);
        if (savedCities != null && savedCities.size() > 0)
            allCities.addAll(savedCities);
    }

    /**
     * Reads the notify setting once here; the switch listener keeps the field and preferences in
     * step after that.
     */
    private void initTitleBar() {
        rightButton = (Button) findViewById(R.id.title_right_button);
        if (sortingMode)
            rightButton.setText("     保存");
        else
            rightButton.setText("修改排序");
        rightButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_selector));
        rightButton.setOnClickListener(new EditToggleClickListener(this));

        ((Button) findViewById(R.id.title_left_button))
                .setOnClickListener(new DoneClickListener(this));

        titleText = (Button) findViewById(R.id.title_text_button);
        titleText.setText(getResources().getString(
                R.string.weather_manage_city));

        NotifyPrefs prefs = new NotifyPrefs(WeatherCityManager.this);
        notifyEnabled = prefs.isNotifyWeather();
        TextView switcher = (TextView) findViewById(R.id.switcher);
        if (notifyEnabled)
            switcher.setBackgroundResource(R.drawable.switcher_open);
        else
            switcher.setBackgroundResource(R.drawable.switcher_close);
        switcher.setOnClickListener(new WeatherSwitchClickListener(this, prefs, switcher));

        updateLayout = (RelativeLayout) findViewById(R.id.weather_update_layout);
        updateLayout.setOnClickListener(updateClickListener);
        syncIcon = (ImageView) findViewById(R.id.weather_sync_img);
        syncIcon.setBackgroundResource(R.drawable.weather_update_icon);
        // Clears any animation left on the sync icon so it starts idle.
        if (syncIcon.getAnimation() != null) {
            syncIcon.setAnimation(null);
        }
        if (sortingMode)
            updateLayout.setVisibility(View.GONE);
        else
            updateLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Rebuilds the grids after CityUpdateReceiver reports missing weather data.
     */
    public void reloadGrids() {
        setupGrids();
    }

    /**
     * Returns 1 when no version has been saved yet.
     */
    public int getDbVersion(){
        SharedPreferences sharedPreferences = getSharedPreferences("weather_city_db_ver",
                Context.MODE_PRIVATE);
        int dbVersionCode = sharedPreferences.getInt("versioncode", 1);
        return dbVersionCode;
    }

    /**
     * Returns 0 when the package lookup fails, and onCreate then skips the database download.
     */
    public int getAppVersionCode(){
        int vsersionCode = 0;
        try {
            vsersionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vsersionCode;
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with result 2 means WeatherAddCity returned a chosen city.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    addCityFromResult(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes first because setupGrids and initTitleBar look up views from this
        // layout.
        setContentView(R.layout.weather_manager_city);
        ScreenMetrics.initMetrics(this);
        appVersionCode = getAppVersionCode();
        int lastVersion = getDbVersion();
        // Example: nothing saved gives 1, and an app version of 5 makes 1 < 5, so the temporary
        // database is deleted and downloaded again.
        if(lastVersion < appVersionCode){
            String dbPath = getApplicationContext().getDatabasePath(CityDbInitializer.tmpCityDbName).getPath();
            FileUtils.deleteRecursively(new File(dbPath));
            CityDbInitializer.downloadCityDb(this);
        }
        Intent intent = getIntent();
        // isMain is set by WeatherAddCity when it started this screen with a chosen city.
        if (intent.hasExtra("isMain")) {
            mainEntry = intent.getBooleanExtra("isMain", false);
        }
        // setupGrids must run before initTitleBar and before addCityFromResult, which read the
        // city lists it loads.
        setupGrids();
        initTitleBar();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("coco.action.weather.add.delete.sequence.update");
        intentFilter.addAction("coco.action.WEATHER_UPDATE");
        intentFilter.addAction("coco.action.weather.no.weather.data");
        // Pairs with the unregisterReceiver call in onDestroy.
        this.registerReceiver(cityReceiver, intentFilter);
        CityDbInitializer.installBundledDb(this);
        // The launch intent carries the same extras as an activity result, so the city is added
        // right away.
        if (mainEntry)
            addCityFromResult(getIntent());
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (cityReceiver != null)
            this.unregisterReceiver(cityReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes all activities tracked by AppManager instead of only this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no cities, result 2 tells Weather.onActivityResult, under request code 1, to
            // exit the app; it is set before finishActivities runs.
            if(allCities != null && allCities.size() == 0){
                this.setResult(2);
            }
            AppManager.getInstance().finishActivities();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
