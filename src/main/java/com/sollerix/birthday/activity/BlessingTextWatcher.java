/*
 * Text watcher for the blessing input: after each edit it rewrites the activity's character-count
 * label from the current text length and logs an analytics event, while the two earlier callbacks
 * do nothing.
 */
package com.sollerix.birthday.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class BlessingTextWatcher implements TextWatcher {
    final SendBlessingActivity activity;

    BlessingTextWatcher(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 更新字数
        activity.inputCharCount.setText(activity.getString(R.string.birthday_input_char, s.length()));
        // afterTextChanged runs on every edit, so one event is logged per keystroke or paste.
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "祝福文本检测");
    }
}
