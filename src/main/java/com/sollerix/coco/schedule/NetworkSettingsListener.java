package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Go to network settings" button of the no-network dialog: opens the system network settings.
 */
class NetworkSettingsListener implements DialogInterface.OnClickListener {
    final ScheduleFragment fragment;

    NetworkSettingsListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
