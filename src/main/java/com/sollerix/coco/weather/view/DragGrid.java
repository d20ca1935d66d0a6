/*
 * Grid whose cells can be reordered by dragging after a long press. Each ACTION_DOWN installs a
 * DragLongClickListener holding that event. The long press records the touch point and position,
 * puts a bitmap of the cell in a floating window and hides the cell. ACTION_MOVE then moves the
 * image and, while no shift animation runs, slides each cell between the drag and drop positions
 * by one place. DragAnimationListener commits the adapter move once the last slide ends. ACTION_UP
 * or ACTION_CANCEL removes the image and restores the adapter display. The drag state lives in
 * package-private fields shared with both listeners.
 */
package com.sollerix.coco.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.sollerix.coco.weather.adapters.WeatherManagerAdapter;
import com.sollerix.coco.weather.entities.ScreenMetrics;

public class DragGrid extends GridView {

    /**
     * downX and downY hold the point of the ACTION_DOWN that began the long press, set by
     * DragLongClickListener.
     */
    int downX;

    int downY;

    /**
     * Adapter position the dragged item occupies now; after each committed move it takes the last
     * drop position.
     */
    int originalPosition;

    /**
     * Walked one cell per step while shift animations are started; if it equals INVALID_POSITION,
     * onTouchEvent ignores the drag.
     */
    int dragPosition;

    /**
     * Target position under the finger, or the last item when dragging past the end of a short
     * last row.
     */
    int dropPosition;

    /**
     * toString of the animation that reaches dropPosition; DragAnimationListener acts only on the
     * animation that matches it.
     */
    String animationKey;

    private ImageView dragImageView = null;

    /**
     * The pressed cell; its left and top edges anchor the floating image in startDrag and
     * moveDragImage.
     */
    ViewGroup dragItemView = null;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams windowParams = null;

    /**
     * offsetX and offsetY hold how far the first ACTION_MOVE was from the down point;
     * moveDragImage subtracts them so the image does not jump by that first delta.
     */
    private int offsetX;

    private int offsetY;

    /**
     * 正在执行移动动画的item位置
     */
    private int animPosition;

    /**
     * 元素个数
     */
    int itemCount;

    /**
     * 行数
     */
    int rowCount;

    /**
     * 最后一行的元素个数
     */
    int lastRowItems;

    /**
     * 倒数第二行最后一个元素的位置
     */
    int lastColumnIndex = -1;

    /**
     * 最后一行第一个元素的位置
     */
    int lastRowStart = -1;

    /**
     * 列数
     */
    int numColumns = 3;

    /**
     * 上边界
     */
    private int upperLimit;

    /**
     * 下边界
     */
    private int lowerLimit;

    /**
     * Half the cell width, also used as the vertical distance needed to drop past a short last
     * row.
     */
    int halfItemWidth;

    /**
     * Guards both the one-time grid geometry in DragLongClickListener and the capture of offsetX
     * and offsetY.
     */
    boolean offsetsInitialized = false;

    boolean isAnimating = false;

    /**
     * When false, position 0 can neither be long-pressed into a drag nor chosen as a drop target.
     */
    boolean firstIsMoving = true;

    boolean longFlag = false;


    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 删除DragImageView
     */
    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 创建Drag Bitmpa and Window
     *
     * @param bm 拖动的view的位图
     * @param x  x坐标
     * @param y  y坐标
     */
    final void startDrag(Bitmap bm, int x, int y) {
        // Drops any earlier floating image so only one window is ever added.
        removeDragImage();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = 0x33; // 左上角对齐
        // The image starts over the pressed cell: its left plus 8 px, and its top plus 45 dp
        // scaled by screenDensity, e.g. 90 px at density 2.
        windowParams.x = dragItemView.getLeft() + 8;

        windowParams.y = dragItemView.getTop() + (int) (ScreenMetrics.screenDensity * 45);
        // -2 is WRAP_CONTENT, so the window takes the size of the bitmap.
        windowParams.height = -2;
        windowParams.width = -2;
        windowParams.alpha = 0.8f;
        windowParams.format = PixelFormat.RGBA_8888;

        ImageView v = new ImageView(getContext());
        v.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService("window");
        // The image is a separate window above the grid, so it must be taken off through
        // removeDragImage.
        windowManager.addView(v, windowParams);
        dragImageView = v;
    }

    /**
     * 更新Adapter的拖动状态
     */
    final void updateAdapterDragState() {
        ((WeatherManagerAdapter) getAdapter()).setShowHidden(false);
    }

