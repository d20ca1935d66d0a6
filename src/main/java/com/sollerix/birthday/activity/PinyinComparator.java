/*
 * Orders delete-screen items by pinyin with String.compareTo. DeleteLoadTask sorts with it when
 * the stored sortWay is 1.
 */
package com.sollerix.birthday.activity;

import java.util.Comparator;

class PinyinComparator implements Comparator {

    // task
    final DeleteLoadTask task;

    PinyinComparator(DeleteLoadTask task) {
        this.task = task;
    }

    public int comparePinyin(DeleteBirthdayItem item1, DeleteBirthdayItem item2) {
        // The comparison is case-sensitive by character code, so uppercase letters sort before
        // lowercase ones.
        return item1.pinyin.compareTo(item2.pinyin);
    }

    @Override
    public int compare(Object object1, Object object2) {
        DeleteBirthdayItem item1 = (DeleteBirthdayItem) object1;
        DeleteBirthdayItem item2 = (DeleteBirthdayItem) object2;
        return comparePinyin(item1, item2);
    }

}
