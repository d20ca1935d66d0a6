/*
 * Declares an empty package-private class with no members.
 */
package com.sollerix.coco.nd;

class EmptyMarker {}
