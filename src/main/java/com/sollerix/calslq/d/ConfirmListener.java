/*
 * Callback the picker's OK handler runs after it commits the chosen date.
 */
package com.sollerix.calslq.d;

public interface ConfirmListener {

	public void onConfirm();
}
