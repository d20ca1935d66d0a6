/*
 * Click handler that dismisses the splash: a tap on the view it is attached to asks the owner to
 * run its welcome fade on the given layout.
 */
package com.sollerix.coco.manager;

import android.view.View;
import android.widget.RelativeLayout;

class HideOverlayClickListener implements View.OnClickListener {
    final SplashManager owner;
    final RelativeLayout layout;

    HideOverlayClickListener(SplashManager splashManager, RelativeLayout relativeLayout) {
        this.owner = splashManager;
        this.layout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        this.owner.startWelcomeAnimation(this.layout);
    }
}
