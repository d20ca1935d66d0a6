/*
 * Opens the host's date picker in mode 0; the end-date button passes 1.
 */
package com.sollerix.coco;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final HuangliJiRiQuery host;

    StartDateClickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.showDatePicker(0);
    }
}
