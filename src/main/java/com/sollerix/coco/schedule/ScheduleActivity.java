/*
 * Hosts one ScheduleFragment inside R.id.content_layout and forwards the back key to it. The
 * fragment field is set in onCreate and read in onKeyDown, so the back key relies on onCreate
 * having run first.
 */
package com.sollerix.coco.schedule;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sollerix.coco.BaseFragmentActivity;
import com.sollerix.coco.R;

public class ScheduleActivity extends BaseFragmentActivity {
    ScheduleFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.schedule_activity_layout);
        super.onCreate(savedInstanceState);
        fragment = new ScheduleFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_layout, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and handed to the fragment's onCancel instead of finishing the
            // activity here.
            fragment.onCancel();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
