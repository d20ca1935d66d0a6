package com.sollerix.coco.punchtask.alarms;

import java.util.Calendar;

/**
* A class for encapsulating daily repeat settings.
*/
final class RepeatDays {
   // Bit mask of the repeat days, bit 0 is Monday.
   private int days;

   RepeatDays(int repeat) {
       days = repeat;
   }

   private static int[] DAY_ORDER = {
           Calendar.MONDAY, Calendar.TUESDAY,
           Calendar.WEDNESDAY, Calendar.THURSDAY,
           Calendar.FRIDAY, Calendar.SATURDAY,
           Calendar.SUNDAY,
   };

   public int getDays() {
       return days;
   }
   
   /**
    * Returns number of days from today until the next scheduled alarm.
    * This can be anywhere from 0-6 days.
    *
    * If the alarm will only go off once, i.e. hasAnyDay() == false,
    * this returns -1.
    */
   public int nextDayOffset(Calendar fromNow) {
       if (days == 0) {
           return -1;
       } else {
           // Maps Calendar's DAY_OF_WEEK, Sunday 1 to Saturday 7, onto bit index Monday 0 to
           // Sunday 6. Monday 2 gives 0 and Sunday 1 gives 6.
           int today = (fromNow.get(Calendar.DAY_OF_WEEK) + 5) % 7;
           int i;
           // Scans from today onward, wrapping past Sunday. A set bit for today returns 0.
           for(i = 0; i < 7; ++i)
               if (isDaySet((today + i) % 7))
                   break;
           return i;
       }
   }

   public void setDay(int day, boolean set) {
       if (set)
           days |= 1 << day;
       else days &= ~(1 << day);
   }

   public boolean isDaySet(int day) {
       // Day is a bit index, 0 for Monday through 6 for Sunday.
       return (days & (1 << day)) > 0;
   }

   public boolean hasAnyDay() {
       return (days != 0);
   }
   
}
