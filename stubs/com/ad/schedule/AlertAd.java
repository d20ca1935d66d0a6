// Stand-in for the ad module's list-header ad (com.ad.schedule.AlertAd).
package com.ad.schedule;

public class AlertAd {
    private String picture;
    private String content;
    private String linkUrl;
    private String imagePath;
    private int openType;

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getOpenType() {
        return openType;
    }
}
