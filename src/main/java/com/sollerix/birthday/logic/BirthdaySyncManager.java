package com.sollerix.birthday.logic;

import android.content.Context;

import com.sollerix.birthday.model.Birthday2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class is mainly for managing the synchronization between the system
 * contacts related birthdays, and the birthdays saved in the birthday database.
 *
 */
public class BirthdaySyncManager {

	/**
	 * 应用上下文
	 */
	Context context;

	/**
	 * 存储从联系人读取的生日列表
	 */
	List<Birthday2> contactBirthdays;         // Birthdays read from the contacts

	/**
	 * 闹钟调度器，用于管理生日提醒
	 */
	AlarmScheduler alarmScheduler;

	/**
	 * 生日比较器，用于排序生日列表
	 */
	Comparator<Birthday2> birthdayComparator;

	/**
	 * 生日加载监听器，用于通知加载进度
	 */
	BirthdayLoadListener listener;

	/**
	 * 同步模式标识
	 * 1表示加载模式，2表示同步模式
	 */
	int mode;                                 // Load or Sync

	/**
	 * 是否包含公历生日的标志
	 */
	boolean includeSolar;

	/**
	 * 是否包含农历生日的标志
	 */
	boolean includeLunar;

	/**
	 * 是否包含生日事件的标志
	 */
	boolean includeEvents;

	/**
	 * 是否存在重复生日的标志
	 */
	boolean hasDuplicates;

	/**
	 * 构造函数
	 * @param context 应用上下文
	 */
	public BirthdaySyncManager(Context context) {
		this.context = context;
		contactBirthdays = new ArrayList<Birthday2>();
		alarmScheduler = AlarmScheduler.getInstance(context);
		// The comparator writes duplicate flags back into this manager. Sorting with it also marks
		// same-name entries and sets hasDuplicates.
		birthdayComparator = new BirthdayComparator(this);
	}
	
	/**
	 * 开始从联系人加载所有生日
	 */
	public void startLoad() {
		// Only startSync sets the include flags, so a load keeps the values from any earlier sync.
		this.mode = 1;
		LoadBirthdaysTask loader = new LoadBirthdaysTask(this, context);
		loader.execute(new Integer[0]);
	}
	
	/**
	 * 将生日列表保存到数据库
	 * @param birthdays 要保存的生日列表
	 */
	public void saveBirthdayList(List<Birthday2> birthdays) {
		ImportBirthdaysTask importer = new ImportBirthdaysTask(this, context);
		importer.setBirthdays(birthdays);
		importer.execute(new Integer[0]);
	}
	
	/**
	 * 开始同步操作
	 * @param includeSolar 是否包含公历生日
	 * @param includeLunar 是否包含农历生日
	 * @param includeEvents 是否包含事件
	 */
	public void startSync(boolean includeSolar, boolean includeLunar, boolean includeEvents) {
		this.mode = 2;
		this.includeSolar = includeSolar;
		this.includeLunar = includeLunar;
		this.includeEvents = includeEvents;
		LoadBirthdaysTask loader = new LoadBirthdaysTask(this, context);
		loader.execute(new Integer[0]);
	}
	
	/**
	 * 设置生日加载监听器
	 * @param listener 要设置的监听器
	 */
	public void setListener(BirthdayLoadListener listener) {
		this.listener = listener;
	}
	
}
