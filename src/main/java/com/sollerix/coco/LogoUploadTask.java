/*
 * Uploads a new avatar image in the background while an indeterminate progress dialog is shown. It
 * fetches the upload parameters, signs the upload for the given path, calls uploadHeader and, on
 * success, re-syncs the personal details. When the dialog is dismissed it toasts the outcome. On
 * success it also broadcasts the logo-update action, which LogoUpdateReceiver turns into a logo
 * refresh.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.DialogTask;

import java.util.Map;

class LogoUploadTask extends DialogTask<String, Void, Boolean> {
    final ThirdAccountActivity activity;

    public LogoUploadTask(ThirdAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setIndeterminate(true);
        setMessageRes(R.string.uploading_logo);
    }

    @Override
    protected Boolean runInBackground(String... paths) {
        // The task yields false when no path is passed, when signing returns null, or when the
        // header upload fails; only the first path is used.
        if (paths.length > 0) {
            ThirdAccountActivity ctx = activity;
            Map<String, String> params = AccountUtils.getUploadParams(ctx);
            String fileName = AccountUtils.signUpload(params, paths[0]);
            if (fileName != null && AccountUtils.uploadHeader(ctx, params.get("filename"))) {
                AccountUtils.syncPersonalDetail(ctx);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dismissDialog(Boolean result) {
        super.dismissDialog(result);
        if (result != null && result) {
            Toast.makeText(activity, R.string.upload_logo_successfully,
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("coco.action.logo.update");
            activity.sendBroadcast(intent);
        } else {
            Toast.makeText(activity, R.string.upload_logo_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
