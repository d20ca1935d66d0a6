/*
 * Bundles a PhotoChooser with one activity result's request code, result code and returned Intent,
 * so the four values travel together as a single object.
 */
package com.sollerix.coco;

import android.content.Intent;

class ActivityResultHolder {
    final PhotoChooser chooser;
    int requestCode;
    int resultCode;
    Intent data;

    public ActivityResultHolder(PhotoChooser chooser, int requestCode, int resultCode, Intent data) {
        this.chooser = chooser;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
