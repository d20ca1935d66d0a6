/*
 * Opens a small untitled popup dialog holding a four-column grid, placed just under the clicked
 * view on the repeat-edit screen. WeekTimesAdapter fills the grid. Item clicks go to
 * WeekItemClickListener and cancelling goes to WeekDialogCancelListener; both are given this
 * listener so they can reach the activity. The popup's size comes from the intrinsic size of its
 * background drawable.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

class FolderPickerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.note_folder_view);
        dialog.setCanceledOnTouchOutside(true);
        GridView folderGrid = (GridView) dialog.findViewById(R.id.foldergrid);
        folderGrid.setSelector(android.R.color.transparent);
        folderGrid.setNumColumns(4);
        // Padding is given in dp and converted to pixels with the screen density; for example,
        // 20dp at density 2 gives 40px on the left.
        float density = activity.getResources().getDisplayMetrics().density;
        folderGrid.setPadding((int) (20 * density), (int) (15 * density),
                (int) (10 * density), (int) (10 * density));
        WeekTimesAdapter weekTimesAdapter = new WeekTimesAdapter(activity, activity);
        folderGrid.setAdapter(weekTimesAdapter);
        folderGrid.setOnItemClickListener(new WeekItemClickListener(this));

        DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();


        // 根据点击的视图位置设置对话框的位置

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.repeat_week_time_pop_bg);
        Drawable background = activity.getResources().getDrawable(R.drawable.repeat_week_time_pop_bg);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes the background image's intrinsic pixel size, so the popup is exactly as
        // large as its bitmap background.
        lp.height = background.getIntrinsicHeight();
        lp.width = background.getIntrinsicWidth();
        lp.dimAmount = 0.3f;


        Rect viewRect = new Rect();
        // Screen-space bounds of the clicked view, used to place the popup.
        view.getGlobalVisibleRect(viewRect);

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // With TOP and LEFT gravity, x and y are offsets from the top-left corner: x is the view's
        // horizontal midpoint minus 144dp, and y is 20dp above the view's bottom edge. For
        // example, a view spanning 100 to 300px at density 2 gives x = 200 - 288 = -88.
        lp.x = (int) ((viewRect.right + viewRect.left) / 2f - (144 * metrics.density));
        lp.y = (int) (viewRect.bottom - (20 * metrics.density));


        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.show();

        // The cancel listener runs on back press or on a touch outside the popup, which
        // setCanceledOnTouchOutside enabled above.
        dialog.setOnCancelListener(new WeekDialogCancelListener(this));
    }

    final ScheduleRepeatEdit activity;

    FolderPickerClickListener(ScheduleRepeatEdit activity) {
        this.activity = activity;
    }
}
