/*
 * Opens the host's date picker in mode 1; the start-date button passes 0.
 */
package com.sollerix.coco;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final HuangliJiRiQuery host;

    EndDateClickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.showDatePicker(1);
    }
}
