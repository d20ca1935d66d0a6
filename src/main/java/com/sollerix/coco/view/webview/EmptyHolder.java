/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.sollerix.coco.view.webview;

class EmptyHolder {
}
