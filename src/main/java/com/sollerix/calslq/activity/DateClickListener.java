package com.sollerix.calslq.activity;

import java.util.Calendar;

/**
 * 日期点击监听器
 * 月份日历点击日期
 */
public interface DateClickListener {
	/**
	 * 点击日期回调函数
	 * @param date 被点中的日期.
	 */
	public void onDateClick(Calendar date);
}
