package com.sollerix.coco.groupcalendar;

import com.nineoldandroids.a.ad;
import com.nineoldandroids.a.ak;

class OffsetUpdateListener implements ak {

    final MonthPageView view;

    OffsetUpdateListener(MonthPageView view){
        this.view = view;
    }

    @Override
    public void a(ad valueAnimator) {
        // The animated value becomes animOffset, which widens the selection oval drawn in
        // drawDays.
        view.animOffset = (Float) valueAnimator.g();
        view.invalidate();
    }
}
