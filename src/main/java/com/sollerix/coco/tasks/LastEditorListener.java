/*
 * Callback that receives the last editor string, or null when none was obtained.
 */
package com.sollerix.coco.tasks;

public interface LastEditorListener {
	void onLastEditor(String editor);
}
