/*
 * Click handler that cancels whatever fragment AllEdit returns from getCurrentFragment, by calling
 * its onCancel.
 */
package com.sollerix.coco;

import android.view.View;

class AllEditClickListener implements View.OnClickListener {
    final AllEdit edit;

    AllEditClickListener(AllEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View view) {
        edit.getCurrentFragment().onCancel();
    }
}
