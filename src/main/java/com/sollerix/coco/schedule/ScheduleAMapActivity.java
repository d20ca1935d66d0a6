/*
 * Lets the user view or pick a place on an AMap 2D map. A "location" extra shaped name@lat,lng
 * opens a locked map centred on that point with the address panel; without it the map locates the
 * device through the LocationSource callbacks, and each finished camera move then runs a nearby
 * POI search whose results fill the list panel. Both panels are inflated into bottom_layout and
 * only one is shown at a time. A request-code-2 result with coordinates switches to the address
 * panel and enables saving. Back asks for confirmation before leaving.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAMapActivity extends BaseActivity implements
		AMapLocationListener, AMap.OnCameraChangeListener, LocationSource,
		PoiSearch.OnPoiSearchListener {
	private MapView mapView;
	AMap aMap;
	UiSettings uiSettings;
	private OnLocationChangedListener locationChangedListener;
	private LocationManagerProxy locationManager;
	private Query poiQuery;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	List<PoiItem> poiItems;
	LatLng centerLatLng;
	ImageView selectIcon;
	/**
	 * Once true, onCameraChangeFinish keeps the centre pin hidden.
	 */
	boolean hasLocation = false;
	EditText searchEdit;
	ListView poiListView;
	LinearLayout loadingLayout;
	PoiAdapter poiAdapter;
	View listLayout;
	View addressLayout;
	TextView addressNameView;
	TextView addressDetailView;
	PoiItem selectedPoi;
	/**
	 * A place counts as chosen only when both coordinates are positive; while both are 0 the
	 * camera callbacks keep searching nearby POIs.
	 */
	double latitude = 0;
	double longitude = 0;
	String latLngText;
	String addressName;
	String location;
	float density;
	RelativeLayout bottomLayout;
	Button saveButton;
	LatLonPoint centerPoint;
	/**
	 * Only ever 0 in this class, so every search fetches the first page.
	 */
	private int pageNum = 0;
	/**
	 * Last coordinates accepted by onActivityResult; both start at 0.
	 */
	double lastLatitude;
	double lastLongitude;
	boolean cameraChanged = false;
	Context context;
	ImageView closeButton;

	View.OnClickListener clickListener = new ScheduleAMapSearchClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resizes the layout for the keyboard and keeps the keyboard hidden on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_amap_location);
		density = getResources().getDisplayMetrics().density;
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive every lifecycle call; onResume, onPause, onSaveInstanceState
		// and onDestroy below forward the rest.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		context = this;
		initTitleBar();
		initMap();
	}

	/**
	 * The centre pin is shown once, the first time the window gains focus; later focus changes
	 * leave it alone.
	 */
	boolean firstFocus = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(firstFocus && hasFocus){
			firstFocus = false;
			selectIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			location = extras.getString("location");
			if (location.contains("@")) {
				addressName = location.substring(0, location.lastIndexOf("@"));
				latLngText = location.substring(location.lastIndexOf("@") + 1,
						location.length());
				String[] array = latLngText.split(",");
				latitude = Double.parseDouble(array[0]);
				longitude = Double.parseDouble(array[1]);
			}
		}
		// Both panels must exist before the branch below toggles their visibility.
		addListView();
		addAddressView();
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			aMap.getCameraPosition();
			uiSettings = aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
			// A fully transparent fill and stroke hide the accuracy circle around the location
			// icon.
			myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
			myLocationStyle.strokeColor(Color.parseColor("#00000000"));
			aMap.setMyLocationStyle(myLocationStyle);
			// Only positive coordinates count as a given place; the map is then locked by turning
			// off scroll and zoom gestures, and camera changes are listened to so the pin stays
			// hidden.
			if (latitude > 0 && longitude > 0) {
				addressLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
				addressNameView.setText(addressName);
				aMap.setOnCameraChangeListener(this);
				uiSettings.setScrollGesturesEnabled(false);
				uiSettings.setZoomGesturesEnabled(false);
				hasLocation = true;
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.changeLatLng(new LatLng(latitude, longitude));
				aMap.animateCamera(cameraUpdate);
			} else {
				addressLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				// With this as the source, enabling my-location makes the map call activate, which
				// requests location updates.
				aMap.setLocationSource(this);
				aMap.getUiSettings().setMyLocationButtonEnabled(true);
				aMap.setMyLocationEnabled(true);
			}
			aMap.setOnMapTouchListener(new ScheduleAMapTouchListener(this));
		}
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.smap_search);
		searchLayout.setOnClickListener(clickListener);
		searchEdit = (EditText) searchLayout.findViewById(R.id.text_top);
		searchEdit.setOnClickListener(clickListener);
		findViewById(R.id.image).setOnClickListener(clickListener);
		selectIcon = (ImageView) findViewById(R.id.amap_xuanze);
		closeButton = (ImageView) findViewById(R.id.edit_close);
		closeButton.setOnClickListener(new ScheduleAMapClearSearchListener(this));
	}

	/**
	 * 地址信息页面
	 */
	private void addAddressView() {
		addressLayout = LayoutInflater.from(this).inflate(
				R.layout.amap_bottom_address_edit, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (DisplayUtils.getScreenHeight(this) / 2 * density));
		addressLayout.setLayoutParams(params);
		addressNameView = (TextView) addressLayout
				.findViewById(R.id.amap_bottom_address_name);
		addressDetailView = (TextView) addressLayout
				.findViewById(R.id.amap_bottom_address_detail);
		if (com.funambol.util.v.a(addressName)) {
			addressLayout.findViewById(R.id.clear_location).setVisibility(View.GONE);
		}
		addressLayout.findViewById(R.id.clear_location).setOnClickListener(
				new ScheduleAMapClearLocationListener(this));
		bottomLayout.addView(addressLayout);
	}

	/**
	 * listview
	 */
	private void addListView() {
		listLayout = LayoutInflater.from(this).inflate(
				R.layout.amap_bottom_listview, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (DisplayUtils.getScreenHeight(this) / 2 * density));

		listLayout.setLayoutParams(params);
		poiListView = (ListView) listLayout
				.findViewById(R.id.amap_bottom_listview);
		loadingLayout = (LinearLayout) listLayout
				.findViewById(R.id.amap_bottom_loading);
		poiAdapter = new PoiAdapter(this, this);
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new PoiItemClickListener(this));
		bottomLayout.addView(listLayout);
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		// Save starts disabled and grey; onActivityResult enables it for a place with positive
		// coordinates and an empty POI result disables it again.
		Button titleText = (Button) findViewById(R.id.title_text_button);
		titleText.setText("地点信息");
		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText("保存");
		saveButton.setTextColor(Color.parseColor("#888e92"));
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new ScheduleAMapConfirmListener(this));
		Button back = (Button) findViewById(R.id.title_left_button);
		back.setBackgroundDrawable(null);
		back.setText("取消");
		// The title's cancel button goes through ScheduleAMapBackListener, while the hardware back
		// key goes to confirmExit via onKeyDown.
		back.setOnClickListener(new ScheduleAMapBackListener(this));
	}

	/**
	 * Only the positive button acts, through ScheduleAMapExitListener; the negative one just
	 * dismisses.
	 */
	final void confirmExit() {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle("确定退出此次编辑？")
				.setMessage("本次位置信息的编辑将不被保存")
				.setPositiveButton("退出",
						new ScheduleAMapExitListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void searchPoi(LatLonPoint latLonPoint) {
		// poiQuery is replaced on every call, which is how onPoiSearched drops late results of an
		// earlier search. The 1000 bound is a radius in metres around latLonPoint.
		poiQuery = new Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(pageNum);// 设置查第一页
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setBound(new SearchBound(latLonPoint, 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Pausing also stops location updates through deactivate.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Starts updates only when no manager exists, so a repeated activate just replaces the
	 * listener. Requests the "lbs" provider every 2000 ms with no minimum distance, delivered to
	 * onLocationChanged(AMapLocation).
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Geo
			locationManager.requestLocationData(
					"lbs", 2000, 0, this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Either branch stops updates after one callback and starts listening to camera moves. On
		// a fix with error code 0 the blue dot moves, and the next finished camera move runs the
		// first search. On failure, or once the listener is cleared, a toast shows and a search
		// runs at a fixed fallback point.
		if (locationChangedListener != null && amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			LatLonPoint latLonPoint = new LatLonPoint(
					amapLocation.getLatitude(), amapLocation.getLongitude());
			aMap.setOnCameraChangeListener(ScheduleAMapActivity.this);
			deactivate();
		} else {
			Toast.makeText(ScheduleAMapActivity.this, "定位失败",
					Toast.LENGTH_SHORT).show();
			aMap.setOnCameraChangeListener(ScheduleAMapActivity.this);
			searchPoi(new LatLonPoint(39.91669, 116.397163));
			deactivate();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Only the first back press, with repeat count 0, is consumed to open the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Missing coordinates default to 0, so a result of 0,0 against the initial last pair 0,0 skips
	 * the panel update. Positive coordinates show the address panel, move the camera, enable save
	 * and hide the pin; setting this.latitude and longitude nonzero also stops the camera
	 * callbacks from searching. Other new values show the list panel. The edit_top text is copied
	 * into the search box whenever the v.a check on it is false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String address_name = data.getStringExtra("address_name");
				String address_detail = data.getStringExtra("address_detail");
				if (lastLatitude != latitude || lastLongitude != longitude) {
					this.latitude = latitude;
					this.longitude = longitude;
					if(latitude>0 && longitude>0) {
						this.addressLayout.setVisibility(View.VISIBLE);
						listLayout.setVisibility(View.GONE);
						addressNameView.setText(address_name);
						addressDetailView.setVisibility(View.VISIBLE);
						addressDetailView.setText(address_detail);
						CameraUpdate cameraUpdate = CameraUpdateFactory
								.changeLatLng(new LatLng(latitude,
										longitude));
						aMap.animateCamera(cameraUpdate);
						saveButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_selector));
						saveButton.setEnabled(true);
						hasLocation = true;
						selectIcon.setVisibility(View.GONE);
						addressLayout.findViewById(R.id.clear_location).setVisibility(View.GONE);
					} else {
						this.addressLayout.setVisibility(View.GONE);
						listLayout.setVisibility(View.VISIBLE);
					}
					lastLatitude = latitude;
					lastLongitude = longitude;
				}
				String query = data.getStringExtra("edit_top");
				if(!com.funambol.util.v.a(query)) {
					searchEdit.setText(query);
					closeButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * 拖动地图回调
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Only while both coordinates are 0 and the network is up, a move swaps to the list panel
		// showing the loading indicator until onCameraChangeFinish searches.
		cameraChanged = true;
		if(latitude==0 && longitude==0) {
			if(NetworkUtil.isNetworkAvailable(this)) {
				listLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.GONE);
				poiListView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Searches around the final camera target, keeping it in centerLatLng and centerPoint; offline
	 * it only toasts. The pin is hidden when a search starts and whenever a place is fixed.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if(latitude==0 && longitude==0) {
			if(NetworkUtil.isNetworkAvailable(this)) {
				selectIcon.setVisibility(View.GONE);
				LatLng latLng = position.target;
				centerLatLng = position.target;
				centerPoint = new LatLonPoint(
						latLng.latitude, latLng.longitude);
				searchPoi(centerPoint);
			} else {
				Toast.makeText(this, R.string.alert_no_network,
						Toast.LENGTH_SHORT).show();
			}
		}
		if(hasLocation){
			selectIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	/**
	 * Accepts only rCode 0 results for the current poiQuery. An empty list becomes one placeholder
	 * item with null points, and save is disabled. rCode 27 shows a toast; other codes are
	 * ignored.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					poiItems = poiResult.getPois();
					poiListView.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
					if (poiItems != null && poiItems.size() > 0) {
						poiAdapter.setItems(poiItems);
						poiAdapter.notifyDataSetChanged();
						poiListView.setSelection(0);
					} else {
						poiItems = new ArrayList<PoiItem>();
						PoiItem poiItem = new PoiItem(null, null,
								"获取不到当前位置信息","");
						poiItems.add(poiItem);
						poiAdapter.setItems(poiItems);
						poiAdapter.notifyDataSetChanged();
						saveButton.setTextColor(Color.parseColor("#888e92"));
						saveButton.setEnabled(false);
					}
				}
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