    /**
     * 拖动结束后，恢复Adapter的显示并刷新
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void onDragFinished(int x, int y) {
        // Reverses updateAdapterDragState and rebinds all cells, so the cell hidden at long press
        // is drawn again.
        WeatherManagerAdapter adapter = (WeatherManagerAdapter) getAdapter();
        adapter.setShowHidden(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 图片随手指移动
     */
    private void moveDragImage(int x, int y) {
        if (dragImageView != null) {
            windowParams.alpha = 0.8F;
            // Same anchor as startDrag plus the finger's travel from the down point, minus the
            // first-move offset: downX 100, offsetX 5, x 160 and left 200 give -100 - 5 + 160 +
            // 200 + 8 = 263.
            windowParams.x = (-downX - offsetX + (x + dragItemView.getLeft() + 8));
            windowParams.y = (-downY - offsetY + (y + dragItemView.getTop() + (int) (ScreenMetrics.screenDensity * 45)));
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    /**
     * Move动画
     */
    public Animation createMoveAnimation(float changeX, float changeY) {
        // With RELATIVE_TO_SELF, the end values are multiples of the cell's own size, so -1 on X
        // moves the cell one width left.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, changeX, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, changeY);
        // Keeps the cell drawn at its end place after the 200 ms run instead of snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * 拖动是调整位置顺序
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void adjustItemPositions(int x, int y) {

        // INVALID_POSITION comes back when the finger is over a gap or outside every cell.
        int currentPosition = pointToPosition(x, y);

        // 第一个元素不允许拖动时，从第二个开始检测
        if (firstIsMoving || currentPosition != 0) {

            int upMovePos = 0;
            int downMovePos = 0;

            // Vertical distance of the finger past the limit less half a cell; a limit of -1
            // measures from downY instead.
            upMovePos = upperLimit == -1 ? (y - downY) : (y - upperLimit - halfItemWidth);
            downMovePos = lowerLimit == -1 ? (y - downY) : (y - lowerLimit - halfItemWidth);

            // A finger over another cell makes that cell the drop target; over the dragged cell
            // itself or a gap, only the short-last-row cases below change it.
            if (currentPosition != AdapterView.INVALID_POSITION && currentPosition != dragPosition) {
                dropPosition = currentPosition;
            } else {
                // With 8 items in 3 columns, lastColumnIndex is 5; dragging item 5 far enough down
                // into the empty slot of the last row targets item 7, the last one.
                if (lastColumnIndex != -1 && dragPosition == lastColumnIndex && upMovePos >= halfItemWidth) {
                    dropPosition = itemCount - 1;
                } else if (lastRowStart != -1 && dragPosition == lastRowStart && downMovePos >= halfItemWidth) {
                    dropPosition = itemCount - 1;
                }
            }

            if (dragPosition != originalPosition) {
                // Steps are counted from where the item sits in the adapter, since a previous walk
                // left dragPosition at its last animated cell.
                dragPosition = originalPosition;
            }

            int moveSteps = dropPosition - dragPosition;
            if (dragPosition != originalPosition && dragPosition == dropPosition) {
                moveSteps = 0;
            }

            if (moveSteps != 0) {

                int stepCount = Math.abs(moveSteps);
                // One animation per cell passed, each shifting that cell one place toward the drag
                // origin.
                for (int i = 0; i < stepCount; i++) {

                    float toXValue = 0.0f;
                    float toYValue = 0.0f;

                    if (moveSteps > 0) {
                        animPosition = dragPosition + 1;

                        // Moving forward, a cell in the same row shifts one left; a cell starting
                        // a new row wraps to the end of the row above. With 3 columns, dragging 1
                        // to 4 shifts cell 2 by x -1, cell 3 by x +2 and y -1, and cell 4 by x -1.
                        toXValue = dragPosition / numColumns == animPosition / numColumns ? -1f : (numColumns - 1);
                        toYValue = dragPosition / numColumns == animPosition / numColumns ? 0f : -1f;

                    } else {
                        // Moving backward mirrors this: same row shifts right, a row-end cell
                        // wraps to the start of the row below.
                        animPosition = dragPosition - 1;

                        toXValue = dragPosition / numColumns == animPosition / numColumns ? 1f : -(numColumns - 1);
                        toYValue = dragPosition / numColumns == animPosition / numColumns ? 0f : 1f;
                    }

                    // getChildAt is indexed by child order, so the position is taken relative to
                    // the first visible position; a child that is not shown yields null and is skipped.
                    ViewGroup itemView = (ViewGroup) getChildAt(animPosition - getFirstVisiblePosition());
                    // getChildAt is indexed from the first visible position; a cell scrolled out
                    // of view yields null, and dragPosition does not advance for that step.
                    if (itemView != null) {
                        Animation animation = createMoveAnimation(toXValue, toYValue);
                        itemView.startAnimation(animation);
                        dragPosition = animPosition;
                        if (dragPosition == dropPosition) {
                            animationKey = animation.toString();
                        }
                        // Every step gets a listener so each start sets isAnimating, but only the
                        // step matching animationKey commits the move.
                        animation.setAnimationListener(new DragAnimationListener(this,
                                (WeatherManagerAdapter) getAdapter()));
                    }
                }
            }
        }
    }

    /**
     * Installs a new long-click listener bound to this down event, so the long press can read
     * where the finger went down, then defers to GridView's interception.
     */
    public boolean interceptLongPress(MotionEvent event) {
        /**
         * 设置OnItemLongClickListener
         */
        setOnItemLongClickListener(new DragLongClickListener(this, event));
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            return interceptLongPress(event);

        } else {
            return super.onInterceptTouchEvent(event);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag handling runs only after a long press has created the floating image.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int moveX = (int) event.getX();

            int moveY = (int) event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:

                    // Captured once, on the first move after the geometry was set up.
                    if (!offsetsInitialized) {
                        offsetX = moveX - downX;
                        offsetY = moveY - downY;
                        offsetsInitialized = true;
                    }

                    moveDragImage(moveX, moveY);
                    // Skipped while any shift animation runs, so a new walk never starts from an
                    // originalPosition that has not been updated yet.
                    if (!isAnimating) {
                        adjustItemPositions(moveX, moveY);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The floating window is removed before the adapter display is restored and
                    // rebound.
                    removeDragImage();
                    onDragFinished(moveX, moveY);
                    break;
            }

        }
        // Every event still reaches GridView, so its own scrolling and clicking keep working
        // during a drag.
        return super.onTouchEvent(event);

    }

    /**
     * Set to false to pin position 0 so that it cannot be dragged or dropped on.
     */
    public void setFirstIsMoving(boolean firstIsMoving) {
        this.firstIsMoving = firstIsMoving;
    }

    public void setLongFlag(boolean longFlag) {
        this.longFlag = longFlag;
    }
}
