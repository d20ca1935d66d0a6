/*
 * Lets the user tick stored birthdays and delete them in one action. DeleteLoadTask, started from
 * loadData, fills the items list. The listeners change each item's selected flag. countSelected
 * and updateHint show the running total. deleteSelected removes every ticked record through
 * AlarmScheduler. The activity result starts as RESULT_CANCELED.
 */
package com.sollerix.birthday.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteBirthdayActivity extends BaseActivity {

	ListView deleteList;
	int selectedTotal;
	AlarmScheduler birthdayDb;
	List<DeleteBirthdayItem> items = new ArrayList<DeleteBirthdayItem>();
	private TextView hintText;
	
	private void loadData() {
		setResult(RESULT_CANCELED);
		birthdayDb = AlarmScheduler.getInstance(this);

		DeleteLoadTask task = new DeleteLoadTask(this, this);
		task.execute();
	}

	/**
	 * Formats the hint with the total and colours the text from where the number first appears in
	 * the message.
	 */
	final void updateHint(int total) {
		String msg = String.format(
				getString(R.string.birthday_select_birthday), total);
		int index = msg.indexOf("" + total);
		int end = index + ("" + total).length() + 1;
		SpannableStringBuilder style = new SpannableStringBuilder(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(
				Color.parseColor("#ff747a"));
		style.setSpan(span, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintText.setText(style);
	}

	private void setupViews() {
		setupTitleBar();
		setupSelectButtons();
		setupDeleteList();
	}

	private void setupTitleBar() {
		TextView title = (TextView) this.findViewById(R.id.title_text);
		title.setText(R.string.birthday_delete_birthday2);
		ImageView backBtn = (ImageView) this.findViewById(R.id.left_button);
		backBtn.setOnClickListener(new DeleteBackListener(this));

		Button deleteButton = (Button) findViewById(R.id.right_button);
		// The delete button uses a fixed label rather than a string resource.
		deleteButton.setText("删除");
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	private void setupSelectButtons() {
		hintText = (TextView) findViewById(R.id.select_hint);
		// The hint shows zero selected before any data has loaded.
		updateHint(0);

		Button selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(new SelectAllListener(this));

		Button selectReverseButton = (Button) findViewById(R.id.select_reverse);
		selectReverseButton
				.setOnClickListener(new DeleteSelectAllListener(this));
	}

	private void setupDeleteList() {
		deleteList = (ListView) findViewById(R.id.delete_list);
		deleteList.setClickable(true);
		deleteList.setOnItemClickListener(new DeleteItemClickListener(this));
		deleteList.setDivider(null);
		deleteList.setCacheColorHint(0);
	}

	/**
	 * Counts by walking every item, so the total is always taken from the current flags.
	 */
	final int countSelected() {
		int count = 0;

		for (DeleteBirthdayItem item : items) {
			if (item.selected)
				count ++;
		}

		return count;
	}

	/**
	 * Deletes each ticked record by its id. The items list itself is not changed here.
	 */
	final void deleteSelected() {
		for (DeleteBirthdayItem item : items) {
			if (item.selected) {
				birthdayDb.deleteAlarm(item.birthdayId);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_delete);

		setupViews();
		// loadData assigns birthdayDb, which deleteSelected needs.
		loadData();
	}

}
