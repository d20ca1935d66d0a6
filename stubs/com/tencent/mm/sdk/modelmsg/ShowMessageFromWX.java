// Stand-in for the WeChat SDK's "show message" request sent by WeChat (com.tencent.mm.sdk.modelmsg.ShowMessageFromWX).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    public static final int TYPE = 4;

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
