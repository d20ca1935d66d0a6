/*
 * Flattens ScheduleList.dayGroups into one scrolling list in which each DayGroup becomes a header
 * row followed by its items. getItem maps a position by walking the groups in order,
 * getItemViewType picks a row type from the returned object, and getView builds or reuses a date
 * header, a schedule row or a common row to match. The adapter keeps no copy of the data and reads
 * activity.dayGroups on every call. That list should therefore change only on the UI thread and be
 * followed by notifyDataSetChanged, which also toggles the empty-state layout.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.view.ClockDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视图类型：0 日期头，1 日程，2 其他条目
 */
class ScheduleAdapter extends BaseAdapter {
    /**
     * Sets up display options for follower avatars: a placeholder while loading and on failure,
     * disk caching but no memory caching, EXIF orientation handling, RGB_565 bitmaps, and a
     * rounded displayer given the follower image height dimension.
     */
    public ScheduleAdapter(ScheduleList activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        int leftCornerRadius = context.getResources().getDimensionPixelSize(
                R.dimen.info_list_item_follower_image_height);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.calendar_nav_item_loading)
                .showImageOnFail(R.drawable.calendar_nav_item_loading)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(leftCornerRadius, 0))
                .build(); // 构建完成;
    }

    final ScheduleList activity;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * 根据日期查找对应DayGroup头的位置下标
     *
     * @param date 指定日期
     * @return 对应的index（如果没找到，则返回-1）
     */
    public int findDayPosition(Calendar date) {
        // Tests every row in order but only matches header rows, and each test walks the groups
        // again from the start. For example, groups A with 2 items and B with 1 item give rows A,
        // a0, a1, B, b0, so B's date yields 3 and a date with no group yields -1.
        int result = 0;
        boolean findflag = false;
        int len = getCount();
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < len; i = i + 1) {
            if (getItemViewType(i) == 0
                    && CalendarUtils.isSameDay(date, ((DayGroup) getItem(i)).date)) {
                result = i;
                findflag = true;
                break;

            }
        }

        result = (findflag) ? result : -1;

        return result;
    }

    /**
     * 计算事件的总数
     *
     * @param groups DayGroup数组
     * @return 相加的个数
     */
    public int countItems(List<DayGroup> groups) {
        // Starts from the group count because every group adds one header row, even a group with
        // no items; for example, groups of 2 and 0 items give 2 + 2 = 4 rows.
        int cnt = groups.size();

        for (DayGroup dayGroup : groups) {
            cnt += dayGroup.items.size();
        }

        return cnt;
    }

    @Override
    public int getCount() {
        return countItems(activity.dayGroups);
    }

    /**
     * Set as a side effect of each getItem call to the group index and child index of the last
     * resolved position; a header sets childIndex to 0, and any later getItem call overwrites
     * both.
     */
    int currentGroup;
    int childIndex;

    @Override
    public Object getItem(int position) {
        // Each group consumes one position for its header and then items.size() positions for its
        // children. With groups of 2 and 1 items, position 4 becomes 3 after A's header and 1
        // after A's two items, then 0 after B's header, so B's first item is returned. Positions
        // past the last row return null.
        for (int i = 0; i < activity.dayGroups.size(); i++) {
            DayGroup dayGroup = activity.dayGroups.get(i);
            if (position == 0) {
                currentGroup = i;
                childIndex = 0;
                return dayGroup;
            } else {
                position = position - 1;
                if (position < dayGroup.items.size()) {
                    currentGroup = i;
                    childIndex = position;
                    return dayGroup.items.get(position);
                } else {
                    position = position - dayGroup.items.size();
                }
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header, 1 a ScheduleItem and 2 any other object; getViewTypeCount must stay
        // at 3 to cover these.
        if (getItem(position) instanceof DayGroup)
            return 0;
        else if (getItem(position) instanceof ScheduleItem)
            return 1;
        else
            return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView recycled from a row of the same type, so each
        // builder can cast the view or its tag without checks.
        switch (getItemViewType(position)) {
            case 0:
                convertView = getDateHeaderView(convertView, position);
                break;
            case 1:
                convertView = getScheduleView(position, convertView);
                break;
            case 2:
                convertView = getCommonView(position, convertView);
                break;
        }

        return convertView;
    }

    /**
     * Month-day pattern with literal 月 and 日 characters, used only for header labels.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    private View getDateHeaderView(View convertView, int position) {
        TextView tv;

        // Headers are plain TextViews built in code, with sizes in dp scaled by activity.density;
        // for example, a 30.22dp row at density 2 is 60px tall after the int cast.
        if (convertView == null) {
            tv = new TextView(activity);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT,
                    (int) (30.22f * activity.density));
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (13.4f * activity.density), 0, 0, 0);
            // The one-argument setTextSize is in sp, unlike the density-scaled pixel values above.
            tv.setTextSize(13.4f);
            tv.setTextColor(0xff888e92);
            tv.setBackgroundColor(0xffecedef);
        } else {
            tv = (TextView) convertView;
        }

        DayGroup group = (DayGroup) getItem(position);
        String label = CalendarUtils.getRelativeDayLabel(activity, group.date);
        String week = DateUtils.getWeekdayName(group.date.get(Calendar.DAY_OF_WEEK));
        // The label is the formatted date, followed in parentheses by the relative-day label and
        // the weekday name.
        tv.setText(dateFormat.format(group.date.getTime()) + "  (" + label + " " + week + ")");

        return tv;
    }

    private View getCommonView(int position, View convertView) {
        CommonViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_list_item_common_layout, null);
            convertView.setBackgroundResource(R.drawable.all_item_selector);
            holder = new CommonViewHolder(this);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.dashLine = convertView.findViewById(R.id.dash_line);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }

        // The separator is hidden on the first item under a header and shown on later items.
        // position - 1 is never negative here, because an item row always comes after its group's
        // header.
        if (getItemViewType(position - 1) == 0) {
            holder.dashLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dashLine.setVisibility(View.VISIBLE);
        }

        EventItem item = (EventItem) getItem(position);
        // getPosition is used as a drawable resource id for the row icon.
        holder.icon.setImageResource(item.getPosition());
        holder.summary.setText(item.getSubtitle());
        holder.title.setText(item.getTitle());

        return convertView;
    }

    private View getScheduleView(int position, View convertView) {
        ScheduleViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_list_item_schedule_layout, null);
            convertView.setBackgroundResource(R.drawable.all_item_selector);
            holder = new ScheduleViewHolder(this);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.alarmDesc = (TextView) convertView.findViewById(R.id.alarm_desc_text);
            holder.fromDesc = (TextView) convertView.findViewById(R.id.from_desc_text);
            holder.locationText = (TextView) convertView.findViewById(R.id.end);
            holder.dashLine = convertView.findViewById(R.id.dash_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.followersLayout = convertView.findViewById(R.id.followers_layout);
            // Exactly three follower slots are bound, matching the three-entry array in
            // ScheduleViewHolder.
            holder.followerIcons[0] = (ImageView) convertView.findViewById(R.id.follower0);
            holder.followerIcons[1] = (ImageView) convertView.findViewById(R.id.follower1);
            holder.followerIcons[2] = (ImageView) convertView.findViewById(R.id.follower2);
            holder.followerText = (TextView) convertView.findViewById(R.id.follower_text);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        // 虚线的显示
        if (getItemViewType(position - 1) == 0) {
            holder.dashLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dashLine.setVisibility(View.VISIBLE);
        }

        ScheduleItem item = (ScheduleItem) getItem(position);
        // For either of the two schedule icon ids, the icon is replaced by a ClockDrawable built
        // from the start time. It uses the normal colour or the highlight colour, with half the
        // icon height dimension as its size argument. Any other value is used directly as a
        // resource id.
        if (item.getPosition() == R.drawable.info_list_icon_schedule) {
            holder.icon.setImageDrawable(new ClockDrawable(activity, new Date(item
                    .getStartMillis()), activity.getResources().getColor(
                    R.color.info_list_item_summary_normal), activity.getResources()
                    .getDimension(R.dimen.info_list_item_schedule_icon_height) / 2));
        } else if (item.getPosition() == R.drawable.info_list_icon_schedule_conflict) {
            holder.icon.setImageDrawable(new ClockDrawable(activity, new Date(item
                    .getStartMillis()), activity.getResources().getColor(
                    R.color.info_list_item_summary_highlight), activity.getResources()
                    .getDimension(R.dimen.info_list_item_schedule_icon_height) / 2));
        } else {
            holder.icon.setImageResource(item.getPosition());
        }

        // 显示副标题
        holder.summary.setText(item.getSubtitle());
        // 显示标题
        holder.title.setText(item.getTitle());

        // 根据条目设置标题字号及是否加粗
        if (item.isAllDay()) {
            // All-day items get the larger highlight size and bold text. Both branches set size
            // and boldness, because a recycled row keeps the previous item's values.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(
                            R.dimen.info_list_item_title_highlight));
            holder.title.getPaint().setFakeBoldText(true);
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(
                            R.dimen.info_list_item_title_normal));
            holder.title.getPaint().setFakeBoldText(false);
        }
        // The summary colour follows the done state, but the reminder branch below can override
        // it.
        if (item.isDone()) {
            holder.summary.setTextColor(activity.getResources().getColor(
                    R.color.info_list_item_summary_highlight));
        } else {
            holder.summary.setTextColor(activity.getResources().getColor(
                    R.color.info_list_item_summary_normal));
        }
        // Reminder items set both title and summary to a translucent grey. Other items only reset
        // the title colour and keep the summary colour chosen above.
        if (item.isReminder()) {
            holder.title.setTextColor(0xb2888e92);
            holder.summary.setTextColor(0xb2888e92);
        } else {
            holder.title.setTextColor(0xff1b1d1f);
        }
        // 显示地点
        holder.locationText.setText(item.getLocation());

        // 显示follower
        int follwerCount = item.getAttachments().size();
        // Each of the three slots shows one attachment in order, and slots past the attachment
        // count are hidden. Attachments are cast to String, so the list must hold strings.
        if (follwerCount > 0) {
            holder.followersLayout.setVisibility(View.VISIBLE);
            // 显示图标
            for (int i = 0; i < holder.followerIcons.length; i++) {
                if (i < follwerCount) {
                    holder.followerIcons[i].setVisibility(View.VISIBLE);
                    if (!v.a((String) item.getAttachments().get(i)))
                        imageLoader.displayImage((String) item.getAttachments().get(i),
                                holder.followerIcons[i], displayOptions);
                    else {
                        // On a recycled row, a load started for an earlier item could finish later
                        // and replace the default face, so any pending load for this view is
                        // cancelled first.
                        imageLoader.cancelDisplayTask(holder.followerIcons[i]);
                        holder.followerIcons[i].setImageDrawable(null);
                        holder.followerIcons[i].setBackgroundResource(R.drawable.default_face);
                    }
                } else {
                    holder.followerIcons[i].setVisibility(View.GONE);
                }
            }
            // 显示备注
            holder.followerText.setText(item.getNote());
        } else {
            holder.followersLayout.setVisibility(View.GONE);
        }

        // 显示描述及提醒
        // 显示描述及重复图标
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!v.a(item.getDescription())) {
            if (item.getRepeatType() != 0) {
                // Two spaces are appended and the image span covers only the first, so the icon
                // takes that character's place and the second remains as a gap before the text.
                ssb.append("  ");
                Drawable drawable = activity.getResources().getDrawable(item.getRepeatType());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable,
                        ImageSpan.ALIGN_BOTTOM);
                ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            ssb.append(item.getDescription());
        }

        if (v.a(ssb.toString())) {
            holder.fromDesc.setVisibility(View.GONE);
        } else {
            holder.fromDesc.setVisibility(View.VISIBLE);
            holder.fromDesc.setText(ssb);
        }

        ssb.clear();

        // 显示提醒图标
        if (item.getPriority() > 0) {
            if (holder.fromDesc.getVisibility() == View.VISIBLE) {
                ssb.append(" | ");
            }

            ssb.append("  ");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.info_list_icon_alarm);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The span covers the first of the two spaces just appended; after " | " plus two
            // spaces the length is 5, so the span runs from 3 to 4.
            ssb.setSpan(imageSpan, ssb.length() - 2, ssb.length() - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(item.getPriority() + "个提醒");
        }

        if (v.a(ssb.toString())) {
            holder.alarmDesc.setVisibility(View.GONE);
        } else {
            holder.alarmDesc.setVisibility(View.VISIBLE);
            holder.alarmDesc.setText(ssb);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the base notify, the empty-state layout is shown when there are no rows at all,
        // and an analytics event is logged each time that happens.
        super.notifyDataSetChanged();

        // 检查无日程
        if (getCount() == 0) {
            activity.findViewById(R.id.no_schedule_layout).setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(activity, "600_ScheduleList", "无日程");
        } else {
            activity.findViewById(R.id.no_schedule_layout).setVisibility(View.GONE);
        }
    }
}
