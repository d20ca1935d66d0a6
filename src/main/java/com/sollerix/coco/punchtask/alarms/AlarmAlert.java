package com.sollerix.coco.punchtask.alarms;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * Full screen alarm alert. Hands over to AlarmAlertDialog once the
 * keyguard is shown or the keyguard has been checked often enough.
 */
public class AlarmAlert extends AlarmAlertDialog {
    private final int maxChecks = 5;
    private int checkCount;

    /**
     * Handler that rechecks the keyguard state.
     */
    private final Handler handler = new KeyguardCheckHandler(this);

    /**
     * BroadcastReceiver that gets called when the screen goes off.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    /**
     * Hands over to AlarmAlertDialog, with the alarm and a screen_off flag, and finishes once the
     * keyguard is up or the checks run out. Otherwise it rechecks in 500 ms with the same manager.
     */
    final void checkKeyguard(KeyguardManager kgManager) {
        if (kgManager.inKeyguardRestrictedInputMode() || !canRecheck()) {
            Intent intent = new Intent(AlarmAlert.this, AlarmAlertDialog.class);
            intent.putExtra("intent.extra.alarm", alarmItem);
            intent.putExtra("screen_off", true);
            startActivity(intent);
            finish();
        } else {
            // Keyguard is not shown, so recheck in a bit. We want to check several times, because we don't
            // get a callback when the keyguard is hidden.
        	if (canRecheck())
        		handler.sendMessageDelayed(handler.obtainMessage(0, kgManager), 500);
        }
    }
    /**
     * Every call counts toward maxChecks, whether it returns true or false, and checkKeyguard may
     * call it twice in one pass.
     */
    private boolean canRecheck() {
    		if (checkCount++ < maxChecks)
    			return true;
    		else
    			return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		// Screen off triggers a keyguard check. The receiver is unregistered in onDestroy.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
		// Dropping the pending rechecks keeps them from reaching the finished activity.
		unregisterReceiver(screenOffReceiver);
		
        // Remove all the callbacks.
        handler.removeMessages(0);
    }
}
