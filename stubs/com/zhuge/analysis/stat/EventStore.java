// Stand-in for the Zhuge analytics SDK's event store (com.zhuge.analysis.stat.EventStore), the owner of
// the vendored EventStore$EventHandler. Nothing creates it: analytics stay off.
package com.zhuge.analysis.stat;

import android.content.Context;

class EventStore {
    final Context mContext;
    final ZhugeConfig config;
    private int eventCount;

    EventStore(Context context) {
        this.mContext = context;
        this.config = new ZhugeConfig(context);
    }

    int getEventCount() {
        return eventCount;
    }
}
