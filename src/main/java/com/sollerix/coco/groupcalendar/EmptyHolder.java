/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.sollerix.coco.groupcalendar;

class EmptyHolder {
}
