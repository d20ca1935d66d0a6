/*
 * A search screen for finding a user by account name or phone number, opened for the calendar
 * whose id arrives in the "id" extra. The search button, the key listener, the left title button
 * and the result adapter are each handed this activity. inviteUser checks the keyword and the
 * network, then runs FindUserTask behind a progress dialog. The result starts as cancelled; the
 * back key replaces it with RESULT_OK only when shouldReturnToDetail is true.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.groupcalendar.GroupDetailActivity;
import com.sollerix.coco.utils.NetworkUtil;

public class InviteUser extends BaseActivity{

	EditText searchInput;
	ListView resultList;
	long calendarId;
	InviteUserAdapter adapter;
	/**
	 * When true, the back key reports RESULT_OK with a GroupDetailActivity intent instead of
	 * leaving the cancelled result set in onCreate.
	 */
	boolean shouldReturnToDetail = false;

	private void initViews(){
		((TextView) findViewById(R.id.title_text_button)).setText("搜索365日历用户");
		findViewById(R.id.title_right_button).setVisibility(View.GONE);
		findViewById(R.id.title_left_button).setOnClickListener(new InviteConfirmClickListener(this));
		findViewById(R.id.group_serach_bntton).setOnClickListener(new InviteSearchClickListener(this));
		searchInput = (EditText) findViewById(R.id.group_serach_editText);
		searchInput.setHint("请输入365帐号/手机号");
		searchInput.setOnKeyListener(new InviteKeyListener(this));
		resultList = (ListView) findViewById(R.id.group_serach_calendar_list);
		adapter = new InviteUserAdapter(this);
		resultList.setAdapter(adapter);
	}
	
	final void showToast(int resid){
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * An empty keyword only shows a toast. With no network it shows a long toast and returns
	 * before hideKeyboard, so the keyboard stays up on that path. Otherwise FindUserTask runs with
	 * the keyword as its only argument.
	 */
	final void inviteUser(){
		String keyword = searchInput.getText().toString();
		if (keyword == null || keyword.equals("")){
			Toast.makeText(this, R.string.calendar_invite_empty_user, Toast.LENGTH_SHORT).show();
		} else {
			if(!NetworkUtil.isNetworkAvailable(this)){
				Toast.makeText(InviteUser.this, R.string.yaoqing_no_network, Toast.LENGTH_LONG).show();
				return;
			}else{
			    new FindUserTask(this, this).setDialogEnabled(true).setTitleRes(R.string.waiting).setMessageRes(R.string.operating).execute2(new String[]{keyword});
			}
		}
		hideKeyboard();
	}
	
	/**
	 * Uses searchInput's window token, so initViews must have run before this is called.
	 */
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)  
	                    this.getApplicationContext()  
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_group_calendar);
		// Set first so that leaving by any route without an explicit result reports cancelled to
		// the caller.
		setResult(RESULT_CANCELED);
		// Long.MIN_VALUE marks a launch with no "id" extra.
		calendarId = getIntent().getLongExtra("id", Long.MIN_VALUE);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; auto-repeat events from a held key are ignored.
		// super.onKeyDown still runs for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			hideKeyboard();
			if (shouldReturnToDetail) {
			    Intent intent = new Intent(this, GroupDetailActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
            }
		}
		return super.onKeyDown(keyCode, event);
	}
}
