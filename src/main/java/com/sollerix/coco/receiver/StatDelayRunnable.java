/*
 * Waits a random time on its own thread, then sends an empty message with what 0 to the given
 * Handler.
 */
package com.sollerix.coco.receiver;

import android.os.Handler;

import java.util.Random;

class StatDelayRunnable implements java.lang.Runnable{
    final StatReceiver receiver;
    final Handler handler;
    StatDelayRunnable(StatReceiver receiver,Handler h){
        this.receiver=receiver;
        handler=h;
    }
    @Override
    public void run(){
        try {
            // nextInt(80000) times 1000 milliseconds gives a delay of 0 to 79,999 seconds, about
            // 22 hours at most, and the product stays within int range.
            Thread.sleep(new Random().nextInt(80000) * 1000);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the message is still sent.
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
