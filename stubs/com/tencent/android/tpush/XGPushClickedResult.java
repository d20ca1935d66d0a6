// Stand-in for the Tencent XG push SDK's notification-click result (com.tencent.android.tpush.XGPushClickedResult).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
