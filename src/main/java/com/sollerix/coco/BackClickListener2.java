/*
 * Closes the HuangLiDetail screen when its back control is clicked.
 */
package com.sollerix.coco;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final HuangLiDetail host;

    BackClickListener2(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        this.host.finish();
    }
}
