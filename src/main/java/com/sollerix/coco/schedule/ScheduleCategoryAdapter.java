/*
 * Backs the category selection grid, where each cell shows a category's title and picture. The
 * cell whose id matches the activity's categoryId gets a light tint and is marked selected.
 * Pictures load through the Universal Image Loader singleton with memory and disk caching.
 * Recycled cells find their child views through a ScheduleCategoryViewHolder kept in the view tag.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.ScreenHelper;

import java.util.List;

class ScheduleCategoryAdapter extends BaseAdapter {

	final ScheduleCategoryActivity activity;

	private final Float density;

	private LayoutInflater inflater;
	/**
	 * The list is held by reference, and getCount, getItem and getItemId all index into it, so
	 * positions must stay within its size.
	 */
	List<Category> categories;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

	public ScheduleCategoryAdapter(ScheduleCategoryActivity activity, Context context, List<Category> categories) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
		this.categories = categories;

        imageLoader = ImageLoader.getInstance();
        // Transparent placeholders show while loading and on failure; RGB_565 decodes at two bytes
        // per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// This is the category's own id, the same value getView compares with activity.categoryId.
		return categories.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
        ScheduleCategoryViewHolder holder;
		// A cell is inflated only when no recycled view is offered. Its holder and square size are
		// set once here, and the tag carries the holder to later reuses.
		if (view == null) {
            holder = new ScheduleCategoryViewHolder(activity);
			view = inflater.inflate(R.layout.schedule_category_select_grid_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.category_text);
            holder.imageView = (ImageView) view.findViewById(R.id.category_img);
            holder.selectedBackground = (LinearLayout) view.findViewById(R.id.category_select);
            // three square cells per row
            int cellSide = (int)ScreenHelper.getInstance(activity).getScreenWidth()/3;
            ScreenHelper.getInstance(activity).getScreenHeight();
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(cellSide,cellSide);
			view.setLayoutParams(param);
			view.setTag(holder);
		} else {
			holder = (ScheduleCategoryViewHolder) view.getTag();
		}
		
		final Category category = categories.get(position);
        holder.titleText.setText(category.getTitle());
		// When v.a returns true for the picture, a local loading drawable is set and nothing is
		// fetched.
		if(com.funambol.util.v.a(category.getPic())){
            holder.imageView.setImageResource(R.drawable.calendar_nav_item_loading);
		}else{
            imageLoader.displayImage(category.getPic(),holder.imageView,displayOptions);
		}

        // Selection is set on every bind, so a recycled cell does not keep the previous category's
        // highlight.
        if(category.getId()==activity.categoryId){
            holder.selectedBackground.setBackgroundColor(Color.parseColor("#def4ff"));
            holder.selectedBackground.setSelected(true);
        }else{
            holder.selectedBackground.setBackgroundColor(Color.WHITE);
            holder.selectedBackground.setSelected(false);
        }



		return view;
	}

}
