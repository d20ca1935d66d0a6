// Stand-in for the Zhuge analytics SDK's event table (com.zhuge.analysis.stat.ZhugeDbAdapter): keeps no
// events, so there is never anything to upload.
package com.zhuge.analysis.stat;

import android.content.Context;

import com.zhuge.analysis.util.ZGJSONObject;

class ZhugeDbAdapter {
    ZhugeDbAdapter(Context context) {
    }

    int addEvent(ZGJSONObject event) {
        return 0;
    }

    String[] getData() {
        return null;
    }

    void removeEvent(String lastId) {
    }
}
