/*
 * Dialog button handler that only finishes the link activity, leaving without creating anything.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class LinkDismissListener implements DialogInterface.OnClickListener { public void onClick(DialogInterface dialog, int which) { activity.finish();
  } 
	final LinkListener activity;
    LinkDismissListener(LinkListener activity){
        this.activity = activity;
    }
}
