/*
 * Umeng update callback tied to an UpdateReceiver; onUpdateReturned ignores the status and
 * response, so a finished check leads to nothing.
 */
package com.sollerix.coco.receiver;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {

    final UpdateReceiver receiver;

	UpdateListener(UpdateReceiver receiver){
        this.receiver=receiver;
    }

	@Override
	public void onUpdateReturned(int status, UpdateResponse response) {
	}
}
