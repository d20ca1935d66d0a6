// Stand-in for the Umeng update SDK's result callback (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
