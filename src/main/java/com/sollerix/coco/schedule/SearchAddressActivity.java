/*
 * Address search screen. initViews loads cached addresses from AddressPrefs, sorts them by weight,
 * trims the cache to 20 entries and shows them. Typing goes through AddressSearchWatcher. onCreate
 * then fills the search field from the "detail_location", "location" and "edit_top" extras in that
 * order, each later non-empty value replacing the text, and sends input-tip requests for the first
 * two. searchPoi runs an asynchronous POI query whose results come back through
 * PoiSearchResultListener. A result with RESULT_OK under request code 1 passes its "location" back
 * to the caller and closes this screen.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.AddressPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SearchAddressActivity extends BaseActivity {
	
	private PoiSearch poiSearch;
	
	/**
	 * Replaced by the "edit_top" extra, which can be null when that key is missing.
	 */
	String initialText = "";

	EditText searchEdit;

	AddressListAdapter addressAdapter;

	AddressPrefs cache;
	
	ListView addressList;

	/**
	 * Cached addresses sorted by weight, as handed to the adapter.
	 */
	List<AddressItem> results;
	
	/**
	 * Every cached address in map order, unsorted and untrimmed.
	 */
	List<AddressItem> allResults;
	
	String location;
	
	String detailLocation;
	
	ImageView clearButton;
	
	TextView emptyText;
	

	private TextView closeButton;
	
	 PoiResult poiResult; // poi返回的结果
	 private int currentPage = 0;// 当前页面，从0开始计数
	 PoiSearch.Query query;
	 List<PoiItem>poiItems;// poi数据

	
	/**
	 * Text kept for the case when a search finds nothing.
	 */
	String noResultText = "没有搜索到任何地址";
	
	/**
	 * One listener shared by the close button and the clear icon.
	 */
	View.OnClickListener clickListener = new SearchBarClickListener(this);

	TextWatcher textWatcher = new AddressSearchWatcher(this);


	
	private void searchLocation() {
		// Does nothing unless the "location" extra has a value. Setting the text also reaches
		// textWatcher, because it was added in initViews.
		if (!com.funambol.util.v.a(location)) {
			searchEdit.setText(location);
			searchEdit.setSelection(location.length());
			Inputtips inputTips = new Inputtips(this, new AddressTipsListener(this));
			try {
				inputTips.requestInputtips(searchEdit.getText().toString(), "");
			} catch (AMapException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void searchDetail() {
		// Same flow as searchLocation but for the detail location and with a different tips
		// callback. It runs first, so both tip requests can be in flight at once.
		if (!com.funambol.util.v.a(detailLocation)) {
			searchEdit.setText(detailLocation);
			searchEdit.setSelection(detailLocation.length());
			Inputtips inputTips = new Inputtips(this, new AddressTipsCallback(this));
			
			try {
				inputTips.requestInputtips(searchEdit.getText().toString(), "");
			} catch (AMapException e) {
				e.printStackTrace();
			}
			
		
		}
	}

	private void initViews() {
		closeButton = (TextView) findViewById(R.id.search_closed_btn);
		closeButton.setOnClickListener(clickListener);
		clearButton = (ImageView) findViewById(R.id.edit_close);
		clearButton.setOnClickListener(clickListener);
		emptyText = (TextView) findViewById(R.id.empty_text);

		// Cache keys are weights written as decimal strings, and values are "name" or
		// "name,district".
		cache = new AddressPrefs(this);

		searchEdit = (EditText) findViewById(R.id.edit_address);
		searchEdit.addTextChangedListener(textWatcher);

		
	
		addressList = (ListView) findViewById(R.id.address_list);
		addressAdapter = new AddressListAdapter(this, this);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		allResults = new ArrayList<AddressItem>();

		// With no cached addresses, results stays null and the list starts empty.
		if (cache.getAddresses() != null) {
		
			results = new ArrayList<AddressItem>();

			for (Map.Entry<String, String> entry : cache.getAddresses().entrySet()) {
				// A key that is not a number throws NumberFormatException here.
				long weight = Long.parseLong(entry.getKey());
				String value = entry.getValue();
				
				AddressItem addressItem = new AddressItem(this);
				addressItem.setWeight(weight);
				
				// "name,district" splits into name and district; any text after a second comma is
				// ignored.
				if (value.contains(",")) {
					String []values=value.split(",");
					addressItem.setName(values[0]);
					addressItem.setDistrict(values[1]);
				} else {
					addressItem.setName(value);
				}
				
				results.add(addressItem);
				allResults.add(addressItem);
			}

			// Sorted before trimming, so the entries kept in the cache are the first 20 in
			// comparator order.
			Collections.sort(results, new AddressWeightComparator(this));
			trimCache(results);
			// The adapter still receives all sorted items; trimming only affects the stored cache.
			addressAdapter.setItems(results);
			addressAdapter.notifyDataSetChanged();
		}
		
	}
	
	

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}
	 /**
	  * Always starts from page 0 with up to 10 items per page. The key and district go to the
	  * listener, which handles the asynchronous result.
	  */
	 protected void searchPoi(String key,String district){
	    	currentPage=0;
	    	query = new PoiSearch.Query(key,"","");//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
	    	query.setPageSize(10);// 设置每页最多返回多少条poiitem
	    	query.setPageNum(currentPage);//设置查询页码
	    	poiSearch = new PoiSearch(this, query);
	    	poiSearch.setOnPoiSearchListener(new PoiSearchResultListener(this,key,district));
	    	poiSearch.searchPOIAsyn();//异步搜索
	    } 
	
	 
	 // Removes every cached address beyond the first 20 of the sorted list.
	 public void trimCache(List<AddressItem> results) {
			// Only prefs entries are removed, by their weight key. With 25 items, indices 20 to 24
			// are removed and the list itself keeps all 25.
			if (results.size() > 20) {
				for(int i=0;i<results.size();i++) {
					if (i >= 20) {
						cache.removeAddress(String.valueOf(results.get(i).getWeight()));
					}
				}
			}
		}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Any other result code leaves this screen open.
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent();
					intent.putExtra("location", data.getStringExtra("location"));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amap_search_address);

		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			detailLocation = bundle.getString("detail_location");
			location = bundle.getString("location");
			initialText = bundle.getString("edit_top");
		}
		
		
		// initViews must run first, because the search helpers below use searchEdit and
		// textWatcher.
		initViews();
		searchDetail();
		searchLocation();
		if (!com.funambol.util.v.a(initialText)) {
			searchEdit.setText(initialText);
			searchEdit.setSelection(initialText.length());
		}
	}
	

}
