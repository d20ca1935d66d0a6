/*
 * List adapter for map points of interest. setItems copies the given items into the adapter's own
 * list. getView shows each item's title and a detail line built from the city, the area name and
 * the snippet. Rows are recycled through a PoiViewHolder kept in each row's tag.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

class PoiAdapter extends BaseAdapter {

    private List<PoiItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    final ScheduleAMapActivity activity;

    public PoiAdapter(ScheduleAMapActivity aMapActivity, Context ctx) {
        activity = aMapActivity;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * The contents are replaced, not appended, and later changes to tips don't reach the adapter's
     * list. Callers still need notifyDataSetChanged to refresh the view.
     */
    public void setItems(List<PoiItem> tips) {
        items.clear();
        items.addAll(tips);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PoiViewHolder holder;
        // A row is inflated only when no recycled view is passed; otherwise the holder saved in
        // that view's tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.amap_list_item, null);
            holder = new PoiViewHolder(activity);
            holder.titleView = (TextView) view.findViewById(R.id.address_name);
            holder.detailView = (TextView) view.findViewById(R.id.address_detail);
            view.setTag(holder);
        } else {
            holder = (PoiViewHolder) view.getTag();
        }

        PoiItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Parts are joined without separators, so city A, area B and snippet C give ABC. Parts
        // that v.a rejects are skipped.
        String address = "";
        if (!com.funambol.util.v.a(item.getCityName())) {
            address += item.getCityName();
        }
        if (!com.funambol.util.v.a(item.getAdName())) {
            address += item.getAdName();
        }
        if (!com.funambol.util.v.a(item.getSnippet())) {
            address += item.getSnippet();
        }
        // Visibility is set in both branches because a recycled row may carry the other state.
        if (com.funambol.util.v.a(address)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setText(address);
            holder.detailView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
