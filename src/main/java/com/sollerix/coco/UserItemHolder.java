/*
 * Holder that caches one invite row's avatar, two text lines and invite button so
 * InviteUserAdapter can rebind recycled rows.
 */
package com.sollerix.coco;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UserItemHolder
{
  ImageView avatarView;
  TextView line1View;
  TextView line2View;
  Button addButton;
  final InviteUserAdapter adapter;

    UserItemHolder(InviteUserAdapter adapter) {
        this.adapter = adapter;
    }
}
