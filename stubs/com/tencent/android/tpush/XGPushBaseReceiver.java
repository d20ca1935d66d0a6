// Stand-in for the Tencent XG push SDK's receiver base (com.tencent.android.tpush.XGPushBaseReceiver).
// No push service sends to it; a run or test may broadcast ACTION_PUSH_MESSAGE with the extras
// "title", "content" and "custom_content" itself, which is handed to onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        }
    }

    public abstract void onRegisterResult(Context context, int errCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errCode);

    public abstract void onSetTagResult(Context context, int errCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
