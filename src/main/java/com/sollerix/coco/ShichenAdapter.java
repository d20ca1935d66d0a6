/*
 * Fills the shichen table on HuangLiDetail from the host's shichenRows, a list of maps read by the
 * keys shichen, shichenTime, caishen, xishen and jishi. Row 0 uses its own text color in every
 * column. Later rows use the normal colors, with jishi turned green when it equals the ji_name
 * string. One row can be highlighted through highlightIndex, and the divider line is hidden under
 * the last row.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShichenAdapter extends BaseAdapter {
    /**
     * -1 means no highlight; any other value highlights the row at highlightIndex + 1.
     */
    int highlightIndex;
    private LayoutInflater inflater;
    final HuangLiDetail host;

    public ShichenAdapter(HuangLiDetail host, Context context,
                          int highlightIndex) {
        this.host = host;
        this.inflater = LayoutInflater.from(context);
        this.highlightIndex = highlightIndex;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return this.host.shichenRows != null ? this.host.shichenRows.size()
                :
                0;
    }

    /**
     * Items and ids are not used: getItem returns null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are looked up once per inflated row and cached in the tag. Every branch below sets
        // visibility, background and colors, because a recycled row would otherwise keep the
        // previous row's styling.
        ShichenViewHolder holder = null;
        if (view == null) {
            holder = new ShichenViewHolder();
            view = inflater.inflate(R.layout.huangli_shichen_item_layout, null);
            holder.layout = (LinearLayout) view
                    .findViewById(R.id.shichen_layout);
            holder.shichenText = (TextView) view.findViewById(R.id.shichen);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.caishenText = (TextView) view.findViewById(R.id.caishen);
            holder.xishenText = (TextView) view.findViewById(R.id.xishen);
            holder.jishiText = (TextView) view.findViewById(R.id.jishi);
            holder.line = (ImageView) view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ShichenViewHolder) view.getTag();
        }
        // Each key must be present in its row map, because toString on a missing value throws.
        holder.shichenText.setText(this.host.shichenRows.get(position).get(
                "shichen").toString());
        holder.timeText.setText(this.host.shichenRows.get(position).get(
                "shichenTime").toString());
        holder.caishenText.setText(this.host.shichenRows.get(position).get(
                "caishen").toString());
        holder.xishenText.setText(this.host.shichenRows.get(position).get(
                "xishen").toString());
        holder.jishiText.setText(this.host.shichenRows.get(position).get(
                "jishi").toString());

        if (position == this.host.shichenRows.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // For example, highlightIndex 2 highlights position 3, so row 0 is never highlighted.
        if (this.highlightIndex == -1) {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        } else if ((position - 1) == this.highlightIndex) {
            holder.layout.setBackgroundColor(Color.parseColor("#80adadad"));
        } else {
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (position == 0) {
            holder.shichenText.setTextColor(Color.parseColor("#9a813c"));
            holder.timeText.setTextColor(Color.parseColor("#9a813c"));
            holder.caishenText.setTextColor(Color.parseColor("#9a813c"));
            holder.xishenText.setTextColor(Color.parseColor("#9a813c"));
            holder.jishiText.setTextColor(Color.parseColor("#9a813c"));
        } else {

            holder.shichenText.setTextColor(Color.parseColor("#454b4e"));
            holder.timeText.setTextColor(Color.parseColor("#adadad"));
            holder.caishenText.setTextColor(Color.parseColor("#454b4e"));
            holder.xishenText.setTextColor(Color.parseColor("#454b4e"));
            if (this.host.shichenRows.get(position).get("jishi").toString().compareTo(this.host.getString(R.string.ji_name)) == 0)
                holder.jishiText.setTextColor(Color.parseColor("#40a31e"));
            else
                holder.jishiText.setTextColor(Color.parseColor("#454b4e"));
        }
        return view;
    }
}
