package com.sollerix.birthday.logic;

import com.sollerix.birthday.model.Birthday2;

import java.util.List;

/**
 * Callbacks for the load and import tasks. Both are invoked from onPostExecute on the UI thread.
 */
public interface BirthdayLoadListener {

	/**
	 * 在这里接收加载好的birthday list
	 * @param mode 表示是系统通讯录中的还是当前软件中的 1表示系统的，2表示当前软件的
	 * @param birthdays 日期列表
	 * @param hasDuplicates 是否含有了重复的生日
	 */
	void onBirthdaysLoaded(int mode, List<Birthday2> birthdays, boolean hasDuplicates);

	/**
	 * 在这里接收导入的birthday数量
	 * @param number 导入的数量
	 */
	void onImported(int number);

}
