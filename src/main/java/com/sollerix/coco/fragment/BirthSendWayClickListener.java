/*
 * Acts on the row picked in the send-way list for birthday greetings, logging the choice before
 * branching on its position.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.activity.SendBlessingActivity;

class BirthSendWayClickListener implements AdapterView.OnItemClickListener {
    final BirthEditFragment owner;

    BirthSendWayClickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "选择生日祝福发送方式");
        // Positions 0 and 1 both open SendBlessingActivity and pass the position as the sendWay
        // extra; 2 calls the owner's dialPhone; any other position is only logged.
        switch (position) {
            case 0:
            case 1:
                Intent intent = new Intent();
                intent.putExtra("sendWay", position);
                intent.setClass(owner.getActivity(), SendBlessingActivity.class);
                owner.startActivity(intent);
                break;
            case 2:
                owner.dialPhone();
                break;
        }
    }
}
