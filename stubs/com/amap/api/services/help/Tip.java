// Stand-in for the AMap search SDK's input suggestion (com.amap.api.services.help.Tip).
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String district;
    private final String adcode;

    public Tip(String name, String district, String adcode) {
        this.name = name;
        this.district = district;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
