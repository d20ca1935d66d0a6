/*
 * Handles clicks on the search and create-group views of MyGroupFragment. Each branch first checks
 * the network through NetworkUtil. If there is none, it shows the fragment's no-network dialog and
 * stops. Otherwise it starts the matching activity from the fragment's activityContext, then
 * records analytics events whose names end in _REG or _UNREG according to LoginHelper's login
 * check. Clicks on any other view id fall through the switch and do nothing.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.GroupSearchActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.groupcalendar.CalendarGroupCreate;
import com.sollerix.coco.utils.NetworkUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

class MyGroupClickListener implements View.OnClickListener {
        /**
         * Supplies activityContext for launching activities and getActivity() for the network
         * checks and analytics calls.
         */
        final MyGroupFragment fragment;

        MyGroupClickListener(MyGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.search_group:
                    if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                        fragment.showNoNetworkDialog();
                        // Leaving the switch here means no activity is launched and no event is
                        // logged while offline.
                        break;
                    }
                    intent = new Intent(fragment.activityContext, GroupSearchActivity.class);
                    // The search screen receives searchType 2 through this extra.
                    intent.putExtra("searchType", 2);
                    fragment.activityContext.startActivity(intent);
                    // Events are logged only after the launch. The search branch sends two Umeng
                    // events and one Zhuge event, while the create branch sends one Umeng event.
                    if (LoginHelper.isLoggedIn(fragment.getActivity())) {
                        MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_REG", "查找群组");
                        MobclickAgent.onEvent(fragment.getActivity(), "610_MyGroupFragment_REG", "查找群组");
                        ZhugeSDK.getInstance().track(fragment.getActivity(), "611_共享日历搜索按钮点击_REG");
                    } else {
                        MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_UNREG", "查找群组");
                        MobclickAgent.onEvent(fragment.getActivity(), "610_MyGroupFragment_UNREG", "查找群组");
                        ZhugeSDK.getInstance().track(fragment.getActivity(), "611_共享日历搜索按钮点击_UNREG");
                    }
                    break;
                case R.id.create_group:
                    if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                        fragment.showNoNetworkDialog();
                        break;
                    }
                    intent = new Intent(fragment.activityContext, CalendarGroupCreate.class);
                    fragment.activityContext.startActivity(intent);
                    if (LoginHelper.isLoggedIn(fragment.getActivity())) {
                        MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_REG", "创建群组");
                    } else {
                        MobclickAgent.onEvent(fragment.getActivity(), "600_MyGroupFragment_UNREG", "创建群组");
                    }
                    break;
            }
        }
    }
