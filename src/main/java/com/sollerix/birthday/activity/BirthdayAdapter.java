/*
 * Binds BirthdayActivity's allItems list to birthday rows, reading it live so the count and items
 * follow whatever the activity holds. For each row getView reuses or inflates the layout and picks
 * a rounded background by position. It then shows the birthday with its converted counterpart
 * date, and the sex, Chinese zodiac and constellation. Last come the days-left label with age, the
 * date or blessing prompt, and colours tiered by nearness. Today's rows get a
 * SendBlessingClickListener2 on the right-hand panel that routes back to the activity.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.birthday.util.StringUtils;
import com.sollerix.birthday.util.ZodiacUtils;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;

class BirthdayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	final BirthdayActivity activity;
	public BirthdayAdapter(BirthdayActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	    inflater = LayoutInflater.from(context);
	}

	/**
	 * Reads the activity's list directly, so position must be within allItems at call time.
	 */
	public BirthdayItem getBirthday(int position) {
		return activity.allItems.get(position) ;
	}
	
	public int getCount() {

		return activity.allItems.size();

	}

	@Override
	public Object getItem(int position) {

		return getBirthday(position);

	}

	@Override
	public long getItemId(int position) {

		// Positions double as ids, so ids are not stable across reloads or reordering.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder = new ViewHolder(this);
		
		if (convertView == null) {

			// Child views are looked up once here and kept on the row as its tag, so recycled rows
			// skip the lookups.
			convertView = inflater.inflate(R.layout.birthday_list_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.alarmView = (ImageView) convertView.findViewById(R.id.alarm);
			holder.birthView = (TextView) convertView.findViewById(R.id.birth);
			holder.otherView = (TextView) convertView.findViewById(R.id.other);
			holder.rightView = (LinearLayout) convertView.findViewById(R.id.right);
			holder.headerView = (RelativeLayout) convertView.findViewById(R.id.header);
			holder.bodyView = (RelativeLayout) convertView.findViewById(R.id.body);
			holder.leftDaysView = (TextView) convertView.findViewById(R.id.left_days);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.weekDayView = (TextView) convertView.findViewById(R.id.week_day);
			holder.blessView = (TextView) convertView.findViewById(R.id.bless);
			
			convertView.setTag(holder);

		} else

		holder = (ViewHolder) convertView.getTag();
		
		BirthdayItem item = getBirthday(position);

		// A lone row gets the fully rounded background; otherwise first, last and middle rows get
		// the top, bottom and middle pieces, e.g. with 3 items positions 0, 2 and 1 respectively.
		if (getCount() == 1){
			convertView.setBackgroundResource(R.drawable.birthday_list_item_bg);
		
		}else if (position == 0){
			convertView.setBackgroundResource(R.drawable.birthday_list_item_top_bg);
		
		}else if (position == activity.allItems.size()-1){
			convertView.setBackgroundResource(R.drawable.birthday_list_item_bottom_bg);
			
		}else{
			convertView.setBackgroundResource(R.drawable.birthday_list_item_mid_bg);
			
		}
		
		holder.nameView.setText(StringUtils.ellipsize(item.name.trim(), 10)); //姓名
				
		//生日
		String birthdayDateStr = "";
		if (item.isLunar){ // 是农历生日
			//显示农历生日的公历
			String birthdayDateStr2 = "";
			// A year above 0 means it is known, and only then can the lunar date be mapped to a
			// solar one; LunarConverter takes 1-based months, hence month+1 going in and res[1]-1
			// turning the result back into the zero-based month used here.
			if (item.year > 0) {
				int[] res = LunarConverter.lunarToSolar(item.year, item.month+1, item.day);
				int year = res[0];
				int month = res[1] - 1;
				int day = res[2];
				birthdayDateStr2 = BirthdayUtils.formatBirthdayDate(context, year, month, day, !item.isLunar);
				// Drops the year: the text is kept from one past the index where R.string.nian is
				// found, e.g. if it is found at index 4, the text from index 5 on is kept.
				int nIndex = birthdayDateStr2.indexOf(context.getResources().getString(R.string.nian));
				if (nIndex > -1){
					birthdayDateStr2 = birthdayDateStr2.substring(++nIndex,birthdayDateStr2.length());
				}
			}
			
			//农历日期
			String birthdayDateStr1 = BirthdayUtils.formatBirthdayDate(context, item.year, item.month, item.day, item.isLunar);
			// With no counterpart date (unknown year) only the birthday's own date is shown;
			// otherwise the counterpart follows in brackets.
			if (birthdayDateStr2 == null || birthdayDateStr2.equals("")){//不记得年份
				birthdayDateStr =  birthdayDateStr1;
			}else{//记得年份
				birthdayDateStr = birthdayDateStr1 + "("+birthdayDateStr2+")";
			}
			
		}else{ // 是公历生日
			//显示公历生日的农历
			String birthdayDateStr2 = "";
			if (item.year > 0) {
				Calendar now = Calendar.getInstance();
				// The solar date gets a fixed time of 09:00:00.000 before LunarDate converts it,
				// so the current time of day does not enter the conversion.
				now.set(item.year, item.month, item.day, 9, 0, 0);
				now.set(Calendar.MILLISECOND, 0);
				LunarDate lunarDate = new LunarDate(now);
				int lunarYear = lunarDate.getLunarYear();
				int lunarMonth = lunarDate.getLunarMonth();
				int lunarDay = lunarDate.getLunarDay();
				birthdayDateStr2 = BirthdayUtils.formatBirthdayDate(context, lunarYear, lunarMonth, lunarDay, !item.isLunar);
				int nIndex = birthdayDateStr2.indexOf(context.getResources().getString(R.string.nian));
				if (nIndex > -1){
					birthdayDateStr2 = birthdayDateStr2.substring(++nIndex,birthdayDateStr2.length());
				}
			}
			
			//公历日期
			String birthdayDateStr1 = BirthdayUtils.formatBirthdayDate(context, item.year, item.month, item.day, item.isLunar);
			if (birthdayDateStr2 == null || birthdayDateStr2.equals("")){//不记得年份
				birthdayDateStr =  birthdayDateStr1;
			}else{//记得年份
				birthdayDateStr = birthdayDateStr1 + "("+birthdayDateStr2+")";
			}
		}
		holder.birthView.setText(birthdayDateStr);
		
		//性别、年龄、生肖、星座
		String sex = "";
		// Sex 0 and 1 map to the male and female labels; any other value leaves it empty, and it
		// is then left out of the joined text below.
		if (item.sex == 0){
			sex = context.getString(R.string.birthday_male);
		}else if(item.sex == 1){
			sex = context.getString(R.string.birthday_female);
		}
		
		//年龄
		String age = "";
		
		//生肖
		int chineseZodiac;
		String chineseZodiacStr = "";
		
		String astro = "";
		// Lunar birthdays need a known year to convert, so without one neither the constellation
		// nor the zodiac is shown.
		if (item.isLunar){ // 是农历生日
			//换算成公历后取星座和生肖
			if (item.year > 0) {
				int[] res = LunarConverter.lunarToSolar(item.year, item.month+1, item.day);
				int year = res[0];
				int month = res[1] - 1;
				int day = res[2];
				
				int constellation = ZodiacUtils.getConstellationRes(month + 1, day);
				astro = context.getString(constellation);
				
				chineseZodiac = ZodiacUtils.getChineseZodiacRes(context, year, month+1, day);
				chineseZodiacStr = context.getString(chineseZodiac);
			}
			
		}else{ // 是公历生日
			//按公历日期取星座和生肖
			if (item.year > 0) {
				Calendar now = Calendar.getInstance();
				now.set(item.year, item.month, item.day, 9, 0, 0);
				now.set(Calendar.MILLISECOND, 0);
				
				int constellationRes = ZodiacUtils.getConstellationRes(item.month + 1, item.day);
				astro = context.getString(constellationRes);

				//生肖
				chineseZodiac = ZodiacUtils.getChineseZodiacRes(context, item.year, item.month + 1, item.day);
				chineseZodiacStr = context.getString(chineseZodiac);
			}else{
				int constellationRes = ZodiacUtils.getConstellationRes(item.month + 1, item.day);
				astro = context.getString(constellationRes);
			}
		}
		
		// Joins the non-empty parts in the order sex, zodiac, constellation with commas, so no
		// leading comma appears when earlier parts are missing.
		String otherInfo = "";
		if (sex != null && !sex.equals("")){
			otherInfo += sex;
		}
		if (chineseZodiacStr != null && !chineseZodiacStr.equals("")){
			if (otherInfo == null || otherInfo.equals("")){
				otherInfo += chineseZodiacStr;
			}else{
				otherInfo += "," + chineseZodiacStr;
			}
		}
		if (astro != null && !astro.equals("")){
			if (otherInfo == null || otherInfo.equals("")){
				otherInfo += astro;
			}else{
				otherInfo += "," + astro;
			}
		}
		
		holder.otherView.setText(otherInfo); //生肖星座
		
		//今天、明天、后天、days天后
		String dayStr = "";
		// 0, 1 and 2 days left use the today, tomorrow and day-after labels; any other count, e.g.
		// 5, is the number followed by the birthday_days_after text.
		if (item.daysLeft == 0){
			dayStr = context.getString(R.string.birthday_today);
		}else if (item.daysLeft == 1){
			dayStr = context.getString(R.string.birthday_tomorrow);
		}else if (item.daysLeft == 2){
			dayStr = context.getString(R.string.birthday_the_day_after_tomorrow);
		}else {
			dayStr = item.daysLeft + context.getString(R.string.birthday_days_after);
		}
		
		//几周岁、n岁
		if (item.daysLeft == 0){//今天生日的年龄
			int age1 = BirthdayUtils.getAge(context, item.year, item.month, item.day, item.isLunar);
			age = BirthdayUtils.formatAgeLabel(context, age1);
		}else{//非今天生日的年龄
			int age1 = BirthdayUtils.getAgeNextBirthday(context, item.year, item.month, item.day, item.isLunar);
			age = BirthdayUtils.formatShortAgeLabel(context, age1);
		}

		holder.leftDaysView.setText(dayStr+age);
		
		holder.dateView.setVisibility(View.VISIBLE);
		holder.weekDayView.setVisibility(View.VISIBLE);
		holder.blessView.setVisibility(View.VISIBLE);

		// Today's rows show the blessing prompt instead of the date and weekday; other rows show
		// the date and weekday BirthdayUtils derives from daysLeft.
		if (item.daysLeft == 0){ //今天
			
			holder.dateView.setVisibility(View.GONE);
			holder.weekDayView.setVisibility(View.GONE);
			holder.blessView.setVisibility(View.VISIBLE);
			
		}else{ //非今天
			
			holder.dateView.setVisibility(View.VISIBLE);
			holder.weekDayView.setVisibility(View.VISIBLE);
			holder.blessView.setVisibility(View.GONE);
			
			holder.dateView.setText(BirthdayUtils.formatMonthDay(context, item.daysLeft)); //日期
			holder.weekDayView.setText(BirthdayUtils.formatWeekday(context, item.daysLeft)); //星期
				
		}
		
		int headerBackground;
		int bodyBackground;
		int alarmBackground;
		int color;
		// Colour tiers by nearness: up to 30 days red, 31 to 90 yellow, beyond that blue; e.g. 45
		// days left picks the yellow set. The colour also tints the date and weekday text.
		if (item.daysLeft <= 30){
			headerBackground = R.drawable.birthday_list_item_right_header_red_bg;
			bodyBackground = R.drawable.birthday_list_item_right_body_red_bg;
			alarmBackground = R.drawable.birthday_red_alarm;
			color = 0xFFFF747A;
		}else if (item.daysLeft <= 90){
			headerBackground = R.drawable.birthday_list_item_right_header_yellow_bg;
			bodyBackground = R.drawable.birthday_list_item_right_body_yellow_bg;
			alarmBackground = R.drawable.birthday_yellow_alarm;
			color = 0xFFFFBB00;
		}else{
			headerBackground = R.drawable.birthday_list_item_right_header_blue_bg;
			bodyBackground = R.drawable.birthday_list_item_right_body_blue_bg;
			alarmBackground = R.drawable.birthday_blue_alarm;
			color = 0xFF4FC1D0;
		}
		
		holder.headerView.setBackgroundResource(headerBackground);
		holder.bodyView.setBackgroundResource(bodyBackground);
		
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state.
		if (item.hasAlarm){
			holder.alarmView.setVisibility(View.VISIBLE);
			holder.alarmView.setBackgroundResource(alarmBackground);
		}else{
			holder.alarmView.setVisibility(View.GONE);
		}
		
		holder.dateView.setTextColor(color);
		holder.weekDayView.setTextColor(color);
		
		// Only today's rows react to a tap on the right panel; clearing the listener elsewhere
		// stops a recycled row from keeping an old one.
		if (item.daysLeft == 0){ //今天
			holder.rightView.setOnClickListener(new SendBlessingClickListener2(this));
		}else{
			holder.rightView.setOnClickListener(null);
		}
		
		return convertView;

	}

}
