/*
 * Orders Birthday objects by ascending birth date, comparing millisecond timestamps and reducing
 * the long difference to -1, 0 or 1 rather than casting it to int.
 */
package com.sollerix.coco.widget;

import com.sollerix.birthday.model.Birthday;

import java.util.Comparator;

final class BirthdayComparator implements Comparator
{
    public int compareByDate(Birthday object1, Birthday object2) {
        long diff = object1.getBirthDate().getTime() - object2.getBirthDate().getTime();
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((Birthday)object1, (Birthday)object2);
    }
}
