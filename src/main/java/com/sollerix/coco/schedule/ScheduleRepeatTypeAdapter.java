/*
 * Fills the repeat-type grid with names from a string resource array, one cell per entry. The cell
 * whose position equals the activity's selectedPosition is highlighted in blue with white text and
 * a check icon. selectedPosition is read on each getView, so after changing it the activity or its
 * listeners must call notifyDataSetChanged to move the highlight.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.ScreenHelper;

/**
 * Grid of repeat types from R.array.repeat_types. The activity's selectedPosition is a position
 * in this grid.
 */
public class ScheduleRepeatTypeAdapter extends BaseAdapter
{
	final ScheduleRepeatActivity activity;
    private String[] types;
    private LayoutInflater inflater;
    private final Float density;

    public ScheduleRepeatTypeAdapter(ScheduleRepeatActivity activity, Context context)
    {
    	this.activity = activity;
        inflater= LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
        // The array length sets getCount, so the positions the listeners test, such as 3 and 8,
        // index into this array.
        types = context.getResources().getStringArray(R.array.repeat_types);
    }
    public String getTypeName(int position)
    {
        return types[position];
    }
    

    @Override
    public int getCount()
    {
    	return  types.length;
    }

    @Override
    public Object getItem(int position)
    {
        return getTypeName(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ScheduleRepeatTypeViewHolder holder;
        if(convertView==null)
        {
            holder=new ScheduleRepeatTypeViewHolder(this);
            convertView=inflater.inflate(R.layout.schedule_select_grid_item, null);
            holder.nameView=(TextView)convertView.findViewById(R.id.name_text);
            holder.nameView.setTextColor(Color.parseColor("#1b1d1f"));
            holder.nameView.setTextSize(15);
            holder.selectedView=(ImageView)convertView.findViewById(R.id.selection_image);
            // square cells, four per row
            int w = (int) (ScreenHelper.getInstance(activity).getScreenWidth()-46* ScreenHelper.getInstance(activity).getDensity())/4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(w,w));
            convertView.setTag(holder);
        }
        else
        {
            holder=(ScheduleRepeatTypeViewHolder)convertView.getTag();
        }
        holder.nameView.setText(getTypeName(position));
        // A selectedPosition of -1 highlights every cell.
        if(activity.selectedPosition==position||activity.selectedPosition==-1){
            holder.selectedView.setImageResource(R.drawable.schedule_icon_positive);
            holder.nameView.setTextColor(Color.WHITE);
            convertView.setBackgroundColor(Color.parseColor("#33abee"));
        }else{
            // The unselected branch resets icon, text color and background, because a recycled
            // cell may have been the highlighted one.
            holder.selectedView.setImageDrawable(null);
            holder.nameView.setTextColor(Color.parseColor("#1b1d1f"));
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
