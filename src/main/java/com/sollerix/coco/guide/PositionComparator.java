/*
 * Orders ItemInfo records by ascending position, e.g. positions 2 and 0 compare as 2.
 */
package com.sollerix.coco.guide;

import java.util.Comparator;

final class PositionComparator implements Comparator<ItemInfo> {
    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
