/*
 * Toggles the checked flag of the tapped calendar row and redraws the list through the configure
 * screen's static adapter. A locked item is forced back to checked after the toggle, so tapping it
 * never clears it.
 */
package com.sollerix.coco.widget;

import android.view.View;
import android.widget.AdapterView;

class ComplexViewItemClickListener implements AdapterView.OnItemClickListener {
    final ComplexViewConfigure configure;

    ComplexViewItemClickListener(ComplexViewConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to item 0, so every position is shifted down by one. The size check
        // bounds only the upper end of that index.
        if (configure.calendarItems != null && position - 1 < configure.calendarItems.size()) {
            ComplexViewItem item = (ComplexViewItem) configure.calendarItems.get(position - 1);
            if (item.checked) {
                item.checked = false;
            } else {
                item.checked = true;
            }
            // locked items always stay checked
            if (item.locked) {
                item.checked = true;
            }
            // Invalidating makes the list call getView again, so the check image picks up the new
            // flag.
            ComplexViewConfigure.adapter.notifyDataSetInvalidated();
        }
    }
}
