// Stand-in for the ad module's month-grid ad (com.ad.schedule.CellFlashAd).
package com.ad.schedule;

public class CellFlashAd {
    private String url;
    private int openType;
    private String picture;
    private String flash;
    private String clickPicture;
    private long duration;

    public String getUrl() {
        return url;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPicture() {
        return picture;
    }

    public String getFlash() {
        return flash;
    }

    public String getClickPicture() {
        return clickPicture;
    }

    public long getDuration() {
        return duration;
    }
}
