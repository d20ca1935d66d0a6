/*
 * On a search click, logs an analytics event, hides the keyboard and then runs the host's search.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchButtonListener implements View.OnClickListener {
    final GroupSearchActivity host;

    SearchButtonListener(GroupSearchActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(this.host, "610_GroupSearchActivity", "点击搜索按钮");
        this.host.hideKeyboard();
        this.host.performSearch();
    }
}
