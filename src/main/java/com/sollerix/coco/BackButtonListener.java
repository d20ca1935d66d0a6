/*
 * Closes the HuangliJiRiQuery screen when its back button is clicked.
 */
package com.sollerix.coco;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final HuangliJiRiQuery host;

    BackButtonListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.finish();
    }
}
