/*
 * Backs the address suggestion list with its own copy of AddressItem rows. setItems replaces that
 * copy, and callers then call notifyDataSetChanged, as the tips listeners do. getView inflates a
 * row layout only once, keeps its views in an AddressItemHolder tag and rebinds recycled rows with
 * each item's name and district.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

class AddressListAdapter extends BaseAdapter {
	final SearchAddressActivity activity;
	private List<AddressItem> items = new ArrayList<AddressItem>();
	private LayoutInflater inflater;

	public AddressListAdapter(SearchAddressActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the given rows into the adapter's own list, so later changes to the caller's list
	 * don't show until setItems runs again.
	 */
	public void setItems(List<AddressItem> addressItem) {
		this.items.clear();
		this.items.addAll(addressItem);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The row position doubles as its id, so ids don't stay attached to an address across setItems
	 * calls.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		AddressItemHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.search_address_list_item, null);
			holder = new AddressItemHolder(activity);
			holder.nameView = ((TextView) view.findViewById(R.id.address_name));
			holder.detailView = ((TextView) view
					.findViewById(R.id.address_detail));
			view.setTag(holder);
		} else {

			// A recycled row already carries the holder stored when it was first inflated.
			holder = (AddressItemHolder) view.getTag();
		}
		AddressItem item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.detailView.setText(item.getDistrict());
		return view;
	}
}
