/*
 * Lets the user review imported birthday entries that are flagged as duplicates before they are
 * saved. onCreate parses a JSON array from the "import" intent extra into contacts and copies
 * entries marked isDuplicated into repeatContacts. It then builds the title bar, the help text
 * with its select-all and invert buttons, the list shown through ImportRepeatAdapter, and the
 * submit button. saveSelections writes edited names from the list rows back onto their Birthday2
 * objects and hands the full contacts list to BirthdaySyncManager. The Back key opens
 * confirmDiscard.
 */
package com.sollerix.birthday.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.birthday.model.Birthday2;
import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.birthday.logic.BirthdaySyncManager;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportRepeatActivity extends BaseActivity {
	private BirthdaySyncManager contactImporter;
	/**
	 * Holds the same Birthday2 instances as contacts, so an edit made to a duplicate entry also
	 * reaches the list that saveSelections saves.
	 */
	List<Birthday2> repeatContacts = new ArrayList<Birthday2>();
	private List<Birthday2> contacts = new ArrayList<Birthday2>();
	boolean importFinished;
	boolean hasDuplicateNames;
	ListView repeatList;
	
	BirthdayLoadListener importListener = new ImportRepeatCallback(this);
	Comparator<Birthday2> contactComparator = new RepeatNameComparator(this);
	EditText focusedNameEdit;
	
	private void loadImportData() {
		contactImporter = new BirthdaySyncManager(this);
		contactImporter.setListener(importListener);

		String importJson = getIntent().getStringExtra("import");
		// Without the extra, both lists stay empty. Every parsed entry starts selected. A missing
		// key or a non-array string throws JSONException, which is only printed, so entries added
		// before the failure are kept and the entry being read is dropped.
		if (importJson != null) {
			contacts.clear();
			try {
				JSONArray array = new JSONArray(importJson);
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.getJSONObject(i);
					Birthday2 contact = new Birthday2();
					contact.name = entry.getString("name");
					contact.sex = entry.getInt("sex");
					contact.year = entry.getInt("year");
					contact.month = entry.getInt("month");
					contact.day = entry.getInt("day");
					contact.lunar = entry.getBoolean("isLunar");
					contact.selected = true;
					contact.duplicated = entry.getBoolean("isDuplicated");
					if (contact.duplicated)
						repeatContacts.add(contact);
					contacts.add(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews() {
		initTitleBar();
		initRepeatHelp();
		initRepeatList();
		initSubmitButton();
	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.birthday_import_repeat);

		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.INVISIBLE);

		ImageView leftButton = (ImageView) findViewById(R.id.left_button);
		leftButton.setImageResource(R.drawable.birthday_back_button_selector);
		leftButton.setOnClickListener(new ImportRepeatBackListener(this));
	}


	private void initRepeatHelp() {
		TextView helpView = (TextView) findViewById(R.id.repeat_help);
		String repeatHelp = getString(R.string.birthday_repeat_help);
		// The format string gets the duplicate count, so 2 flagged entries puts 2 into
		// birthday_repeat_help; this depends on loadImportData having run first.
		helpView.setText(String.format(repeatHelp, repeatContacts.size()));
		
		Button selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(new ImportRepeatSelectAllListener(this));
		
		Button selectReverseButton = (Button) findViewById(R.id.select_reverse);
		selectReverseButton.setOnClickListener(new ImportRepeatInverseListener(this));
	}

	private void initRepeatList() {
		ImportRepeatAdapter adapter = new ImportRepeatAdapter(this, this);
		repeatList = (ListView) findViewById(R.id.repeat_contact);
		repeatList.setFocusableInTouchMode(true);
		repeatList.setOnItemClickListener(new ImportRepeatItemClickListener(this));
		repeatList.setDivider(new ColorDrawable(Color.rgb(255, 255,
				255)));
		repeatList.setDividerHeight(2);
		repeatList.setAdapter(adapter);
		// Must follow setAdapter, because adjustListHeight reads the adapter back from the list
		// and returns early when none is set.
		adjustListHeight(repeatList);
	}
	
	private void initSubmitButton() {
		Button submitButton = (Button) findViewById(R.id.submission);
		submitButton.setOnClickListener(new ImportRepeatSubmitListener(this));
	}
	
	final void saveSelections() {
		// Reads only the rows that getChildCount reports as attached. Each row's Birthday2 comes
		// from the tag on its select icon, and the edited text replaces that entry's name before
		// the whole contacts list, duplicates and non-duplicates alike, is saved.
		int count = repeatList.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = repeatList.getChildAt(i);
			RepeatViewHolder holder = (RepeatViewHolder)v.getTag();
			Birthday2 contact = (Birthday2)holder.selectIcon.getTag();
			String name = holder.nameEdit.getText().toString();
			contact.name = name;
		}
		
		contactImporter.saveBirthdayList(contacts);
	}
	
	final void confirmDiscard() {
		new AlertDialogBuilder(this).setMessage(
				R.string.birthday_import_discard).setPositiveButton(
						R.string.alert_dialog_ok,
						new ImportRepeatGiveUpListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel,
						new ImportRepeatKeepListener(this))
				.create().show();
	}

	/**
	 * Sets the list height to the sum of all rows plus the dividers between them, so every row
	 * fits without the list scrolling. Each row is built with a null convertView and measured
	 * unconstrained. Example: 3 rows of 60 px with the 2 px divider set in initRepeatList give 180
	 * + 2 × 2 = 184.
	 */
	public void adjustListHeight(ListView list) {
		ImportRepeatAdapter listAdapter = (ImportRepeatAdapter) list
				.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		int dividerHeight = list.getDividerHeight();
		params.height = totalHeight + (dividerHeight) * (listAdapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_repeat);

		// Parsing must come before initViews, because the help text and the list are built from
		// the parsed lists.
		loadImportData();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handledKeyEvent = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and only opens the discard dialog; other keys fall through to the
			// default handler.
			confirmDiscard();
			handledKeyEvent = true;
			break;
		}

		if (!handledKeyEvent)
			handledKeyEvent = super.onKeyDown(keyCode, event);

		return handledKeyEvent;
	}
}
