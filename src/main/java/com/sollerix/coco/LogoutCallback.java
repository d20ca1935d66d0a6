/*
 * Declares no methods; LogoutListener is the implementation shown here.
 */
package com.sollerix.coco;

public interface LogoutCallback {
}
