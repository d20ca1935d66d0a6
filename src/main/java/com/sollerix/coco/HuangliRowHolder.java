/*
 * Plain holder that caches one result row's title, tag and layout views so HuangliDayAdapter can
 * rebind recycled rows.
 */
package com.sollerix.coco;

import android.widget.RelativeLayout;
import android.widget.TextView;

class HuangliRowHolder
{
  TextView titleView;
  TextView iconView;
  RelativeLayout rowLayout;
  final HuangliDayAdapter adapter;

  HuangliRowHolder(HuangliDayAdapter adapter) {
    this.adapter = adapter;
  }
}
