/*
 * Caches one shichen row's views so ShichenAdapter avoids repeating the findViewById calls when a
 * row is recycled.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShichenViewHolder {
    LinearLayout layout;
    TextView shichenText;
    TextView timeText;
    TextView caishenText;
    TextView xishenText;
    TextView jishiText;
    ImageView line;
}
