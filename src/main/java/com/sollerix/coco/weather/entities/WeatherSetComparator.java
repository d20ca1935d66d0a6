package com.sollerix.coco.weather.entities;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders WeatherSet items by the long value stored under their city code.
 */
final class WeatherSetComparator implements Comparator {
    /**
     * 保存的顺序
     */
    final Map orderMap;

    WeatherSetComparator(Map orderMap) {
        this.orderMap = orderMap;
    }

    public int compareByValue(WeatherSet o1, WeatherSet o2){
        int comp = 0;
        // A null set, a null city code, or a code missing from the map compares as equal (0).
        if (o1 != null && o2 != null && o1.getCityCode() != null && o2.getCityCode() != null) {
            if (orderMap.containsKey(o1.getCityCode()) && orderMap.containsKey(o2.getCityCode())) {
                long result = (Long) (orderMap.get(o1.getCityCode())) - (Long) (orderMap.get(o2.getCityCode()));
                // Reduces the long difference to -1, 0 or 1, so it fits the int return.
                comp = result < 0 ? -1 : result > 0 ? 1 : 0;
            }

        }
        return comp;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByValue((WeatherSet)o1, (WeatherSet)o2);
    }
}
