/*
 * Click listener for the quit button on the group detail screen. It logs an analytics event and
 * opens a confirmation dialog whose text and endpoint depend on the user's access type. Access
 * type 3 gets the dismiss-calendar wording and endpoint, and every other type gets the unsubscribe
 * ones.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QuitGroupClickListener implements View.OnClickListener {
    public QuitGroupClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(View view) {
        // Does nothing until the group detail has loaded with a non-null title.
        if (this.activity.groupDetail == null || this.activity.groupDetail.getTitle() == null)
            return;
        if (this.activity.groupDetail.getAccessType() == 3) {
            MobclickAgent.onEvent(this.activity.context, "600_GroupDetailActivity_qunzu", "退出群组");
        } else {
            MobclickAgent.onEvent(this.activity.context, "600_GroupDetailActivity_not_qunzu", "退出群组");
        }
        if (this.activity.groupDetail.getAccessType() == 3)
            activity.showAlertDialog("废除后该日历信息不再保存，共享日历成员将被移出。", "确定废除该共享日历吗?",
                    "http://api.example/calendar/dismissGroupCalendar.do");
        else
            activity.showAlertDialog(null, "确认要退出该共享日历?",
                    "http://api.example/coco/unsubscribe.do");
    }
}
