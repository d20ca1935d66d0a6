/*
 * Button listener for the dialog shown by AddCityCallback; a tap reloads WeatherCityManager's
 * grids through the parent callback's cityManager.
 */
package com.sollerix.coco.weather;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final AddCityCallback parent;

    RetryClickListener(AddCityCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        parent.cityManager.reloadGrids();
    }
}
