// Stand-in for the AMap search SDK's place search (com.amap.api.services.poisearch.PoiSearch): searches
// the places of the stand-in's data file (see core.PoiStore) by keyword, type and city, or around a
// point (nearest first), one page at a time, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches only the local data file, on the calling thread, and throws nothing, unlike the
     * real SDK, which queries the AMap web service and declares AMapException.
     */
    public PoiResult searchPOI() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem item : PoiStore.all()) {
            if (!PoiStore.matches(item, query.keyword, query.city)
                    || (query.category != null && query.category.length() > 0 && !item.getTypeDes().contains(query.category))) {
                continue;
            }
            if (bound != null) {
                int distance = (int) LatLonPoint.distance(bound.center, item.getLatLonPoint());
                if (distance > bound.radiusInMeters) {
                    continue;
                }
                PoiItem near = new PoiItem(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getSnippet());
                near.setTypeDes(item.getTypeDes());
                near.setProvinceName(item.getProvinceName());
                near.setCityName(item.getCityName());
                near.setAdName(item.getAdName());
                near.setAdCode(item.getAdCode());
                near.setDistance(distance);
                item = near;
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        return new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)));
    }

    /**
     * Runs the search on the calling thread and posts only the callback, unlike the real SDK,
     * which searches on a worker thread before answering.
     */
    public void searchPOIAsyn() {
        final PoiResult result = searchPOI();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }
}
