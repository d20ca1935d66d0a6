/*
 * Supplies category rows to an AdapterView; each row is a map read by the keys title, pic and
 * be_selected. The constructor builds one set of image options shared by all rows. getView reuses
 * row views through a GroupTypeViewHolder stored as the view's tag, so the findViewById lookups
 * run only when a row is first inflated.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class GroupTypeAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<HashMap<String, Object>> plist = null;
    private Context context = null;

    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public GroupTypeAdapter(Context context, List<HashMap<String, Object>> p) {
        this.plist = p;
        this.context = context;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();

        // These options are shared by every row. A placeholder shows while loading and for empty
        // URIs, and the view is reset before each load so a reused row never shows its old
        // picture. Images are cached in memory and on disk and decoded as RGB_565, which uses two
        // bytes per pixel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // 加载中及地址为空时都显示加载占位图
        builder.showImageOnLoading(R.drawable.calendar_nav_item_loading).
        showImageForEmptyUri(R.drawable.calendar_nav_item_loading).
        resetViewBeforeLoading(true).
        cacheInMemory(true).
        cacheOnDisk(true).
        bitmapConfig(Bitmap.Config.RGB_565);

        // The corner radius is 23 dp converted to pixels and truncated: density 2.0 gives 46, and
        // density 1.5 gives 34 (34.5 truncated).
        builder.displayer(new RoundedBitmapDisplayer((int) (23 * this.context.getResources().getDisplayMetrics().density), 0));

        options = builder.build();
    }

    @Override
    public int getCount() {
        return plist != null ? plist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return plist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupTypeViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.group_type_item, null, false);
            holder = new GroupTypeViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.title = (TextView) convertView.findViewById(R.id.type_text);
            holder.layout = (LinearLayout) convertView.findViewById(com.sollerix.coco.R.id.layout_type_item);
            convertView.setTag(holder);
        } else {
            holder = (GroupTypeViewHolder) convertView.getTag();
        }

        if (plist.get(position).get("title") != null)
            holder.title.setText(plist.get(position).get("title").toString());
        // A null or empty pic skips the image loader and sets the default drawable directly.
        if (plist.get(position).get("pic") != null && !plist.get(position).get("pic").toString().isEmpty())
            imageLoader.displayImage(plist.get(position).get("pic").toString(), holder.icon, options);
        else
            holder.icon.setImageResource(R.drawable.group_account_default_bg);
        // Selected rows get the highlight colour; every other row is painted white, which also
        // clears a highlight left on a recycled view.
        if (plist.get(position).get("be_selected") != null && plist.get(position).get("be_selected") == Integer.valueOf(1)) {
            holder.layout.setBackgroundColor(Color.parseColor("#def4ff"));
        } else {
            holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }
}
