package com.sollerix.birthday.activity;

/**
 * One row of the delete list. selected starts false on load and is flipped only by the click
 * listeners.
 */
class DeleteBirthdayItem {

    // activity
    final DeleteBirthdayActivity activity;

    // 生日纪念日ID
    long birthdayId;

    // 姓名
    String name;

    // 拼音
    String pinyin;

    // 出生性别
    int sex;

    // 历法
    boolean lunar;

    // 出生日期，年
    int year;

    // 出生日期，月
    // 注意，与Calendar类中的month参数含义相同
    int month;

    // 出生日期，日
    int day;

    // 距离生日的天数
    int daysLeft;

    // 是否选中
    boolean selected;

    DeleteBirthdayItem(DeleteBirthdayActivity activity) {
        this.activity = activity;
    }

}
