package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view of a group schedule's preview: as it scrolls past the photos, the title bar
 * laid over them turns from see-through to solid.
 */
public class GroupScheduleScrollView extends ScrollView {
    private View title;

    public GroupScheduleScrollView(Context context) {
        super(context);
    }

    public GroupScheduleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(View title) {
        this.title = title;
        updateTitle();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTitle();
    }

    private void updateTitle() {
        if (title == null || title.getBackground() == null) {
            return;
        }
        Drawable background = title.getBackground().mutate();
        int range = Math.max(1, getWidth() / 2);
        float fraction = Math.min(1f, getScrollY() / (float) range);
        background.setAlpha((int) (0x99 + (0xff - 0x99) * fraction));
    }
}
