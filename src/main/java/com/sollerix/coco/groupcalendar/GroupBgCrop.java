/*
 * Lets the user crop a group background image whose file path comes in the "path" intent extra,
 * using GroupBgCropView and listeners for the cancel and select buttons. The result is set to
 * cancelled before anything else, so leaving early or backing out reports a cancel. The crop
 * view's bitmaps are recycled in onDestroy.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.GroupBgCropView;

public class GroupBgCrop extends BaseActivity {
    GroupBgCropView cropView;


    private void setupViews() {
        setResult(Activity.RESULT_CANCELED);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // A null or empty path closes the screen before any view is set up, which leaves cropView
        // null for onDestroy.
        if (path == null || path.equals("")) {
            finish();
            return;
        }
        final RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
        bottom.setVisibility(View.VISIBLE);
        cropView = (GroupBgCropView) findViewById(R.id.crop);
        cropView.setBackground(path);
        cropView.setOnCropViewListener(new CropResultListener(this));
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new CropCancelClickListener(this));
        TextView select = (TextView) findViewById(R.id.select);
        select.setOnClickListener(new CropConfirmClickListener(this,bottom));
    }

    // Captures the visible window content below the status bar.
    static Bitmap captureWindow(Activity activity) {
        View screenView = activity.getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is used as the status bar height, and that many rows are
        // skipped from the top of the capture.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Width and height are clamped to the cache bitmap: with a display height of 1920, a
        // 1800-pixel cache and a 60-pixel status bar, the crop is 1800 − 60 = 1740 pixels high.
        if (height > bitmap.getHeight())
            height = bitmap.getHeight();
        Bitmap screenBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                width > bitmap.getWidth() ?
                        bitmap.getWidth() : width, height - statusBarHeight);
        // The cache is destroyed only after the cropped bitmap has been made from it.
        screenView.destroyDrawingCache();
        return screenBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_bg_crop);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (cropView != null)
            cropView.recycleBitmaps();
        super.onDestroy();
    }

}
