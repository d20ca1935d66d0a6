/*
 * Forwards a tap on AllEdit's done button to onDone of whichever fragment AllEdit currently
 * returns.
 */
package com.sollerix.coco;

import android.view.View;

class AllEditDoneClickListener implements View.OnClickListener {
    final AllEdit activity;

    AllEditDoneClickListener(AllEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getCurrentFragment().onDone();
    }
}
