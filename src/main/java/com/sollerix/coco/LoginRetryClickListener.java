/*
 * Click handler that calls the login screen's goToMainOrFinish, the same step LoginRetryRunnable
 * runs.
 */
package com.sollerix.coco;

import android.view.View;

class LoginRetryClickListener
  implements View.OnClickListener
{
            public void onClick(View view) {
        this.activity.goToMainOrFinish();
  }
final Login activity;
LoginRetryClickListener(Login activity) {
        this.activity = activity;
        }
}
