/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.sollerix.coco.guide;

interface PagerMarker {
}
