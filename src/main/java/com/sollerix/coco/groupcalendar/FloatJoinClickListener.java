package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class FloatJoinClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    FloatJoinClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only float_join_btn is handled; clicks from any other view id fall through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.float_join_btn:
                if (activity.groupInfo != null) {
                    // The event fires only when count is -1 and note is "approval" or "code",
                    // which are the same cases that open a join dialog below.
                    if (activity.groupInfo.getCount() == -1) {
                        if (activity.groupInfo.getNote().equals("approval") || activity.groupInfo.getNote().equals("code")) {
                            MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "非公开群组-加入按钮");
                        }
                    }
                }
                if (activity.groupInfo != null) {
                    // With any count other than -1, or with a null groupInfo, the click does
                    // nothing beyond this point.
                    if (activity.groupInfo.getCount() == -1) {
                        if (!activity.groupInfo.getNote().equals("none")) {
                            if (activity.groupInfo.getNote().equals("approval")) {
                                //申请加入群组，附加消息；
                                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View pwdView = inflater.inflate(R.layout.group_calendar_pwd, null);

                                final EditText passWordText = (EditText)pwdView.findViewById(R.id.edit);
                                passWordText.setHint("10个字以内");
                                // LengthFilter caps input at 10 characters, matching the hint; a
                                // pasted 15-character text keeps only its first 10.
                                InputFilter filter = new InputFilter.LengthFilter(10);
                                passWordText.setFilters(new InputFilter[]{filter});

                                Dialog dialog = new AlertDialogBuilder(activity)
                                        .setTitle("请输入附加信息，有助于快速通过申请。")
                                        .setView(pwdView)
                                        .setPositiveButton(R.string.ok, new ApplyJoinClickListener(this, passWordText))
                                        .setNegativeButton(R.string.cancel, new NoOpApplyClickListener(this))
                                        .create();
                                dialog.show();
                            } else if (activity.groupInfo.getNote().equals("code")) {
                                //输入密码，如果可以加入群组；
                                activity.showPasswordDialog("请输入共享日历密码开启日历");
                            }
                        }
                    }
                }
                break;
        }
    }
}
