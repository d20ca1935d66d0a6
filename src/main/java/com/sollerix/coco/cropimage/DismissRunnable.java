/*
 * Unregisters a BackgroundTask from its activity and dismisses its dialog while the dialog still
 * has a window.
 */
package com.sollerix.coco.cropimage;

class DismissRunnable implements Runnable {
	final BackgroundTask bgt;
	DismissRunnable(BackgroundTask bgt) {
		this.bgt = bgt;
	}
	
	public void run() {
  		bgt.activity.removeLifecycleListener(bgt);
    	if (bgt.progressDialog.getWindow() != null) {
    		bgt.progressDialog.dismiss();
		}
	}
}
