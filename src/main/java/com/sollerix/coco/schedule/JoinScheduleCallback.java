package com.sollerix.coco.schedule;

public interface JoinScheduleCallback {
    /**
     * state, schedule
     * @param args
     */
    void onResult(Object... args);
}
