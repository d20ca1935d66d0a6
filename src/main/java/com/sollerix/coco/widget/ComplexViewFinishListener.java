/*
 * Click handler that closes the configure screen through finish without writing any preferences.
 */
package com.sollerix.coco.widget;

import android.view.View;

class ComplexViewFinishListener implements View.OnClickListener {
    final ComplexViewConfigure configure;

    ComplexViewFinishListener(ComplexViewConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onClick(View v) {
        configure.finish();
    }
}
