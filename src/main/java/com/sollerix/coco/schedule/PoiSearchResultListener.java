/*
 * Finishes an address search. It takes the first place of a matching PoiSearch result and replaces
 * the history cache entry for the chosen name. It then routes the coordinates according to which
 * of the activity's detailLocation and location fields v.a returns true for. Replies with a
 * failure code, a null result or a query other than activity.query are dropped.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.funambol.util.v;

/**
 * Handles the place search started from a chosen suggestion, with that suggestion's name and
 * district.
 */
class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {
	final SearchAddressActivity activity;
	final String addressName;
	final String district;

	PoiSearchResultListener(SearchAddressActivity activity, String name, String district) {
		this.activity = activity;
		this.addressName = name;
		this.district = district;
	}

	/**
	 * POI信息查询回调方法
	 * */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}

	/**
	 * POI信息查询回调方法
	 * */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only result code 27 shows the network toast. Other failure codes end silently.
		if (rCode != 0) {
			if (rCode == 27) {
				Toast.makeText(activity, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (result == null) {
			return;
		}
		// Comparing with the activity's current query stops a reply to an earlier search from
		// acting after a newer search has started.
		if ((result.getQuery() == null) || (!result.getQuery().equals(activity.query))) {
			return;
		}
		activity.poiResult = result;
		activity.poiItems = activity.poiResult.getPois();
		if (activity.poiItems == null) {
			Toast.makeText(activity, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.poiItems.size() <= 0) {
				Toast.makeText(activity, "这个地址在地图上找不到哦",
						Toast.LENGTH_SHORT).show();
				return;
		}
		
		
		// Only the first place is used. The other poiItems stay on the activity but are ignored
		// here.
		PoiItem item = activity.poiItems.get(0);
		LatLonPoint latLonPoint = item.getLatLonPoint();
		double latitude = latLonPoint.getLatitude();
		double longitude = latLonPoint.getLongitude();
		// replace any older history entry for this address with a fresh one
		for(AddressItem addressItem:activity.allResults){
			// History rows match on name. An old row's weight is its cache key, so it is removed
			// by that key.
			if(addressName.equals(addressItem.getName())){
				activity.cache.removeAddress(String.valueOf(addressItem.getWeight()));
			}
		}
		// The new entry is keyed by the current time in milliseconds, and its value is the name
		// and district joined by a comma. A null district is stored as the text null.
		activity.cache.putAddress(String.valueOf(System.currentTimeMillis()), addressName
				+ "," + district);
		// When v.a returns true for both fields, the place goes back to the caller as the result:
		// latitude, longitude, place title, the search box text and a detail string.
		if (v.a(activity.detailLocation)&&v.a(activity.location)) {
			Intent intent = new Intent();
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address_name", item.getTitle());
			intent.putExtra("edit_top", activity.searchEdit.getText().toString());
			// Detail joins city, area name and snippet with no separator and skips each part for
			// which v.a returns true. For example, parts A, B and C give ABC.
			String detail = "";
			if(!v.a(item.getCityName()))
				detail += item.getCityName();
			if(!v.a(item.getAdName()))
				detail += item.getAdName();
			if(!v.a(item.getSnippet()))
				detail += item.getSnippet();
			if(v.a(detail))
				intent.putExtra("address_detail", "");
			else
				intent.putExtra("address_detail", detail);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (!v.a(activity.detailLocation)&&v.a(activity.location)) {
			String location = addressName +"@"+ latitude + "," + longitude;
			Intent intent = new Intent(activity, AMapNavigationActivity.class);
			intent.putExtra("location", location);
			activity.startActivity(intent);
			activity.finish();
		} else if (v.a(activity.detailLocation)&&!v.a(activity.location)) {
			String location = addressName +"@"+ latitude + "," + longitude;
			Intent intent = new Intent(activity, ScheduleAMapActivity.class);
			intent.putExtra("location", location);
			// This branch keeps the activity open, so it can receive the map screen's result for
			// request code 1.
			activity.startActivityForResult(intent, 1);
		}
	}

}
