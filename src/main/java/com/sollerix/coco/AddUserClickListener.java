/*
 * Click handler for a row's invite button. It logs an analytics event, then starts an AddUserTask
 * with a progress dialog, passing the clicked view and the row position it was built for.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddUserClickListener implements View.OnClickListener {
    final int position;
    final InviteUserAdapter adapter;

    AddUserClickListener(InviteUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(adapter.activity, "5'9_InviteUser", "添加按钮");
        new AddUserTask(adapter.activity, adapter.activity).setDialogEnabled(true).setTitleRes(R.string.waiting).setMessageRes(R.string.operating).execute(new Object[] { view, Integer.valueOf(position) });
    }
}
