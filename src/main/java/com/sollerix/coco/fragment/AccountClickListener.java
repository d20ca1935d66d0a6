/*
 * Routes a tap on MyMoreFragment's account area by the stored user id: a zero or negative id opens
 * LoginPromoteActivity, a positive id opens ThirdAccountActivity, and each path logs its own Umeng
 * label.
 */
package com.sollerix.coco.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.ThirdAccountActivity;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.view.LoginPromoteActivity;

class AccountClickListener implements View.OnClickListener {

    final MyMoreFragment fragment;

    AccountClickListener(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (new AccountManager(fragment.context).getAccount().getUserId() <= 0L) {
            Intent intent = new Intent(fragment.context, LoginPromoteActivity.class);
            // Started through the fragment, so the fragment's onActivityResult receives request
            // 21.
            fragment.startActivityForResult(intent, 21);
            // Only this branch sets eventSuffix; the other branch leaves its earlier value in
            // place.
            fragment.eventSuffix = "立即登录";
            MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "立即登录");
        } else {
            Intent intent = new Intent(fragment.context, ThirdAccountActivity.class);
            ((Activity) fragment.context).startActivityForResult(intent, 21);
            MobclickAgent.onEvent(fragment.getActivity(), "600_MyMoreFragment", "个人资料");
        }
    }
}
