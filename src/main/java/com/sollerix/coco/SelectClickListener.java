/*
 * Opens the almanac picker on the query screen when the selector is clicked.
 */
package com.sollerix.coco;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final HuangliJiRiQuery host;

    SelectClickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.showAlmanacPicker();
    }
}
