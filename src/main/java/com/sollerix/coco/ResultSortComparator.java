/*
 * Orders query results by their packed day value in ascending order, which is date order for
 * yyyyMMdd numbers. A null on either side compares as equal.
 */
package com.sollerix.coco;

import com.sollerix.huangli.data.HuangliInfo;

import java.util.Comparator;

class ResultSortComparator implements Comparator {
    final HuangliJiRiQuery host;

    ResultSortComparator(HuangliJiRiQuery host) {
        this.host = host;
    }

    public int compareItems(HuangliInfo lhs, HuangliInfo rhs) {
        if (lhs == null || rhs == null) return 0;
        if (lhs.getDay() > rhs.getDay()) return 1;
        if (lhs.getDay() < rhs.getDay()) return -1;
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((HuangliInfo) o1, (HuangliInfo) o2);
    }
}
