/*
 * Opens GroupPreviewDetailActivity for the current group and passes the group id and the
 * serialized groupDetail. Before that it logs one of three analytics events, chosen by whether the
 * clicked view is the title's right button and, for other views, by whether the access type is 3.
 * The same listener can therefore be set on several views, and the view id decides which event is
 * logged.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class EditDetailClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    EditDetailClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logs an analytics event only once the detail is loaded. The title button has its own
        // event; other views split by whether getAccessType is 3.
        if (activity.groupDetail != null) {
            if (view.getId() == R.id.title_right_button) {
                MobclickAgent.onEvent(activity.context
                        ,
                        "620_GroupDetailActivity_qunzu",
                        "修改群资料_右上角编辑");
            } else {
                if (activity.groupDetail.getAccessType() == 3) {
                    MobclickAgent.onEvent(activity.context
                            , "600_GroupDetailActivity_qunzu",
                            "修改群资料");
                } else {
                    MobclickAgent.onEvent(activity.context
                            ,
                            "600_GroupDetailActivity_not_qunzu",
                            "修改群资料");
                }
            }
        }
        // The screen opens even when groupDetail is null. No event is logged in that case, and the
        // bundle then carries null under "mGroupDetail".
        Intent intent = new Intent(activity.context,
                GroupPreviewDetailActivity.class);
        // The group id goes under "id", and the detail object is added separately as a
        // Serializable in the bundle.
        intent.putExtra("id", activity.groupId);
        Bundle bundleObj = new Bundle();
        bundleObj.putSerializable("mGroupDetail",
                activity.groupDetail);
        intent.putExtras(bundleObj);
        activity.startActivity(intent);
    }
}
