/*
 * Builds the menu revealed when a list row is swiped: one red delete item of width 165 whose title
 * is white at size 18. Being the only item, it has index 0, the index DeleteMenuItemClickListener
 * acts on.
 */
package com.sollerix.android.calendar365.messagebox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.sollerix.coco.view.swipemenulistview.OnMenuCreateListener;
import com.sollerix.coco.view.swipemenulistview.SwipeMenu;
import com.sollerix.coco.view.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements OnMenuCreateListener {

    final MsgActivity activity;

    DeleteMenuCreator(MsgActivity activity) {
        this.activity = activity;
    }

    /**
     * The swipe list calls this for each menu it builds; the item is made with the application
     * context rather than the activity.
     */
    @Override
    public void create(SwipeMenu menu) {
// create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
// set item background
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#fb5746")));
// set item width
        deleteItem.setWidth(150 + 15);
// set item title
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
// add to menu
        menu.addMenuItem(deleteItem);
    }
}
