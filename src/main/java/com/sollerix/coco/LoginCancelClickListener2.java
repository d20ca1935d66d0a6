/*
 * Cancel handler of the confirmation dialog owned by LogoutConfirmListener: it dismisses the
 * dialog and logs an analytics event, using the host's login context.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class LoginCancelClickListener2 implements DialogInterface.OnClickListener {
    final LogoutConfirmListener host;

    LoginCancelClickListener2(LogoutConfirmListener listener) {
        this.host = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(host.login, "5'9_AlertLogin","取消退出");
    }
}
