/*
 * Saves the editor's container as an image. On click it captures the container's drawing cache and
 * stores it through the editor under the MD5 of a random UUID. It then ends with RESULT_OK,
 * carrying the raw UUID ("bgu") and the stored path ("path").
 */
package com.sollerix.coco.nd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.Md5Util;

import java.util.UUID;

class SaveClickListener implements View.OnClickListener {
	final BGEditor editor;
	
	SaveClickListener(BGEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onClick(View view) {
        View container = this.editor.findViewById(R.id.container);
        container.buildDrawingCache();
        Bitmap bitmap = container.getDrawingCache();
        String uuid = UUID.randomUUID().toString();
        // The cache key is the hash, while the caller gets the unhashed UUID.
        String key = Md5Util.md5(uuid);
        String path = this.editor.saveBitmapToCache(key, bitmap);
        Intent intent = new Intent();
        intent.putExtra("bgu", uuid);
        intent.putExtra("path", path);
        this.editor.setResult(Activity.RESULT_OK, intent);
        this.editor.finishWithFade();
	}
}
