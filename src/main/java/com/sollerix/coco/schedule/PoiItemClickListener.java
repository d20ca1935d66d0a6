/*
 * Handles a tap on a POI in the search list. It stores the item as the activity's selected POI,
 * freezes map scrolling and zooming, and swaps the list for the address panel filled with the
 * POI's title and address. It then enables the save button.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.sollerix.coco.R;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleAMapActivity activity;

    PoiItemClickListener(ScheduleAMapActivity aMapActivity) {
        activity = aMapActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        activity.selectedPoi = activity.poiItems.get(position);
        // A title containing this text is still stored as selectedPoi, but the screen and the save
        // button stay as they were.
        if (activity.selectedPoi.getTitle().contains("获取不到")) {
            return;
        }

        activity.uiSettings.setScrollGesturesEnabled(false);
        activity.uiSettings.setZoomGesturesEnabled(false);
        activity.listLayout.setVisibility(View.GONE);
        activity.addressLayout.setVisibility(View.VISIBLE);
        activity.addressNameView.setText(activity.selectedPoi.getTitle());
        // Built as in PoiAdapter: parts are joined without separators, and the detail view is
        // hidden when nothing remains.
        String address = "";
        if (!com.funambol.util.v.a(activity.selectedPoi.getCityName())) {
            address += activity.selectedPoi.getCityName();
        }
        if (!com.funambol.util.v.a(activity.selectedPoi.getAdName())) {
            address += activity.selectedPoi.getAdName();
        }
        if (!com.funambol.util.v.a(activity.selectedPoi.getSnippet())) {
            address += activity.selectedPoi.getSnippet();
        }
        if (com.funambol.util.v.a(address)) {
            activity.addressDetailView.setVisibility(View.GONE);
        } else {
            activity.addressDetailView.setVisibility(View.VISIBLE);
            activity.addressDetailView.setText(address);
        }
        activity.saveButton.setTextColor(activity.getResources().getColorStateList(R.color.title_text_color_selector));
        activity.saveButton.setEnabled(true);
    }
}
