/*
 * Runs a subclass's background work as an AsyncTask and wraps it in an optional ProgressDialog.
 * onPreExecute builds and shows the dialog from the values the chained setters stored.
 * onPostExecute and onCancelled both close it before any result is passed on. The setters return
 * the task itself so they can be chained before execute2, executeTask or start, which all call
 * execute. Because the dialog is built once in onPreExecute, setter calls made after execution
 * begins do not change a dialog already shown.
 */
package com.sollerix.coco.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * An AsyncTask that shows a progress dialog while it runs. The dialog shows when it is enabled, or,
 * when that was never set, as soon as a title or message was given. The work runs in
 * runInBackground (or loadInBackground); the result reaches dismissDialog, then onResult and
 * onLoadFinished on the main thread.
 */
public abstract class DialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final Context context;
    private ProgressDialog dialog;
    /**
     * Boxed so that null means never set; showDialog then decides from whether a title resource, a
     * message resource or a title string exists.
     */
    private Boolean dialogEnabled;
    private boolean cancelable = true;
    private boolean indeterminate = true;
    /**
     * A resource id of 0 means unset. When both titleRes and title are given, titleRes wins.
     */
    private int titleRes;
    private int messageRes;
    private String title;
    /**
     * Stays null unless setDefaultResult is called. In that case a cancelled task only closes its
     * dialog and never reaches onResult.
     */
    private Result defaultResult;

    public DialogTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DialogTask<Params, Progress, Result> setDialogEnabled(boolean enabled) {
        this.dialogEnabled = enabled;
        return this;
    }

    /**
     * Same as setDialogEnabled. An explicit false suppresses the dialog even when a title or
     * message is set.
     */
    public DialogTask<Params, Progress, Result> setShowDialog(boolean show) {
        return setDialogEnabled(show);
    }

    public DialogTask<Params, Progress, Result> setShowProgress(boolean show) {
        return setDialogEnabled(show);
    }

    public DialogTask<Params, Progress, Result> setLoadType(boolean showDialog) {
        return setDialogEnabled(showDialog);
    }

    public DialogTask<Params, Progress, Result> setMessageRes(int resId) {
        this.messageRes = resId;
        return this;
    }

    public DialogTask<Params, Progress, Result> setMessage(int resId) {
        return setMessageRes(resId);
    }

    public DialogTask<Params, Progress, Result> setDialogMessage(int resId) {
        return setMessageRes(resId);
    }

    public DialogTask<Params, Progress, Result> setProgressMessage(int resId) {
        return setMessageRes(resId);
    }

    public DialogTask<Params, Progress, Result> setTitleRes(int resId) {
        this.titleRes = resId;
        return this;
    }

    public DialogTask<Params, Progress, Result> setDialogTitle(int resId) {
        return setTitleRes(resId);
    }

    public DialogTask<Params, Progress, Result> setProgressTitle(int resId) {
        return setTitleRes(resId);
    }

    public DialogTask<Params, Progress, Result> setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogTask<Params, Progress, Result> setTitle(int resId) {
        return setTitleRes(resId);
    }

    /** The result handed to dismissDialog when the task is cancelled. */
    public DialogTask<Params, Progress, Result> setDefaultResult(Result result) {
        this.defaultResult = result;
        return this;
    }

    public DialogTask<Params, Progress, Result> setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogTask<Params, Progress, Result> setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        return this;
    }

    /**
     * Returns this rather than the AsyncTask that execute returns, so the DialogTask type stays
     * available for chaining. Like execute, it is called on the main thread and only once per
     * instance.
     */
    public DialogTask<Params, Progress, Result> execute2(Params... params) {
        execute(params);
        return this;
    }

    public DialogTask<Params, Progress, Result> executeTask(Params... params) {
        execute(params);
        return this;
    }

    public DialogTask<Params, Progress, Result> start(Params... params) {
        execute(params);
        return this;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
    }

    /** Shows the progress dialog when it is enabled and the context is a live activity. */
    protected void showDialog() {
        // Example: with no setDialogEnabled call, setMessage(id) alone gives show = true.
        // setDialogEnabled(false) with the same message gives false.
        boolean show = dialogEnabled != null ? dialogEnabled
                : (messageRes != 0 || titleRes != 0 || title != null);
        // A plain Context cannot host a dialog window, and a finishing activity would lose it, so
        // both cases skip the dialog and leave the dialog field null.
        if (!show || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        if (titleRes != 0) {
            dialog.setTitle(titleRes);
        } else if (title != null) {
            dialog.setTitle(title);
        }
        if (messageRes != 0) {
            // The message string is resolved through the context here, when the dialog is shown,
            // not when it is set.
            dialog.setMessage(context.getString(messageRes));
        }
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // Cancelling the dialog, for example with the back key, cancels the task with
        // interruption. AsyncTask then calls onCancelled instead of onPostExecute.
        if (cancelable) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancel(true);
                }
            });
        }
        dialog.show();
    }

    @Override
    protected Result doInBackground(Params... params) {
        // doInBackground delegates to runInBackground, which by default delegates to
        // loadInBackground. A subclass overrides either one; if it overrides neither, the result
        // is null.
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) {
        return loadInBackground(params);
    }

    protected Result loadInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        dismissDialog(result);
    }

    /** Closes the progress dialog, then hands the result on. */
    protected void dismissDialog(Result result) {
        closeDialog();
        onResult(result);
    }

    /**
     * onResult and onLoadFinished form a chain. A subclass that overrides onResult without calling
     * super skips onLoadFinished.
     */
    protected void onResult(Result result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Result result) {
    }

    @Override
    protected void onCancelled() {
        // A default result of null cannot be told from an unset one, so a task whose default is
        // null gets no onResult call when cancelled.
        if (defaultResult != null) {
            dismissDialog(defaultResult);
        } else {
            closeDialog();
        }
    }

    private void closeDialog() {
        // The guard allows closeDialog to run when no dialog was shown or it was already
        // dismissed. Clearing the field afterwards makes a second call do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
        dialog = null;
    }
}
