/*
 * Polls ScheduleList.dataLoaded every 200 ms on a worker thread. Once the flag is false, it sends
 * message 100 to the list's handler so the UI thread can react.
 */
package com.sollerix.coco;

class LoadingWaitThread extends Thread {
    LoadingWaitThread(ScheduleList scheduleList) {
        super();
        this.scheduleList = scheduleList;
    }

    final ScheduleList scheduleList;

    @Override
    public void run() {
        // 数据加载完毕前一直等待
        while (scheduleList.dataLoaded) {
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 数据加载完毕后发送消息
        scheduleList.handler.sendEmptyMessage(100);
    }
}
