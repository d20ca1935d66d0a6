/*
 * Callback that delivers a string result together with the request and result codes that produced
 * it.
 */
package com.sollerix.coco.fragment;

public interface StringResultCallback {

    void onResult(int requestCode, int resultCode, String result);
}
