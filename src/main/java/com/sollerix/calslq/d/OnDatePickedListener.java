/*
 * Callback that receives the PickedDate itself; the cancel handler calls it before closing the
 * dialog.
 */
package com.sollerix.calslq.d;

/**
 * 时间选择输入监听接口
 *
 */
public interface OnDatePickedListener {

	public void onDatePicked(PickedDate picker);
}
