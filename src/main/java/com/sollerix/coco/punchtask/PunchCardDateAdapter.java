/*
 * Shows the day cells on the punch card result screen from two parallel arrays owned by the
 * activity: dateLabels for text and checkedDays for state. The count comes from dateLabels, and
 * getView reads checkedDays at the same position, so checkedDays must be at least as long as
 * dateLabels. Cells are recycled through a PunchCardDateViewHolder stored in the view's tag.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;

public class PunchCardDateAdapter extends BaseAdapter {

    final PunchCardResultActivity activity;
    private LayoutInflater inflater;

    public PunchCardDateAdapter(PunchCardResultActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    public String getDateLabel(int position) {
        return this.activity.dateLabels[position];
    }

    @Override
    public int getCount() {
        return this.activity.dateLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return this.getDateLabel(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the ids follow the order of dateLabels.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PunchCardDateViewHolder holder = null;
        if (convertView == null) {
            holder = new PunchCardDateViewHolder(this);
            convertView = this.inflater.inflate(R.layout.punch_task_check_date_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.punch_day_icon);
            holder.dateView = (TextView) convertView.findViewById(R.id.punch_day_date);
            convertView.setTag(holder);
        } else {
            holder = (PunchCardDateViewHolder) convertView.getTag();
        }

        // Both branches set the icon and the text color, so a recycled cell never keeps the look
        // of the day it showed before.
        if (this.activity.checkedDays[position]) {
            holder.iconView.setBackgroundResource(R.drawable.punch_day);
            holder.dateView.setTextColor(Color.parseColor("#f7b76b"));
        } else {
            holder.iconView.setBackgroundResource(R.drawable.punch_off);
            holder.dateView.setTextColor(Color.parseColor("#c8c8c8"));
        }
        // The label is set on every bind, whatever the checked state, because the cell may be
        // recycled from another position.
        holder.dateView.setText(this.activity.dateLabels[position]);

        return convertView;
    }
}
