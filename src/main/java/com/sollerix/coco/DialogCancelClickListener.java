/*
 * Cancels the photo-source dialog built by LogoChangeClickListener when its cancel button is
 * tapped; the parent reference is stored but not read here.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final LogoChangeClickListener parent;
    final Dialog dialog;

    DialogCancelClickListener(LogoChangeClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
