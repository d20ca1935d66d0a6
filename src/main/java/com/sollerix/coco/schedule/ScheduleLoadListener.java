package com.sollerix.coco.schedule;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;

/**
 * Exactly one method fires per finished load. onLoaded gets null for any of bgUrl, status or
 * jiShiYouId the response left out.
 */
public interface ScheduleLoadListener {
    /**
     * 加载成功
     * 
     * @param cal
     * @param schedule
     * @param bgUrl
     * @param status
     */
    public void onLoaded(Calendar365 cal, Schedule schedule, String bgUrl,
            String status,String jiShiYouId);

    /**
     * 已经不存在
     * 
     * @param uuid
     */
    public void onNotExists(String uuid);
    
    /**
     * 退出群组
     * @param uuid
     */
    public void onExitGroup(String uuid);

    /**
     * 需要重定向到实体日程
     * 
     * @param scheduleUUID
     */
    public void onRedirect(String scheduleUUID);

    /**
     * 加载失败
     */
    public void onError();
}
