package com.sollerix.calslq.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog body that lists day options (cycle or period length) under a title and a hint; a tap
 * chooses one and cancels the dialog, whose cancel listener then reads getSelectedIndex(). The
 * options are wheel rows with two blank rows at each end, so index 0 is the third row.
 */
public class CycleSettingDialog {
	private final Context context;
	private final String title;
	private final String[] options;
	private final String subtitle;
	private int selectedIndex;
	private Dialog dialog;

	public CycleSettingDialog(Context context, String title, int index, String[] options, String subtitle) {
		this.context = context;
		this.title = title;
		this.selectedIndex = index;
		this.options = options;
		this.subtitle = subtitle;
	}

	public View createView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);
		TextView subtitleView = new TextView(context);
		subtitleView.setText(subtitle);
		subtitleView.setGravity(Gravity.CENTER);
		root.addView(subtitleView);
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, options));
		list.setItemChecked(selectedIndex + 2, true);
		list.setSelection(selectedIndex);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 2 || position >= options.length - 2) {
					return;
				}
				selectedIndex = position - 2;
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		root.addView(list);
		return root;
	}

	public void attachTo(Dialog dialog) {
		this.dialog = dialog;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
