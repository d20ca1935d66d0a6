/*
 * Closes the MsgResponse screen by finishing it when the close control is tapped.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

class ResponseCloseClickListener implements View.OnClickListener {

    final MsgResponse response;

    ResponseCloseClickListener(MsgResponse response) {
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        response.finish();
    }
}
