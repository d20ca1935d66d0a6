/*
 * Shows a titled list of users passed in the "list" extra, with the right title button hidden and
 * back handled by its own listener. The adapter is built with this activity to read the users
 * field. If there is no list, the activity finishes at once. When it is destroyed, the list is
 * emptied.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;

import java.util.ArrayList;

public class ScheduleUserListActivity extends BaseActivity {

	ArrayList<ScheduleUser> users;
	ListView userListView;
	ScheduleUserListAdapter adapter;
	String title;

	private void initList() {
		userListView = (ListView) findViewById(R.id.schedule_user_list);
		adapter = new ScheduleUserListAdapter(this, this);
		userListView.setAdapter(adapter);
	}

	private void initTitleBar() {
		Button rightButton = (Button) findViewById(R.id.title_right_button);
		Button backButton = (Button) findViewById(R.id.title_left_button);
		Button titleText = (Button) findViewById(R.id.title_text_button);
		
		rightButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new ScheduleUserListBackListener(this));
		titleText.setText(title);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_user_list_layout);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Unchecked cast of the serialized extra; a missing extra gives null.
			users = (ArrayList<ScheduleUser>) intent.getSerializableExtra("list");
			if (users == null) {
				// finish() does not end onCreate, so return before the title bar and list are
				// set up with users null.
				finish();
				return;
			}
			
			title = intent.getStringExtra("title");
		}
		
		// Falls back to a fixed title when the "title" extra is absent or the intent is null.
		if (title == null) {
			title = "提醒谁看";
		}
		
		initTitleBar();
		initList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the list object taken from the intent extra after the superclass teardown.
		if (users != null) {
			users.clear();
		}
	}
	

}
