/*
 * Keeps one long order value per key in the private "order" SharedPreferences file and sorts
 * WeatherSet lists by it. Every writer commits synchronously before returning. getNextOrder scans
 * all stored values for the largest one, and sortByOrder passes the whole map to
 * WeatherSetComparator, which compares items by the value stored under their city code.
 */
package com.sollerix.coco.weather.entities;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrderPreferences {

    /**
     * 清空所有顺序
     */
    public static final void clearOrder(Context context) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 移除key对应的一个
     */
    public static final void removeOrder(Context context, String key) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * 保存顺序
     */
    public static final void putOrder(Context context, String key, long value) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * 根据orderMap对weatherSetList排序
     *
     * @param weatherSetList
     */
    public static void sortByOrder(Context context, List<WeatherSet> weatherSetList) {
        Map orderMap = getOrderMap(context);
        // Collections.sort is stable, so items the comparator reports as equal, such as ones
        // without a stored value, keep their current relative order.
        if (orderMap != null)
            Collections.sort(weatherSetList, new WeatherSetComparator(orderMap));
    }

    /**
     * 获取OrderMap
     */
    public static final Map<String, ?> getOrderMap(Context context) {
        return context.getSharedPreferences("order", Context.MODE_PRIVATE).getAll();
    }

    /**
     * 保存某个城市的顺序信息
     *
     * @param context
     * @param cityName
     * @param order
     */
    public static final void saveOrderValue(Context context,String cityName, long order){
        context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().putLong(cityName, order).commit();
    }

    /**
     * 返回当前最大顺序值加一
     */
    public static long getNextOrder(Context context) {
        // Starting at -1 makes an empty file yield 0; with stored values 0, 3 and 1 the loop ends
        // at 3 and the method returns 4.
        long nextValue = -1;
        // Every stored value must be a Long, as putOrder and saveOrderValue write them; any other
        // type fails when it is unboxed in the loop.
        Map<String, Long> order = (Map<String, Long>) getOrderMap(context);
        for (Map.Entry<String, Long> oe : order.entrySet()) {
            nextValue = oe.getValue() > nextValue ? oe.getValue() : nextValue;
        }
        return nextValue + 1;
    }
}
