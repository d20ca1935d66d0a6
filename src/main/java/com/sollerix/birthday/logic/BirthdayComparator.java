package com.sollerix.birthday.logic;

import com.sollerix.birthday.model.Birthday2;

import java.util.Comparator;

/**
 * 生日比较器类，用于比较两个生日对象的顺序
 *
 * 此类是生日同步管理器的比较器，主要负责：
 * 1. 实现生日对象的比较逻辑
 * 2. 按姓名对生日进行排序
 * 3. 处理重名情况
 * 4. 与生日同步管理器协同工作
 */
class BirthdayComparator implements Comparator{

	/**
	 * 引用所属的生日同步管理器
	 */
	final BirthdaySyncManager syncManager;

	/**
	 * 构造函数
	 * @param syncManager 所属的生日同步管理器实例
	 */
	BirthdayComparator(BirthdaySyncManager syncManager) {
		this.syncManager = syncManager;
	}
	
	/**
	 * 比较两个生日对象的姓名顺序
	 * @param object1 第一个生日对象
	 * @param object2 第二个生日对象
	 * @return 比较结果，负数表示 object1 在 object2 前面，零表示相等，正数表示 object1 在 object2 后面
	 */
	public int compareByName(Birthday2 object1, Birthday2 object2) {
		// 同名时将两者标记为重复
		int order = object1.name.compareTo(object2.name);
		// Comparing has side effects: equal names flag both entries and the manager. Flags are
		// never cleared here, so hasDuplicates stays true across later sorts.
		if (order == 0) {
			object1.duplicated = true;
			object2.duplicated = true;
			syncManager.hasDuplicates = true;
		}
		return order;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((Birthday2) lhs, (Birthday2) rhs);
	}	
	
}
