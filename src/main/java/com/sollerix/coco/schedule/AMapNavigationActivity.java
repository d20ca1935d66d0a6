/*
 * Shows a destination on an AMap 2D map and draws a driving route to it from the device's
 * position. The "location" extra is parsed as "name@lat,lng" into a marker whose info window
 * carries a navigation button. The activity serves as the map's own location source: the first fix
 * starts a route search, places a marker at the device position and then stops location updates.
 * The route result is drawn as an overlay. showNavigationDialog lists whichever of two map apps
 * are installed, and the lifecycle callbacks pass through to the MapView.
 */
package com.sollerix.coco.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapNavigationActivity extends BaseActivity implements
        AMapLocationListener, InfoWindowAdapter, OnMapLoadedListener,
        LocationSource, OnRouteSearchListener {
    private MapView mapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LocationManagerProxy locationManager;
    private RouteSearch routeSearch;
    /**
     * Destination coordinates; they stay 0.0 unless the location extra contains "@".
     */
    double latitude;
    double longitude;
    String locationName;
    /**
     * Device position from the fix handled in onLocationChanged; null before that fix.
     */
    LatLng currentLocation;
    /**
     * The same listener serves both the navigation button and the whole address area in
     * buildInfoView.
     */
    View.OnClickListener infoWindowClickListener = new AMapNavigationClickListener(this);

    // 初始化高德地图
    private void initMap() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String location = bundle.getString("location");
            if (location.contains("@")) {
                locationName = location.substring(0,location.lastIndexOf("@"));
                if(com.funambol.util.v.a(locationName)) {
                    locationName = "终点";
                }
                location = location.substring(location.lastIndexOf("@")+1,location.length());
                String[] locationLatLng = location.split(",");
                latitude = Double.parseDouble(locationLatLng[0]);
                longitude = Double.parseDouble(locationLatLng[1]);
            }
        }
        // Configures the map only once. Registering this activity as location source and enabling
        // my-location lets the map call activate.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapLoadedListener(this);
            addDestinationMarker();
        }
        // routeSearch is null until this point, and searchDriveRoute relies on it when the first
        // fix arrives.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }
    // 在地图上添加终点Marker标记
    private void addDestinationMarker() {
        // The marker's title is what buildInfoView later reads, and showInfoWindow opens that
        // window at once.
        aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(locationName)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).draggable(true)).showInfoWindow();
    }
    // 加载标题栏
    private void initTitleBar(){
        // The right button is hidden and the left one gets AMapBackListener.
        Button titleTxt = (Button)findViewById(R.id.title_text_button);
        titleTxt.setText("活动位置");
        Button rightBtn =(Button)findViewById(R.id.title_right_button);
        rightBtn.setVisibility(View.GONE);
        Button leftBtn = (Button)findViewById(R.id.title_left_button);
        leftBtn.setOnClickListener(new AMapBackListener(this));
    }
    // 弹出导航软件选项列表
    final void showNavigationDialog() {
        // An entry is added only for a package that isPackageInstalled finds. The dialog is built
        // and styled even when the list is empty; in that case a toast shows instead and the
        // dialog is never shown.
        List<NavigationArguments> appEntries = new ArrayList<NavigationArguments>();
        if(isPackageInstalled("com.autonavi.minimap")){
            appEntries.add(new NavigationArguments(this, "使用高德地图导航", "#1B1D1F"));
        }
        if(isPackageInstalled("com.baidu.BaiduMap")){
            appEntries.add(new NavigationArguments(this, "使用百度地图导航", "#1B1D1F"));
        }
        LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.group_pwd_dialog, null);
        final Dialog dialog = new Dialog(this , R.style.citys_Dialog);
        dialog.setContentView(dialogView);
        if(appEntries.size()>0){
            dialog.show();
        }else{
            Toast.makeText(this, "您手机上没安装任何一款地图软件", Toast.LENGTH_SHORT).show();
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // The window is pinned to the bottom, spans the full screen width and is as tall as its
        // content.
        window.setLayout(DisplayUtils.getScreenWidth(this), WindowManager.LayoutParams.WRAP_CONTENT);
        ListView dialogList = (ListView)dialogView.findViewById(R.id.dialog_list);
        dialogList.setDivider(null);
        dialogList.setDivider(getBaseContext().getResources().getDrawable(R.drawable.dialog_list_line));
        dialogList.setDividerHeight(1);
        NavigationAppAdapter adapter = new NavigationAppAdapter(this, this);
        adapter.setItems(appEntries);
        dialogList.setAdapter(adapter);
        // The item listener gets the same list the adapter shows, so positions line up; the
        // negative button gets a listener holding this dialog.
        dialogList.setOnItemClickListener(new MapNavigationItemClickListener(this,appEntries));
        ((LinearLayout)dialogView.findViewById(R.id.dialog_negative)).setOnClickListener(new AMapNavigationDismissListener(this,dialog));
    }
    // 构造信息窗口
    public View buildInfoView(Marker marker) {
        // Serves both getInfoWindow and getInfoContents. When com.funambol.util.v.a returns true
        // for the title, the name and button are hidden and the whole address layout takes the
        // click; otherwise only the button does.
        View view = getLayoutInflater().inflate(R.layout.amap_infowindow_layout, null);
        RelativeLayout addressRl = (RelativeLayout) view.findViewById(R.id.address_rel);
        TextView addressName = (TextView)view.findViewById(R.id.address_name);
        Button navigationBtn = (Button)view.findViewById(R.id.amap_navigation_btn);
        if(com.funambol.util.v.a(marker.getTitle())){
            addressName.setVisibility(View.GONE);
            navigationBtn.setVisibility(View.GONE);
            addressRl.setBackgroundResource(R.drawable.amap_infowindow_not_address);
            addressRl.setOnClickListener(infoWindowClickListener);
        }else{
            addressName.setText(marker.getTitle());
            navigationBtn.setOnClickListener(infoWindowClickListener);

        }
        return view;
    }
    // 根据起始终点经纬度查询导航路线
    public void searchDriveRoute(LatLonPoint startPoint, LatLonPoint targetPoint) {
        // Uses the default driving mode with no waypoints, no avoid areas and an empty avoid-road
        // value; the result arrives later in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query =
                new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(startPoint, targetPoint),
                        RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }
    // 判断是否安装app
    public boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The proxy is created only when none exists, so repeated calls do not register a second
        // set of updates.
        locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy
                    .getInstance(this);
            // 每2000毫秒更新一次，并且每隔10米更新一次
            locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork,
                    2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any late fix; a second call
        // only resets fields, since locationManager is then null.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return buildInfoView(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return buildInfoView(marker);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById, and mapView.onCreate must run before initMap
        // calls getMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_navigatio_layout);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initTitleBar();
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deactivate here also stops location updates that are still running when the activity
        // closes.
        mapView.onDestroy();
        deactivate();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only the first path is drawn. A code of 0 with no paths shows a toast, 27 shows a
        // different toast, and any other code shows nothing.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath, result.getStartPos(),
                        result.getTargetPos());
                // removeFromMap clears this overlay's own items before they are added; node and
                // through-point icons are then hidden, and zoomToSpan fits the camera to the
                // route.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setThroughPointIconVisibility(false);
                drivingRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(this, "对不起，没有搜索到相关路径", Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Acts only while activated and for a non-null fix. It passes the fix to the map, searches
        // a route to the destination, centres on bounds built from the destination alone with 10
        // px padding, and marks the device position. deactivate then ends updates, so each
        // activation gives one route search.
        if (locationChangedListener != null && aLocation != null) {
            locationChangedListener.onLocationChanged(aLocation);
            // The start point is the device location from this fix.
            currentLocation = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            //传递起点终点
            searchDriveRoute(new LatLonPoint(currentLocation.latitude, currentLocation.longitude),
                    new LatLonPoint(latitude, longitude));

            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(latitude, longitude)).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            aMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.center_location))
                    .draggable(true));
            deactivate();
        }
    }


    @Override
    public void onMapLoaded() {
    }

    @Override
    protected void onPause() {
        // MapView needs its pause, resume and save-state calls passed through from the activity's
        // lifecycle.
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }
}
