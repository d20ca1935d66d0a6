// Stand-in for the AMap search SDK's input suggestions (com.amap.api.services.help.Inputtips): the places
// of the stand-in's data file (see core.PoiStore) that answer the typed text, on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsListener listener;

    /**
     * The context argument is ignored here, unlike the AMap class, which queries its online
     * service; this stub only filters PoiStore's local places.
     */
    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (PoiItem item : PoiStore.all()) {
            if (PoiStore.matches(item, keyword, city)) {
                tips.add(new Tip(item.getTitle(), item.getProvinceName() + item.getCityName() + item.getAdName()));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }
}
