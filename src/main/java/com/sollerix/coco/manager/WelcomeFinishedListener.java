/*
 * Completion callback; every call in these listeners passes true.
 */
package com.sollerix.coco.manager;

public interface WelcomeFinishedListener {
    void onFinished(boolean finished);
}
