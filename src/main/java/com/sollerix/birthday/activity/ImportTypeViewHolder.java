/*
 * Caches one import-type row's icon, label and background views, so ImportTypeAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.sollerix.birthday.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImportTypeViewHolder {
    ImageView icon;
    TextView label;
    RelativeLayout background;
    final ImportTypeAdapter adapter;

    ImportTypeViewHolder(ImportTypeAdapter importTypeAdapter){
        adapter = importTypeAdapter;
    }
}
