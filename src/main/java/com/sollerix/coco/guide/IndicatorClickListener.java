/*
 * Jumps to the page whose index is stored in the tapped indicator's tag, then refreshes the
 * indicators.
 */
package com.sollerix.coco.guide;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    IndicatorClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        fragment.setCurrentPage(position);
        fragment.updateIndicators(position);
    }

}
