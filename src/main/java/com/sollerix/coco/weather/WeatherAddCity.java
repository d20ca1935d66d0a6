/*
 * Lets the user pick a city, either from a grid of recommended cities or from search results shown
 * as the user types. The lists of recommended names and codes are fetched on a worker thread when
 * a network is available. Launch extras choose the mode. In setup mode, selectCity writes the city
 * to LocationPrefs2 and broadcasts a location change. From the main screen, it opens
 * WeatherCityManager with the city as extras. Otherwise, it returns the city to the caller under
 * result code 2. In all three modes, selectCity finishes the activity.
 */
package com.sollerix.coco.weather;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.adapters.CitySearchAdapter;
import com.sollerix.coco.weather.adapters.HotCityAdapter;
import com.sollerix.coco.weather.entities.CityDbInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The city manager handles the result code 2 and the isMain path set by selectCity in
 * addCityFromResult.
 */
public class WeatherAddCity extends BaseActivity {
    private ImageView clearButton;
    private CitySearchAdapter searchAdapter;
    private HotCityAdapter hotCityAdapter;
    boolean fromMain = false;
    private Button titleButton;
    EditText queryEditText;
    GridView hotCityGrid;
    ListView cityList;
    boolean locateEnabled = false;
    private TextView hotCityText;
    boolean setupMode = false;
    /**
     * Static and replaced by parseRecommendCities; cityNames starts with an extra "locate" entry,
     * so cityNames index i pairs with cityCodes index i-1.
     */
    public static List<String> cityNames = new ArrayList<String>();
    public static List<String> cityCodes = new ArrayList<String>();
    AdapterView.OnItemClickListener searchResultClickListener = new SearchResultClickListener(this);
    AdapterView.OnItemClickListener hotCityClickListener = new CityListClickListener(this);
    Handler handler = new LocationHandler(this);

    /**
     * Called by the grid and search click listeners with the chosen city.
     */
    final void selectCity(String cityCode, String cityName) {

        if (setupMode) {
            LocationPrefs2 prefs2 = new LocationPrefs2(this);
            // Every occurrence of 市 is removed before the name is saved, so only the display name
            // is changed, not the code.
            if(cityName.contains("市")){
                cityName = cityName.replace("市", "");
            }
            prefs2.setCityCode(cityCode);
            prefs2.setCityCn(cityName);
            // The positioning flag follows locateEnabled, which the click listeners can set.
            if (locateEnabled){
                prefs2.setPositioning(true);
            }else{
                prefs2.setPositioning(false);
            }
            // The location-change broadcast is sent only when this check passes for both the
            // stored name and the stored code.
            if(!v.a(prefs2.getCityCn()) && !v.a(prefs2.getCityCode())){
                sendBroadcast(new Intent("coco.action.location.happen.change"));
            }
        }else{
            Intent intent = new Intent();
            // From the main screen, the extras go straight to a new WeatherCityManager, which adds
            // the city in onCreate because isMain is true.
            if (fromMain){
                intent = new Intent(this,WeatherCityManager.class);
                MobclickAgent.onEvent(this, "WeatherAddCity", "城市管理" );
            }
            intent.putExtra("province", "");
            intent.putExtra("city", cityName);
            intent.putExtra("cityCode", cityCode);
            if (fromMain){
                intent.putExtra("isMain", true);
                startActivity(intent);
            }else{
                // Result code 2 is the value WeatherCityManager.onActivityResult checks before
                // adding the city.
                setResult(2, intent);
            }


        }
        finish();
    }

    final void initViews() {
        queryEditText = (EditText) findViewById(R.id.query_edittext);
        queryEditText.addTextChangedListener(textWatcher);
        queryEditText.setTextColor(Color.BLACK);

        hotCityText = (TextView) findViewById(R.id.hot_city_text);
        clearButton = (ImageView) findViewById(R.id.deleted);
        clearButton.setOnClickListener(new ClearSearchTextListener(this));
        // The clear icon starts hidden while the query is empty; updateSearch toggles it as text
        // changes.
        if(queryEditText.getText().toString() == null || queryEditText.getText().toString().equals("")){
            clearButton.setVisibility(View.GONE);
        }
        this.searchAdapter = new CitySearchAdapter(WeatherAddCity.this);
        cityList = (ListView) findViewById(R.id.city_list);
        cityList.setOnItemClickListener(searchResultClickListener);
        // Built from the static lists as they stand when initViews runs.
        hotCityAdapter = new HotCityAdapter(WeatherAddCity.this, cityNames, cityCodes,setupMode);
        hotCityGrid = (GridView) findViewById(R.id.gridview);
        hotCityGrid.setAdapter(hotCityAdapter);
        hotCityGrid.setOnItemClickListener(hotCityClickListener);
    }

