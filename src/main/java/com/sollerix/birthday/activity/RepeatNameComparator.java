/*
 * Orders import entries so that selected ones come first, sorted by name, with unselected ones
 * after them. As a side effect, it sets the activity's hasDuplicateNames flag whenever two
 * selected entries compare equal.
 */
package com.sollerix.birthday.activity;

import com.sollerix.birthday.model.Birthday2;

import java.util.Comparator;

class RepeatNameComparator implements Comparator {

    // activity
    final ImportRepeatActivity activity;

    RepeatNameComparator(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    // only selected entries are compared by name, unselected ones sort after them; an equal name marks a duplicate
    public int compareNames(Birthday2 entry1, Birthday2 entry2) {
        int result = 0;
        if (entry1.selected && entry2.selected) {
            result = entry1.name.compareTo(entry2.name);
            if (result == 0) {
                // This is the only place the flag is touched, and it is only ever set to true, so
                // its value reflects every comparison made since it was last reset.
                activity.hasDuplicateNames = true;
            }
        } else if (entry1.selected != entry2.selected) {
            // If entry1 is selected and entry2 is not, this gives -1, so entry1 sorts first. Two
            // unselected entries fall through and return 0.
            result = entry1.selected ? -1 : 1;
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        Birthday2 entry1 = (Birthday2) object1;
        Birthday2 entry2 = (Birthday2) object2;
        return compareNames(entry1, entry2);
    }

}
