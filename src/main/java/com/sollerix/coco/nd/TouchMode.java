/*
 * Three touch states: none, drag and zoom.
 */
package com.sollerix.coco.nd;

enum TouchMode {
	NONE,
	DRAG,
	ZOOM
}
