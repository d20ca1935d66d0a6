package com.sollerix.coco.utils;

/**
 * Simple holder for handler message.
 */
class CityInfo {
    final LocationHelper owner;
    String cityName;
    /**
     * Carries the server's cityID.
     */
    String cityCode;

    CityInfo(LocationHelper owner) {
        this.owner = owner;
    }
}
