/*
 * Click handler that opens HuodongWebView, titled with the schedule_detail string, on a server
 * page for the current schedule.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.schedule.HuodongWebView;

class OpenDetailClickListener implements View.OnClickListener {
    final GroupSchedulePreviewActivity activity;

    OpenDetailClickListener(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HuodongWebView.class);
        intent.putExtra("title", activity.getResources().getString(R.string.schedule_detail));
        // Example: calendar id 42 and uuid abc give .../gotoLinkedUrl.do?calendarID=42&uuid=abc,
        // with both values inserted exactly as they are.
        intent.putExtra("url", "http://schedule.example"
                + "/schedule/gotoLinkedUrl.do?calendarID=" + activity.schedule.getCalendarId()
                + "&uuid=" + activity.schedule.getUuid());
        activity.startActivity(intent);
    }
}
