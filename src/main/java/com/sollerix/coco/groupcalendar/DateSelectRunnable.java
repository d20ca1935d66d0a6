/*
 * Runnable posted from a tap that passes the view's selected date and true to its day-change
 * listener.
 */
package com.sollerix.coco.groupcalendar;

class DateSelectRunnable implements Runnable{


    final MonthPageView view;

    DateSelectRunnable(MonthPageView view){
        this.view = view;
    }


    @Override
    public void run() {
        view.onDateChangedListener.onDayChanged(view.selected, true);
    }
}
