// Stand-in for the Tencent XG push SDK's notification-shown result (com.tencent.android.tpush.XGPushShowedResult).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
