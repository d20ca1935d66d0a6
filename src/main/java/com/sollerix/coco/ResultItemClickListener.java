/*
 * Opens HuangLiDetail for a tapped result and passes the day, in milliseconds, in the jiriTime
 * extra. Items the adapter returns as null are ignored.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollerix.huangli.data.HuangliInfo;

import java.util.Calendar;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final HuangliJiRiQuery host;

    ResultItemClickListener(HuangliJiRiQuery host) {
        this.host = host;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long i) {
        HuangliInfo info =
                (HuangliInfo) this.host.resultList.getAdapter().getItem(position);
        if (info != null) {
            // day is encoded as yyyyMMdd with a 1-based month
            int packedDate = info.getDay();
            int day = packedDate % 100;
            // For example, last four digits 0705 give day 5 and month index 7 - 1 = 6, because
            // Calendar months start at 0.
            int month = (packedDate % 10000) / 100 - 1;
            int year = packedDate / 10000;
            // getInstance carries the current time of day, which set does not clear, so the
            // millisecond value includes it.
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(year, month, day);
            Intent intent = new Intent(this.host, HuangLiDetail.class);
            intent.putExtra("jiriTime",
                    selectedDate.getTimeInMillis());
            this.host.startActivity(intent);
        }
    }
}
