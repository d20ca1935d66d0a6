/*
 * Asks for confirmation before removing the previewed image; the confirm button goes to
 * PreviewDeleteConfirm and the cancel button to PreviewDeleteCancel, which does nothing.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.view.AlertDialogBuilder;

class PreviewDeleteClick implements View.OnClickListener {
	final FbImgPreView preview;

	PreviewDeleteClick(FbImgPreView preview) {
		this.preview = preview;
	}

	public void onClick(View view) {
		new AlertDialogBuilder(preview)
				.setMessage("是否移除图片")
				.setPositiveButton("确定", new PreviewDeleteConfirm(this))
				.setNegativeButton(R.string.alert_dialog_cancel, new PreviewDeleteCancel(this))
				.create().show();
	}
}
