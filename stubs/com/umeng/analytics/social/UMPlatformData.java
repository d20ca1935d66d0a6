// Stand-in for the Umeng social statistics record (com.umeng.analytics.social.UMPlatformData).
package com.umeng.analytics.social;

public class UMPlatformData {
    public enum UMedia {
        SINA_WEIBO, WEIXIN_CIRCLE, WEIXIN_FRIENDS
    }

    public UMPlatformData(UMedia media, String usid) {
    }
}
