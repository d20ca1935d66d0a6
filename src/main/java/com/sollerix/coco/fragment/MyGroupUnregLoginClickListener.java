package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.LoginPromoteActivity;

class MyGroupUnregLoginClickListener implements View.OnClickListener {
    final MyGroupFragment fragment;

    MyGroupUnregLoginClickListener(MyGroupFragment myGroupFragment) {
        this.fragment = myGroupFragment;
    }

    @Override
    public void onClick(View v) {
        // The intent is built with the view's context but started through fragment.activityContext.
        // lastActionName records this entry point.
        final Intent intent = new Intent();
        intent.putExtra("hint", "查看共享日历需要先登录哦");
        intent.setClass(v.getContext(), LoginPromoteActivity.class);
        fragment.activityContext.startActivity(intent);
        fragment.umengEventLabel = "空白页登录";
        // Set so that onResume refreshes the list after the login.
        fragment.loggedInBeforeLeave = true;
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_UNREG", "空白页登录");
    }
}
