// Stand-in for the Umeng social statistics record (com.umeng.analytics.social.UMPlatformData).
package com.umeng.analytics.social;

public class UMPlatformData {
    public enum UMedia {
        SINA_WEIBO, WEIXIN_CIRCLE, WEIXIN_FRIENDS
    }

    private final UMedia media;
    private final String usid;

    public UMPlatformData(UMedia media, String usid) {
        this.media = media;
        this.usid = usid;
    }

    public UMedia getMedia() {
        return media;
    }

    public String getUsid() {
        return usid;
    }
}
