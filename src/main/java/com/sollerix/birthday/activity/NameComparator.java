package com.sollerix.birthday.activity;

import com.sollerix.birthday.model.ImportEntry;

import java.util.Comparator;

/**
 * hasDuplicateNames is only ever set to true here and never cleared, so it reflects every
 * comparison since it was last reset.
 */
class NameComparator implements Comparator {

    // activity
    final ImportRepeatActivity activity;

    NameComparator(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    // only selected entries are compared; an equal name marks a duplicate
    public int compareNames(ImportEntry entry1, ImportEntry entry2) {
        int result = 0;
        if (entry1.selected && entry2.selected) {
            // name must be non-null on selected entries.
            result = entry1.name.compareTo(entry2.name);
            if (result == 0) {
                activity.hasDuplicateNames = true;
            }
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        ImportEntry entry1 = (ImportEntry) object1;
        ImportEntry entry2 = (ImportEntry) object2;
        return compareNames(entry1, entry2);
    }

}
