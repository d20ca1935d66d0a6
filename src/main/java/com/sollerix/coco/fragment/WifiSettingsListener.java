/*
 * Dialog button handler that opens the system Wi-Fi settings screen and then sets the fragment's
 * loggedInBeforeLeave flag to true; it does not check which button was pressed.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements DialogInterface.OnClickListener {
        final MyGroupFragment fragment;

        WifiSettingsListener(MyGroupFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.startActivity(new Intent(
                    android.provider.Settings.ACTION_WIFI_SETTINGS));
            fragment.loggedInBeforeLeave = true;
        }
    }
