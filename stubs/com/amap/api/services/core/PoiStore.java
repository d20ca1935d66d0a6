// Part of the AMap search stand-in (no AMap class of this name): the places that PoiSearch and Inputtips
// answer from, read from the data file pois.tsv beside this class on the class path.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiStore {
    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> loaded = new ArrayList<PoiItem>();
            InputStream in = PoiStore.class.getResourceAsStream("pois.tsv");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] f = line.split("\t");
                        if (line.startsWith("#") || f.length < 9) {
                            continue;
                        }
                        PoiItem item = new PoiItem("P" + loaded.size(), new LatLonPoint(Double.parseDouble(f[2]),
                                Double.parseDouble(f[3])), f[0], f[8]);
                        item.setTypeDes(f[1]);
                        item.setProvinceName(f[4]);
                        item.setCityName(f[5]);
                        item.setAdName(f[6]);
                        item.setAdCode(f[7]);
                        loaded.add(item);
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            places = Collections.unmodifiableList(loaded);
        }
        return places;
    }

    /** True when the place answers the keyword (empty matches all) within the city or adcode (empty: all). */
    public static boolean matches(PoiItem item, String keyword, String city) {
        if (city != null && city.length() > 0 && !city.equals(item.getAdCode())
                && !item.getCityName().startsWith(city) && !city.startsWith(item.getCityName())) {
            return false;
        }
        if (keyword == null || keyword.trim().length() == 0) {
            return true;
        }
        String k = keyword.trim();
        return item.getTitle().contains(k) || k.contains(item.getTitle()) || item.getSnippet().contains(k)
                || item.getAdName().contains(k) || item.getTypeDes().contains(k) || item.getCityName().contains(k);
    }
}
