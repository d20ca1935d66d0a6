package com.sollerix.coco.utils.http;

/**
 * One name and value of a form post, as HttpRequestUtil sends them.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
