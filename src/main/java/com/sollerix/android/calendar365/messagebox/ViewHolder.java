/*
 * Caches the six child views of an inflated msg_item row so MessageAdapter can rebind a recycled
 * row without looking them up again. The constructor stores the holder as the row's tag, which is
 * where getView finds it for a recycled row.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;

class ViewHolder {

    final MessageAdapter adapter;
    ImageView redDot;
    ImageView checkIcon;
    ImageView typeIcon;
    TextView contentView;
    TextView timeView;
    Button allowButton;
    public ViewHolder(MessageAdapter adapter, View v)
    {
        this.adapter = adapter;

        redDot = (ImageView) v.findViewById(R.id.red_pot);
        checkIcon = (ImageView) v.findViewById(R.id.iv_check);
        typeIcon = (ImageView) v.findViewById(R.id.iv_type);
        contentView = (TextView) v.findViewById(R.id.tv_msg_content);
        timeView = (TextView) v.findViewById(R.id.tv_add);
        allowButton = (Button) v.findViewById(R.id.bt_allow);
        // Because the holder tags its own row, building one is enough for getView to find it
        // later.
        v.setTag(this);
    }
}
