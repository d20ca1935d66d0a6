/*
 * Lets a list row be dragged left to uncover a strip of buttons behind it, and snaps the row fully
 * open or fully shut when the finger lifts. setAdapter wraps the caller's adapter so that each
 * item view sits inside a SwipeRow, whose buttons come from the menu creator when the row is first
 * built. onInterceptTouchEvent records where a gesture starts and which row it hit, and it claims
 * the gesture once the finger moves mostly sideways. onTouchEvent then moves that row's offset.
 * openRow remembers the row left open, so a touch on any other row, a button click or the
 * recycling of that row shuts it.
 */
package com.sollerix.coco.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to show a menu of buttons (built by the menu
 * creator); a button click reaches the menu item click listener with the row's position.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Read only when a SwipeRow is constructed, so it has to be set before the first rows are
     * created; rows built earlier keep the menus they already have.
     */
    private OnMenuCreateListener menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Platform distance in pixels that a finger must travel sideways before a move counts as a
     * swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Offset of touchRow when the finger went down, and each drag is added to it. A row that
     * starts open, with its offset equal to menuWidth, can therefore be pushed back shut by
     * dragging right.
     */
    private int startOffset;
    private SwipeRow touchRow;
    /**
     * The row left open by the last release, or null. A down on any place other than this row
     * shuts it first, so only one row stays open after a gesture.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(OnMenuCreateListener creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * A null adapter is passed on as it is; any other adapter is wrapped, so the list itself only
     * ever holds the MenuAdapter and not the adapter given here.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Returns null when the point hits no item or hits a child that is not a SwipeRow. The adapter
     * position minus the first visible position gives the child index: position 12 with 10 as the
     * first visible position is child 2.
     */
    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = rowAt(ev.getX(), ev.getY());
                startOffset = touchRow == null ? 0 : touchRow.offset;
                // A down anywhere except on the open row shuts that row and returns true, so the
                // list takes the whole gesture and no child sees it. A down on the open row leaves
                // it open, with startOffset set to its full menu width.
                if (openRow != null && openRow != touchRow) {
                    openRow.setOffset(0);
                    openRow = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Claiming here makes the framework cancel the child's touch and send the rest of
                // the gesture to onTouchEvent, with swiping already true.
                if (isHorizontalSwipe(ev)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Counts as a swipe only on a row whose menuWidth is above zero, only after the finger has
     * moved more than touchSlop sideways, and only when the move is more sideways than up or down.
     * With a slop of 16, dx -20 and dy 5 is a swipe, but dx -20 and dy 25 is not.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return touchRow != null && touchRow.menuWidth > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Catches the sideways move when the list already holds the gesture, for example after the
        // intercept took the down. A copy of the event is turned into ACTION_CANCEL so that the
        // ListView ends its own scroll and press tracking before the row takes over. The copy is
        // recycled because obtain took it from the pool.
        if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Until a swipe is found, every event goes to the normal ListView handling, so taps and
        // vertical scrolling work as usual.
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A move to the left gives a negative dx, which raises the offset: with
                // startOffset 0 and the finger 120 px left of downX, the offset is 120. touchRow
                // cannot be null here, because swiping is only set after isHorizontalSwipe has
                // checked it.
                touchRow.setOffset((int) (startOffset - (ev.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // The row snaps to the nearer end, using integer half the width. With menuWidth
                // 300, an offset of 151 opens the row to 300 and records it in openRow, while 150
                // shuts it. Shutting the row that was open also clears openRow.
                if (touchRow.offset > touchRow.menuWidth / 2) {
                    touchRow.setOffset(touchRow.menuWidth);
                    openRow = touchRow;
                } else {
                    touchRow.setOffset(0);
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** A row: the adapter's view over its menu, slid left by offset pixels. */
    private class SwipeRow extends FrameLayout {
        /**
         * The menu is added first and the content after it, so the content lies over the buttons.
         * setOffset moves only the content, so the buttons show in the gap on the right. The menu
         * is built once per row from the creator, so a recycled row keeps the buttons it was built
         * with.
         */
        final LinearLayout menuLayout;
        final SwipeMenu menu;
        View content;
        int position;
        int offset;
        /**
         * Sum of the item widths in pixels. It is zero when the creator is unset or added no
         * items, and then isHorizontalSwipe refuses every swipe on this row.
         */
        int menuWidth;

        SwipeRow(Context context) {
            super(context);
            menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is shut and cleared from openRow before the listener runs.
                        // position is the field set by the latest getView, so a recycled row
                        // reports the item it shows now.
                        setOffset(0);
                        openRow = null;
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button gets its item's width and the full height of the row. The whole menu
                // stays hidden until setOffset moves the content away.
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            menuLayout.setVisibility(INVISIBLE);
            addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        /**
         * The content is replaced only when the adapter returned a different view. getView passes
         * the old content as convertView, so an adapter that reuses it leaves the row's children
         * as they are.
         */
        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * The value is clamped to 0..menuWidth: with a 300 px menu, 420 becomes 300 and -40
         * becomes 0. The content then slides left by that amount, and the menu is visible only
         * while the offset is above zero.
         */
        void setOffset(int value) {
            offset = Math.max(0, Math.min(menuWidth, value));
            if (content != null) {
                content.setTranslationX(-offset);
            }
            menuLayout.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Wraps each of the adapter's views in a SwipeRow. */
    private class MenuAdapter extends BaseAdapter {
        /**
         * Every call except getView is passed through, observer registration included. That way
         * notifyDataSetChanged on the caller's adapter still reaches the list, and the view types
         * stay the caller's.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled SwipeRow keeps its menu and offers its old content to the caller's
            // adapter as convertView. A row that was open is shut and dropped from openRow, since
            // it may now show a different item.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.setContent(adapter.getView(position, row.content, row));
            row.position = position;
            row.setOffset(0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }
    }
}
