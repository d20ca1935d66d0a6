/*
 * Long-press handler that starts a drag in DragGrid, using the down event captured when the
 * listener was installed. For a draggable position it resets the three drag positions to the
 * pressed one and, the first time, computes the grid geometry. It then snapshots the cell into a
 * bitmap, opens the floating image, switches the adapter into drag mode and hides the cell.
 */
package com.sollerix.coco.weather.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * 类引用
     */
    final DragGrid dragGrid;

    /**
     * touch event
     */
    final MotionEvent touchEvent;

    DragLongClickListener(DragGrid dragGrid, MotionEvent touchEvent) {
        this.dragGrid = dragGrid;
        this.touchEvent = touchEvent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView,View view, int position, long id) {
        /**
         * 第一个元素是否可以移动
         */
        if(dragGrid.firstIsMoving || position != 0){
            // The long-click callback has no coordinates, so the down event saved at install time
            // gives them.
            int x = (int)touchEvent.getX();
            int y = (int)touchEvent.getY();
            /**
             * 重置DragGrid前次的状态
             */
            dragGrid.downX = x;
            dragGrid.downY = y;
            dragGrid.dragPosition = position;
            dragGrid.originalPosition = position;
            dragGrid.dropPosition = position;

            ViewGroup itemView = (ViewGroup) dragGrid.getChildAt(dragGrid.dragPosition - dragGrid.getFirstVisiblePosition());
            if(itemView != null && !dragGrid.offsetsInitialized){

                dragGrid.halfItemWidth = itemView.getWidth() / 2;
                dragGrid.itemCount = dragGrid.getCount();
                // Example with 8 items in 3 columns: rowCount 2, lastRowItems 2, so rowCount
                // becomes 3, lastColumnIndex 7 - 2 = 5 and lastRowStart 3 * 2 = 6.
                dragGrid.rowCount = dragGrid.itemCount / dragGrid.numColumns;
                dragGrid.lastRowItems = dragGrid.itemCount % dragGrid.numColumns;
                dragGrid.rowCount = dragGrid.lastRowItems == 0 ? dragGrid.rowCount : dragGrid.rowCount + 1;
                dragGrid.lastColumnIndex = (dragGrid.itemCount - 1) - dragGrid.lastRowItems;
                // A last row holding one item leaves lastRowStart at its earlier value.
                if(dragGrid.lastRowItems != 1){
                    dragGrid.lastRowStart = dragGrid.numColumns * (dragGrid.rowCount - 1);
                }
                // A full last row, e.g. 9 items in 3 columns, or a single row turns off the
                // past-the-end drop for lastColumnIndex.
                if(dragGrid.lastRowItems == 0 || dragGrid.rowCount == 1){
                    dragGrid.lastColumnIndex = -1;
                }
                dragGrid.offsetsInitialized = true;
            }

            if (itemView != null) {
                dragGrid.dragItemView = itemView;
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                itemView.setDrawingCacheBackgroundColor(0x00000000);
                // The drawing cache is copied, so the drag bitmap stays valid after the cell's
                // cache is cleared.
                Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
                Bitmap dragBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                dragGrid.startDrag(dragBitmap, x, y);// initiate the dragging at
                                            // these co-ordinates
                dragGrid.updateAdapterDragState();
                // The cell is hidden while its image is dragged, so only the floating copy shows.
                itemView.setVisibility(View.INVISIBLE);
            }
            dragGrid.isAnimating = false;
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
