// Stand-in for the ad module's reminder-popup ad (com.ad.schedule.ImageAd).
package com.ad.schedule;

public class ImageAd {
    private String picture;
    private String url;
    private int openType;

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public int getOpenType() {
        return openType;
    }
}
