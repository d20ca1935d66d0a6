/*
 * Callback for a change of day, with a boolean named fromUser.
 */
package com.sollerix.coco.nd;

import java.util.Calendar;

public interface OnDayChangedListener {
    void onDayChanged(Calendar day, boolean fromUser);
}
