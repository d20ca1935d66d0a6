/*
 * Callback that receives the picker's Dialog when the preview button is clicked.
 */
package com.sollerix.calslq.d;

import android.app.Dialog;

/**
 * 弹出对话框后监听接口
 *
 */
public interface DialogListener {

	public void onShow(Dialog dialog);
}
