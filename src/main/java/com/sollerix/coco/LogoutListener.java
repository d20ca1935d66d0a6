/*
 * Implements LogoutCallback and keeps the LogoUpdateReceiver that created it after a logout
 * broadcast.
 */
package com.sollerix.coco;

class LogoutListener implements LogoutCallback {
    final LogoUpdateReceiver parent;

    LogoutListener(LogoUpdateReceiver logoUpdateReceiver) {
        parent = logoUpdateReceiver;
    }
}
