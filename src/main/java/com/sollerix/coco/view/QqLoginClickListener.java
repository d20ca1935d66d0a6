/*
 * Starts QQ login on click. When NetworkUtil reports no network, it shows a toast and returns;
 * otherwise it calls login on the activity's tencent object with a comma-separated scope list. The
 * result goes to a new QqLoginListener holding this listener, which is the link the later login
 * steps use to reach the activity.
 */
package com.sollerix.coco.view;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class QqLoginClickListener implements View.OnClickListener{

    final LoginPromoteActivity activity;

    QqLoginClickListener(LoginPromoteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {//离线状态给提示
            Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.tencent.login(activity,
                "get_user_info," +
                        "get_simple_userinfo," +
                        "get_user_profile," +
                        "get_app_friends," +
                        "add_share," +
                        "add_topic," +
                        "list_album," +
                        "upload_pic," +
                        "add_album," +
                        "set_user_face," +
                        "get_vip_info," +
                        "get_vip_rich_info," +
                        "get_intimate_friends_weibo," +
                        "match_nick_tips_weibo",
                new QqLoginListener(this));
    }
}
