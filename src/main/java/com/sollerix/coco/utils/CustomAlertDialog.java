/*
 * A Dialog subclass that only passes a context and a theme resource to Dialog.
 */
package com.sollerix.coco.utils;

import android.app.Dialog;
import android.content.Context;

public class CustomAlertDialog extends Dialog{

    public CustomAlertDialog(final Context context, int themeResId) {
        super(context, themeResId);
    }
 
}
