/*
 * Click handler for one join option on a CalendarGroupCreate page: it logs an analytics event,
 * shows this option's check mark and clears the admin and password marks, hides the password
 * layout, and sets the static enrollChoice to 1. The static field is shared by every page
 * instance. Submit is then enabled only when hasUnsavedInput returns true.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class JoinNoVerifyListener implements View.OnClickListener {

    final CalendarGroupCreate page;

    JoinNoVerifyListener(CalendarGroupCreate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(page,
                "600_CalendarGroupCreate", "入群不验证");
        page.noVerifyCheck.setImageResource(R.drawable.check_yes);
        page.adminVerifyCheck.setImageResource(R.drawable.check_no);
        page.pswVerifyCheck.setImageResource(R.drawable.check_no);
        page.setPswLayout.setVisibility(View.GONE);
        CalendarGroupCreate.enrollChoice = 1;
        if (page.hasUnsavedInput()) {
            page.submitButton.setEnabled(true);
        } else {
            page.submitButton.setEnabled(false);
        }
    }
}
