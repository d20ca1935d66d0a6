/*
 * Refreshes personal account details inside a DialogTask: AccountUtils.syncPersonalDetail runs in
 * the background, and its result is stored in pendingRefresh before the views are redrawn.
 */
package com.sollerix.coco;

import android.content.Context;

import com.funambol.util.v;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.DialogTask;

class ThirdAccountLoadTask extends DialogTask<Void, Void, Boolean> {
    final ThirdAccountActivity activity;

    ThirdAccountLoadTask(ThirdAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected Boolean runInBackground(Void... params) {
        return AccountUtils.syncPersonalDetail(activity);
    }

    @Override
    protected void onResult(Boolean result) {
        activity.pendingRefresh = result;
        activity.refreshViews();
        // When bindWxPending is set and v.a is true for getWeixinId(), the bottom layout's click
        // handler is run through performClick.
        if (activity.bindWxPending && v.a(activity.account.getWeixinId())) {
            activity.qqWxLayout.findViewById(R.id.bottom_layout).performClick();
        }
        super.onResult(result);
    }
}
