/*
 * Toggles the checked flag of the tapped row and redraws the list through the configure screen's
 * static calendarAdapter.
 */
package com.sollerix.coco.widget;

import android.view.View;
import android.widget.AdapterView;

class WeatherScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherScheduleConfigure configure;

    WeatherScheduleItemClickListener(WeatherScheduleConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to item 0. The size check bounds only the upper end of that index,
        // and the locked flag is not consulted.
        if (configure.calendarItems != null && position - 1 < configure.calendarItems.size()) {
            WeatherScheduleItem item = (WeatherScheduleItem) configure.calendarItems.get(position - 1);
            if (item.checked) {
                item.checked = false;
            } else {
                item.checked = true;
            }
            WeatherScheduleConfigure.calendarAdapter.notifyDataSetInvalidated();
        }
    }
}
