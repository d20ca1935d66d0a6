/*
 * Bridges the sync layer's MessageListener callbacks to MyMoreFragment by passing each received
 * Message unchanged to the fragment's syncHandler.
 */
package com.sollerix.coco.fragment;

import android.os.Message;

import com.sollerix.android.calendar365.sync.syncml.handler.MessageListener;

class HandlerForwarder implements MessageListener {

    final MyMoreFragment fragment;

    HandlerForwarder(MyMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message msg) {
        fragment.syncHandler.sendMessage(msg);
    }
}
