package com.sollerix.coco.utils;

import android.content.Context;

/**
 * The name some tasks use for a DialogTask: an AsyncTask with an optional progress dialog.
 */
public abstract class DialogAsyncTask<Params, Progress, Result> extends DialogTask<Params, Progress, Result> {

    public DialogAsyncTask(Context context) {
        super(context);
    }
}
