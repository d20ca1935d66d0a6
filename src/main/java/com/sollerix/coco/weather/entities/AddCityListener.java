/*
 * Receives AddCityTask outcomes: true for a duplicate city, otherwise an AddCityTask result code.
 */
package com.sollerix.coco.weather.entities;

public interface AddCityListener {
    public void onResult(Boolean result);
    public void onResult(Integer result);
}
