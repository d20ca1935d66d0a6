/*
 * Supplies the cells of the alarm-time grid. Each cell shows one label from a string array chosen
 * by the activity's allDay flag, styled by buildLabel. The cell is coloured by the matching entry
 * of the activity's alarms array, which AlarmTimeItemClickListener also writes. After a toggle,
 * notifyDataSetChanged makes getView repaint every cell from that array, so both classes must map
 * grid positions to array indices the same way.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.utils.ScreenHelper;

public class AlarmTimeAdapter extends BaseAdapter {
	final ScheduleAlarmActivity activity;

	private LayoutInflater inflater; // 从xml里生成View
	private String[] timeLabels; // 时间开关显示的文本数组
	private final Float density;
	/**
	 * The label array is picked once here from allDay. buildLabel and getView re-read allDay on
	 * every call, so labels and their split rules agree only while allDay keeps the value it had
	 * at construction.
	 */
	public AlarmTimeAdapter(ScheduleAlarmActivity a, // 时间开关的初始化操作
			Context context) {
		activity = a;
		inflater = LayoutInflater.from(context);
		this.density = context.getResources().getDisplayMetrics().density;
		if (activity.allDay) {
			timeLabels = context.getResources().getStringArray(
					com.sollerix.coco.R.array.alarm_allday_times); // 设置alarm_allday_times
																	// 的值
		} else {
			timeLabels = context.getResources().getStringArray(
					com.sollerix.coco.R.array.alarm_times); // 设置alarm_times的值
		}
	}

	/**
	 * Returns a new SpannableString for a position below timeLabels.length. Positions 1 to 6
	 * (except position 3 of the all-day grid) put a newline after the first one or two characters.
	 * The head is sized 32dp and the rest 10dp. A label shorter than its split point throws
	 * StringIndexOutOfBoundsException.
	 */
	public SpannableString buildLabel(int position) { // 时间开关显示的文本处理
		SpannableString t = new SpannableString(timeLabels[position]);
		switch (position) {
		// Positions 0 and 7 stay on one line at 15dp over the whole label.
		case 0:
			t.setSpan(new AbsoluteSizeSpan(15, true), 0, t.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			break;
		case 1:
			if (activity.allDay) { // 如果是全天事件
				t = new SpannableString(timeLabels[position].substring(0,
						1) + "\n" + timeLabels[position].substring(1));
				t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t.setSpan(new AbsoluteSizeSpan(10, true), 1,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else { // 普通事件
				t = new SpannableString(timeLabels[position].substring(0,
						1) + "\n" + timeLabels[position].substring(1));
				t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t.setSpan(new AbsoluteSizeSpan(10, true), 1,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			break;
		// Here the split point depends on allDay: one character for all-day labels, two otherwise.
		// For a label such as "15min", the result is "15\nmin", of length 6. The 32dp span covers
		// [0, 2) and the 10dp span covers [2, 6), newline included.
		case 2:
			if (activity.allDay) {
				t = new SpannableString(timeLabels[position].substring(0,
						1)
						+ "\n"
						+ timeLabels[position].substring(1));
				t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t.setSpan(new AbsoluteSizeSpan(10, true), 1,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				t = new SpannableString(timeLabels[position].substring(0,
						2)
						+ "\n"
						+ timeLabels[position].substring(2));
				t.setSpan(new AbsoluteSizeSpan(32, true), 0, 2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t.setSpan(new AbsoluteSizeSpan(10, true), 2,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			break;
		// The all-day label at this position stays on one line at 15dp; the other grid splits it
		// after two characters.
		case 3:
			if (activity.allDay) {
				t = new SpannableString(timeLabels[position]);
				t.setSpan(new AbsoluteSizeSpan(15, true), 0,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				t = new SpannableString(timeLabels[position].substring(0,
						2)
						+ "\n"
						+ timeLabels[position].substring(2));
				t.setSpan(new AbsoluteSizeSpan(32, true), 0, 2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t.setSpan(new AbsoluteSizeSpan(10, true), 2,
						t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			break;
		case 4:
			t = new SpannableString(timeLabels[position].substring(0, 1)
					+ "\n" + timeLabels[position].substring(1));
			t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			t.setSpan(new AbsoluteSizeSpan(10, true), 1, t.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			break;
		case 5:
			t = new SpannableString(timeLabels[position].substring(0, 1)
					+ "\n" + timeLabels[position].substring(1));
			t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			t.setSpan(new AbsoluteSizeSpan(10, true), 1, t.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			break;
		case 6:
			t = new SpannableString(timeLabels[position].substring(0, 1)
					+ "\n" + timeLabels[position].substring(1));
			t.setSpan(new AbsoluteSizeSpan(32, true), 0, 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			t.setSpan(new AbsoluteSizeSpan(10, true), 1, t.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			break;
		case 7:
			t.setSpan(new AbsoluteSizeSpan(15, true), 0, t.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			break;
		// Positions above 7 get the plain label with no size span.
		default:
			break;
		}
		return t;
	}

	/**
	 * One cell per label in the chosen array; this count, not the alarms array, bounds the
	 * positions passed to getView.
	 */
	@Override
	public int getCount() {
		return timeLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return buildLabel(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmTimeViewHolder holder;
		if (convertView == null) {
			holder = new AlarmTimeViewHolder(this);
			// Inflated without a parent, so the layout root's size attributes are not applied. The
			// explicit square params set below give the cell its size.
			convertView = inflater.inflate(
					com.sollerix.coco.R.layout.schedule_select_grid_item,
					null); // 设置GridView中每一个样式
			holder.label = (TextView) convertView.findViewById(com.sollerix.coco.R.id.name_text); // 设置GridView中文字
			holder.icon = (ImageView) convertView
					.findViewById(com.sollerix.coco.R.id.selection_image);

			// The cell side is the screen width minus 46 density-scaled units, shared by four
			// columns with integer division. With a width of 1080 and a density of 3.0: 1080 - 138
			// = 942, and 942 / 4 = 235.
			int width = ((int) (ScreenHelper.getInstance(activity).getScreenWidth() - (ScreenHelper.getInstance(activity).getDensity() * 46))) / 4;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					width, width);
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (AlarmTimeViewHolder) convertView.getTag();
		}
		holder.label.setText(buildLabel(position)); // 设置文字

		// The label above was built from the visible position before this remapping. In the
		// all-day grid, positions 1, 2 and 3 read alarms[5], alarms[6] and alarms[7]; other
		// positions read their own index.
		if (activity.allDay) {
			if (position == 1) {
				position = 5;
			}
			if (position == 2) {
				position = 6;
			}
			if (position == 3) {
				position = 7;
			}
		}
		if (activity.alarms[position]) {
			holder.icon
					.setImageResource(com.sollerix.coco.R.drawable.schedule_icon_positive);
			convertView.setBackgroundColor(Color.parseColor("#3db8ff"));
			holder.label.setTextColor(Color.WHITE);
		} else {
			// Resets everything the selected branch sets, since a recycled cell may still show
			// another position's selection.
			holder.icon.setImageDrawable(null);
			convertView.setBackgroundColor(Color.WHITE);
			holder.label.setTextColor(0xff1b1d1f);
		}
		return convertView;

	}
}
