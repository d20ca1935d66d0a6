/*
 * Called on confirm after the dialog is dismissed; the choices are read from the picker argument.
 */
package com.sollerix.huangli.data;

public interface PickListener{
	public void onPicked(AlmanacPicker picker);
}
