/*
 * Handles the message entry in MyListFragment: a signed-in user goes to MsgActivity, anyone else
 * goes to the sign-in prompt with a hint text. The tap is logged to Umeng either way.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.view.LoginPromoteActivity;

class MessageClickListener implements View.OnClickListener {
    final MyListFragment fragment;

    MessageClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginHelper.isLoggedIn(v.getContext())) {
            Intent intent = new Intent(fragment.getActivity(),
                    MsgActivity.class);
            intent.putExtra("msgType", 1);
            // The two paths use different request codes, 1 and 3, so their results can be told
            // apart in onActivityResult.
            fragment.startActivityForResult(intent, 1);
        } else {
            Intent i = new Intent();
            i.putExtra("hint", "查看消息需要先登录哦");
            i.setClass(fragment.getActivity(), LoginPromoteActivity.class);
            fragment.startActivityForResult(i, 3);
        }
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "进消息");
    }
}
