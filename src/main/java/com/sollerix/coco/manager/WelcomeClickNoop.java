/*
 * Another empty click handler; attached to a view, it absorbs taps without any action.
 */
package com.sollerix.coco.manager;

import android.view.View;

class WelcomeClickNoop implements View.OnClickListener {
    final SplashManager owner;

    WelcomeClickNoop(SplashManager splashManager) {
        this.owner = splashManager;
    }

    @Override
    public void onClick(View view) {
    }
}
