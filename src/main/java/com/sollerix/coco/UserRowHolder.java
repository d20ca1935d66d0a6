package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and icon views for AlarmAdapter.
 */
class UserRowHolder
{
  TextView titleView;
  ImageView iconView;
  final AlarmAdapter adapter;
  
  UserRowHolder(AlarmAdapter adapter) {
    this.adapter = adapter;
  }
}
