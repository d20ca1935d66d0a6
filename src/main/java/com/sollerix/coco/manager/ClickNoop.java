/*
 * Empty click handler for the splash; once attached, taps on the view are absorbed and do nothing.
 */
package com.sollerix.coco.manager;

import android.view.View;

class ClickNoop implements View.OnClickListener {
    final SplashManager owner;

    ClickNoop(SplashManager splashManager) {
        this.owner = splashManager;
    }

    @Override
    public void onClick(View view) {
    }
}
