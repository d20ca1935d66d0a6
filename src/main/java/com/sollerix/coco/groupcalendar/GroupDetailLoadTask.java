/*
 * Loads a group calendar's details by id and fills the GroupDetailActivity screen with them.
 * runInBackground sends a GET with the id as cid. dismissDialog parses the reply through
 * parseGroupDetail, then shows the schedule section, member count and grid, logo, title, category
 * and description, and wires the edit clicks. The access type and the enroll method then decide
 * whether the password rows are visible, what the logout button says or whether it shows, and
 * whether the title edit button appears. An empty reply or bad JSON gives a network_fail toast,
 * and a non-ok state with a reason shows the removed dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class GroupDetailLoadTask extends DialogTask<Void, Void, String> {
    final GroupDetailActivity activity;

    GroupDetailLoadTask(GroupDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String runInBackground(
            Void... params) {
        String urlString = "https://api.calendar.example/coco/groupCalendarDetail.do?cid="
                + String.valueOf(activity.groupId);
        // The id is the only parameter; dismissDialog treats a null or empty result as a failure.
        return HttpRequestUtil.httpGet(activity, urlString);
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(activity, R.string.network_fail,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(result);
                // equals is case-sensitive here, unlike the enroll tasks' equalsIgnoreCase, so a
                // reply of "OK" takes the else branch.
                if (object.has("state")
                        && object.getString("state").equals(
                        "ok")) {
                    // 解析日历详细信息
                    activity.parseGroupDetail(result);
                    // If parsing left groupDetail null, the method returns before any view is
                    // changed.
                    if (activity.groupDetail == null) {
                        return;
                    }
                    activity.scheduleLayout
                            .setVisibility(View.VISIBLE);
                    // The access type is cached on the activity as well as being read from the
                    // detail below.
                    activity.accessType = activity.groupDetail
                            .getAccessType();
                    activity.updateMemberCount();
                    // 刷新成员视图
                    activity.refreshMemberGrid();
                    // logoUrl is stored on the activity whether or not the check below loads the
                    // logo.
                    activity.logoUrl = activity
                            .groupDetail.getLogo();
                    // 显示群log
                    if (!v.a(activity.logoUrl)) {
                        // The logo loads only when v.a(logoUrl) is false.
                        activity.loadCalendarLogo();
                    }
                    activity.titleView
                            .setText(activity.groupDetail
                                    .getTitle());
                    // 显示群简介
                    activity.showCategory();
                    // Description and edit-click wiring run for every access type; only the blocks
                    // that follow depend on it.
                    activity.showDescription();
                    activity.bindEditClicks();
                    // Access type 3 makes the password row and prompt visible; for other types
                    // they keep whatever visibility the layout gave them.
                    if (activity.groupDetail.getAccessType() == 3) {
                        activity.bgPwdLayout
                                .setVisibility(View.VISIBLE);
                        activity.promptView
                                .setVisibility(View.VISIBLE);
                    }
                    // Enroll "none" hides the row's bottom part, its divider line and the prompt,
                    // even after the block above made them visible. For example, access type 3
                    // with enroll "none" ends with bgPwdLayout visible but bottom_layout, line and
                    // promptView gone.
                    if (activity.groupDetail != null
                            && !v
                            .a(activity.groupDetail
                                    .getEnroll())
                            && activity.groupDetail
                            .getEnroll().equals(
                                    "none")) {
                        activity.bgPwdLayout.findViewById(
                                R.id.bottom_layout)
                                .setVisibility(View.GONE);
                        activity.bgPwdLayout.findViewById(
                                R.id.line)
                                .setVisibility(View.GONE);
                        activity.promptView
                                .setVisibility(View.GONE);
                    }
                    // The logout button is hidden for access type -1, or for 365 when isJoined is
                    // false. Otherwise access type 3 gets the abolish label and every other type
                    // the leave label.
                    if (activity.groupDetail.getAccessType() == -1
                            || (activity.groupDetail
                            .getAccessType() == 365 && !activity.groupDetail
                            .isJoined())) {
                        activity.logoutButton
                                .setVisibility(View.GONE);
                    } else {
                        if (activity.groupDetail.getAccessType() == 3) {
                            activity.logoutButton
                                    .setText("废除共享日历");
                        } else {
                            activity.logoutButton
                                    .setText("退出该日历");
                        }
                    }
                    // The title "编辑" button is only shown and wired for access type 3.
                    if (activity.groupDetail.getAccessType() == 3) {
                        activity.rightButton
                                .setVisibility(View.VISIBLE);
                        activity.rightButton.setText("编辑");
                        activity.rightButton
                                .setOnClickListener(activity.titleClickListener);
                    }
                } else {
                    if (object.has("reason")) {
                        object.optString("reason",
                                "显示错误");
                        // A non-ok reply that carries a reason shows the removed dialog; one
                        // without a reason is ignored silently.
                        activity.showRemovedDialog();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON gets the same toast as an empty reply, so the user cannot tell
                // the two apart.
                e.printStackTrace();
                Toast.makeText(activity, R.string.network_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