    /**
     * An empty keyword restores the hot-city grid; any other keyword shows search results in the
     * list.
     */
    final void updateSearch(String keyword) {
        if (keyword.length() == 0) {
            hotCityText.setText(this.getString(R.string.hot_cities));
            titleButton.setText(this.getString(R.string.weather_add_city));
            clearButton.setVisibility(View.GONE);

            hotCityGrid.setAdapter(hotCityAdapter);
            cityList.setVisibility(View.GONE);
            hotCityGrid.setVisibility(View.VISIBLE);
        } else {
            hotCityText.setText("");
            titleButton.setText(this.getString(R.string.weather_search_city));
            clearButton.setVisibility(View.VISIBLE);
            searchAdapter.search(keyword);
            cityList.setAdapter(searchAdapter);
            cityList.setVisibility(View.VISIBLE);
            hotCityGrid.setVisibility(View.GONE);
            // A toast warns only when the city database file is missing and no network is
            // available.
            File dbFile = new File(getApplicationContext().getDatabasePath(
                    CityDbInitializer.cityDbName).getPath());
            if (!dbFile.isFile() && !NetworkUtil.isNetworkAvailable(this))
                Toast.makeText(WeatherAddCity.this,
                        R.string.weather_no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards text changes to updateSearch.
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);

    private void initTitleBar() {
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        ((Button) findViewById(R.id.title_left_button))
                .setOnClickListener(new FinishClickListener(this));

        titleButton = (Button) findViewById(R.id.title_text_button);
        if (setupMode)
            titleButton.setText(this.getString(R.string.weather_setup_city));
        else
            titleButton.setText(this.getString(R.string.weather_add_city));
    }

    /**
     * Runs RecommendCityLoader on a new thread, so the network request stays off the UI thread.
     */
    public void loadRecommendCities() {
        new Thread(new RecommendCityLoader(this)).start();
    }

    /**
     * Does a blocking HTTP GET, so it must not run on the UI thread. A missing recommend key or a
     * malformed element throws JSONException.
     */
    public void parseRecommendCities(String url) throws JSONException {
        String addList = "";
        String citysCode = "";
        cityNames = new ArrayList<String>();
        cityCodes = new ArrayList<String>();
        addList = getString(R.string.locate) + ",";
        // The response must be a JSON object whose recommend field holds an array of one-key
        // objects.
        String result = HttpRequestUtil.httpGet(this, url);
        JSONObject citysJSON = new JSONObject(result.toString());
        JSONArray recommendArray = new JSONArray(citysJSON.getString("recommend"));
        cityCodes.clear();
        cityNames.clear();
        cityNames.add(getString(R.string.locate));
        for(int i = 0; i < recommendArray.length(); i++){
            JSONObject city = recommendArray.getJSONObject(i);
            // Each element is a single-key object {"name":"code"}: names() prints as ["name"],
            // removing the brackets leaves "name", and the substring drops the quotes.
            String nameCode = city.names().toString().replace("[","").replace("]","");
            String cityname = nameCode.substring(1, nameCode.length()-1);
            addList = addList + cityname + ",";
            // The code is read back as the value under the extracted name.
            String citycode = city.getString(cityname);
            citysCode = citysCode + citycode + ",";
            cityNames.add(cityname);
            cityCodes.add(citycode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft keyboard stays hidden until the user taps the search box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.weather_manager_add_city);

        Intent intent = getIntent();
        if (intent.hasExtra("main")) {
            fromMain = intent.getBooleanExtra("main", false);
        }
        if (intent.hasExtra("info_list")){
            setupMode= intent.getBooleanExtra("info_list", false);
        }
        // The city database is installed before the views are built, so search can use it.
        CityDbInitializer.installBundledDb(this);
        if(NetworkUtil.isNetworkAvailable(this))
            loadRecommendCities();
        initViews();
        initTitleBar();
        // super.onCreate runs last, after the views and title bar are set up.
        super.onCreate(savedInstanceState);
    }

}
