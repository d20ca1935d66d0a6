/*
 * Handles a tap on the QQ-binding entry. It logs an analytics event, then starts a login through
 * the activity's tencent object with a comma-separated list of permission scopes. A
 * QqLoginListener receives the outcome and carries on with the binding.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class QqBindClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    QqBindClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "绑定QQ");
        activity.tencent
                .login(
                        activity,
                        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                        new QqLoginListener(QqBindClickListener.this));
    }
}
