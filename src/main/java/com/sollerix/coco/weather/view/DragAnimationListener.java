/*
 * Listens to each cell-shift animation that DragGrid starts. Every start sets isAnimating, so
 * DragGrid skips reordering meanwhile. Only the animation whose toString matches animationKey, the
 * step that reached the drop position, moves the adapter item at its end, makes the drop position
 * the new origin and clears isAnimating.
 */
package com.sollerix.coco.weather.view;

import android.view.animation.Animation;

import com.sollerix.coco.weather.adapters.WeatherManagerAdapter;

class DragAnimationListener implements Animation.AnimationListener {

    /**
     * 类引用
     */
    final DragGrid dragGrid;

    /**
     * WeatherManager adapter
     */
    final WeatherManagerAdapter adapter;

    DragAnimationListener(DragGrid dragGrid, WeatherManagerAdapter adapter) {
        this.dragGrid = dragGrid;
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation.toString().equalsIgnoreCase(dragGrid.animationKey)) {
            adapter.moveItem(dragGrid.originalPosition, dragGrid.dropPosition);
            /**
             * 更新位置
             */
            dragGrid.originalPosition = dragGrid.dropPosition;
            dragGrid.isAnimating = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        dragGrid.isAnimating = true;
    }
}
