package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and icon views for UserRowAdapter.
 */
class UserRowHolder
{
  TextView titleView;
  ImageView iconView;
  final UserRowAdapter adapter;
  
  UserRowHolder(UserRowAdapter adapter) {
    this.adapter = adapter;
  }
}
