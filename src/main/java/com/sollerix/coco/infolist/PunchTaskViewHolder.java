/*
 * Caches a punch task row's title, status and separator views so PunchTaskAdapter can skip view
 * lookups when it reuses a row.
 */
package com.sollerix.coco.infolist;

import android.view.View;
import android.widget.TextView;

class PunchTaskViewHolder
{

    final PunchTaskAdapter host;
    TextView titleText;
    TextView endText;
    View dashLine;

    PunchTaskViewHolder(PunchTaskAdapter punchTaskAdapter)
    {
        host = punchTaskAdapter;
    }
}
