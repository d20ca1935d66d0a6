/*
 * Shares the HuangLiDetail day view as an image. It renders the scroll view's content into a
 * bitmap with the nav buttons hidden, stamps a watermark in the bottom-right corner, then
 * compresses and saves the image. It then starts ShareActivity with the file path and a date
 * caption, and logs analytics events after that screen is started.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.share.ShareActivity;
import com.sollerix.coco.utils.BitmapUtils2;

import java.text.SimpleDateFormat;
import java.util.Locale;

class ShareClickListener implements View.OnClickListener {
    final HuangLiDetail host;

    ShareClickListener(HuangLiDetail host) {
        this.host = host;
    }

    public void onClick(View v) {
        ScrollView scrollView =
                (ScrollView) this.host.dayView.findViewById(R.id.scroll_view);
        RelativeLayout layout =
                (RelativeLayout) scrollView.findViewById(R.id.layout);

        // The nav buttons are hidden only while drawing, so they stay out of the snapshot;
        // showNavButtons restores them right after.
        this.host.hideNavButtons();
        int height = 0;
        // The bitmap height is the sum of the child heights, not the visible area: children of
        // 300, 500 and 200 px give a 1000 px bitmap.
        for (int i = 0; i < layout.getChildCount(); i++) {
            height += layout.getChildAt(i).getHeight();
        }
        Bitmap snapshot = Bitmap.createBitmap(layout.getWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(snapshot);
        layout.draw(c);
        this.host.showNavButtons();
        // The cast requires the watermark drawable to be a bitmap drawable.
        Bitmap watermark =
                ((BitmapDrawable) this.host.getResources().getDrawable(
                        R.drawable.watermark)).getBitmap();
        Bitmap shareBitmap = null;
        if (snapshot != null) {
            Canvas canvas = new Canvas(snapshot);
            // Drawing at the snapshot size minus the watermark size aligns the watermark's corner
            // with the snapshot's bottom-right corner.
            canvas.drawBitmap(watermark, snapshot.getWidth() - watermark.getWidth(),
                    snapshot.getHeight() - watermark.getHeight(), null);
            shareBitmap = BitmapUtils2.compressToMaxKb(snapshot, 180);
            // snapshot is recycled only after compressToMaxKb has produced shareBitmap.
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshot.recycle();
            }
        }

        // The caption pattern comes from a string resource and is formatted with Locale.CHINA.
        SimpleDateFormat sdf =
                new SimpleDateFormat(
                        this.host.getString(R.string.huangli_prompt),
                        Locale.CHINA);
        String time = sdf.format(this.host.selectedDate.getTime());
        Intent intent = new Intent();
        // When compression yields no bitmap, the image extra is left out and only text is shared.
        if (shareBitmap != null) {
            String path = BitmapUtils2.saveShareImage(this.host, shareBitmap);
            intent.putExtra("image", path);
        }
        intent.putExtra("content", time);
        intent.putExtra("title", "黄历宜忌");
        intent.putExtra("weibo_content", time);
        intent.putExtra("header", this.host.getString(R.string.share_schedule));
        intent.setClass(this.host, ShareActivity.class);
        this.host.startActivity(intent);
        // ShareActivity receives the saved path, not the bitmap, so the bitmap can be recycled
        // once it has been saved.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        MobclickAgent.onEvent(this.host, "5'9_HuangLiDetail", "分享黄历");
        MobclickAgent.onEvent(this.host, "610_HuangLiDetail", "分享黄历");
    }
}
