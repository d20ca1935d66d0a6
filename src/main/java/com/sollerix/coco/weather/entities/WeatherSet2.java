package com.sollerix.coco.weather.entities;

/**
 * Plain holder for name, code and province; setters store values without any checks.
 */
public class WeatherSet2 {
    String name;
    String code;
    String province;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
