/*
 * Builds a small untitled popup menu with import, create, delete, time-sort and name-sort items,
 * and places it just below an anchor view. The constructor sets the content, reads the saved sort
 * choice, then calls setupWindow. That wires each item to a click listener holding this dialog and
 * puts a check icon on the active sort. Each click goes through the shared listener field, which
 * setListener fills, and each handler then cancels the dialog.
 */
package com.sollerix.birthday.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;

public class MenuDialog extends Dialog {
	/**
	 * Package-visible so the click listener classes can read it; while null, a click only closes
	 * the dialog.
	 */
	MenuDialogListener listener = null;
	private Context context;
	private View anchorView;
	private Resources resources;
	private int sortWay;
	
	public MenuDialog(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.birthday_menu_dialog);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		resources = context.getResources();
		// A missing key reads as 0, which checks time sort; 1 checks name sort, and any other
		// stored value checks neither item.
		sortWay = context.getSharedPreferences("birthday", Context.MODE_PRIVATE).getInt("sortWay", 0);
		setupWindow();
	}
	
	private void initImportItem() {
		View importView = findViewById(R.id.import_birthday);
		importView.setOnClickListener(new ImportClickListener(this));
		TextView textView = (TextView) importView.findViewById(R.id.text);
		textView.setTextSize(15);
		textView.setText(R.string.birthday_import_birthday);
	}
	
	private void initCreateItem() {
		View createView = findViewById(R.id.create_birthday);
		createView.setOnClickListener(new CreateClickListener(this));
		TextView textView = (TextView) createView.findViewById(R.id.text);
		textView.setTextSize(15);
		textView.setText(R.string.birthday_create_birthday);
	}
	
	private void initDeleteItem() {
		View deleteView = findViewById(R.id.delete_birthday);
		// The delete row and the line2 divider are forced visible here, whatever visibility they
		// had before.
		findViewById(R.id.line2).setVisibility(View.VISIBLE);
		deleteView.setVisibility(View.VISIBLE);
		deleteView.setOnClickListener(new DeleteClickListener(this));
		TextView textView = (TextView) deleteView.findViewById(R.id.text);
		textView.setTextSize(15);
		textView.setText(R.string.birthday_delete_birthday);
	}
	
	private void initTimeSortItem() {
		View timeSortView = findViewById(R.id.time_sort);
		timeSortView.setOnClickListener(new TimeSortClickListener(this));
		TextView textView = (TextView) timeSortView.findViewById(R.id.text);
		textView.setTextSize(15);
		textView.setText(R.string.birthday_time_sort);
		if (sortWay == 0) {
			ImageView iconImageView = (ImageView) timeSortView.findViewById(R.id.icon);
			iconImageView.setImageDrawable(resources.getDrawable(R.drawable.birthday_menu_dialog_sort_checked));
		}
	}
	
	private void initNameSortItem() {
		View nameSortView = findViewById(R.id.name_sort);
		nameSortView.setOnClickListener(new NameSortClickListener(this));
		TextView textView = (TextView) nameSortView.findViewById(R.id.text);
		textView.setTextSize(15);
		textView.setText(R.string.birthday_name_sort);
		if (sortWay == 1) {
			ImageView iconImageView = (ImageView) nameSortView.findViewById(R.id.icon);
			iconImageView.setImageDrawable(resources.getDrawable(R.drawable.birthday_menu_dialog_sort_checked));
		}
	}
	
	public void setupWindow() {
		initImportItem();
		initCreateItem();
		initDeleteItem();
		initTimeSortItem();
		initNameSortItem();
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		Window window = this.getWindow();
		this.getWindow().setBackgroundDrawable(resources.getDrawable(R.drawable.birthday_menu_dialog_bg));
		Drawable bg = resources.getDrawable(R.drawable.birthday_menu_dialog_bg);
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// The width comes from the background drawable's intrinsic width, so the window matches
		// that artwork.
		params.width = bg.getIntrinsicWidth();
		params.dimAmount = 0.3f;
		Rect rect = new Rect();
		anchorView.getGlobalVisibleRect(rect);
		// With LEFT and TOP gravity, x and y below are offsets from the top-left corner rather
		// than from the center.
		params.gravity = Gravity.NO_GRAVITY | Gravity.LEFT | Gravity.TOP;
		// Centers the window on the anchor: an anchor from 100 to 300 with width 160 gives x = 200
		// - 80 = 120. y overlaps the anchor's bottom by 35 dp, so at density 2.0 that is 70 px.
		params.x = (int) ((rect.right + rect.left) / 2f - params.width / 2);
		params.y = (int) (rect.bottom - 35 * dm.density);
		window.setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	public void setListener(MenuDialogListener listener) {
		this.listener = listener;
	}
	
}
