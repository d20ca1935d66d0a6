package com.sollerix.coco.weather.entities;

/**
 * Plain holder for name, code and pinyin; setters store values without any checks.
 */
public class WeatherSet2 {
    String name;
    String code;
    String pinyin;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
