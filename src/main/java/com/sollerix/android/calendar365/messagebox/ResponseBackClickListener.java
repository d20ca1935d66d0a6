/*
 * Closes the MsgResponse screen by finishing it when the back control is tapped.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

class ResponseBackClickListener implements View.OnClickListener {

    final MsgResponse response;

    ResponseBackClickListener(MsgResponse response) {
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        response.finish();
    }
}
