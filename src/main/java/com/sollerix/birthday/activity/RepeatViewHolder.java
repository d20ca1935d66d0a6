/*
 * Caches the views of one duplicate-import row so ImportRepeatAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.sollerix.birthday.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RepeatViewHolder {

    RelativeLayout leftLayout;

    LinearLayout rightLayout;

    ImageView selectIcon;

    ImageView sexIcon;

    EditText nameEdit;

    TextView dateText;

    /**
     * The adapter that built this holder; the holder's views are filled in by
     * ImportRepeatAdapter.getView.
     */
    final ImportRepeatAdapter owner;

    public RepeatViewHolder(ImportRepeatAdapter importRepeatAdapter) {
        owner = importRepeatAdapter;
    }
}
