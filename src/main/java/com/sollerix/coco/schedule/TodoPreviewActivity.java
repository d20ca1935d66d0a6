package com.sollerix.coco.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.RateDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TodoPreviewActivity extends BaseActivity {

	LinearLayout scheduleLayout;
	NoteDao todoDao;
	Note todo;
	int  priority;
	boolean hasDeadline = false;
	boolean starred = false;
	Button starButton;
	RelativeLayout completeLayout;
	FrameLayout bottomLine;
	
	private long nodeId;
	private TextView contextText;

	
	
	/**
	 * State 1 stamps the current time as finish time, and any other state stores Date(0). The note
	 * is saved and a widget update is broadcast, and the method always returns true.
	 */
	final boolean updateStatus(int newStatus) {
		
		todo.setState(newStatus);
		if (newStatus == 1) {
			todo.setFinishTime(new Date());
		} else {
			todo.setFinishTime(new Date(0));
		}
		NoteDao noteDao = new NoteDao(this);
		noteDao.saveNote(todo);
		sendBroadcast(new Intent("com.android.UPDATE_WIDGET"));
		
		return true;
	}
	


	private void initViews() {
		scheduleLayout = (LinearLayout) findViewById(R.id.schedule_linear_layout);
		contextText = (TextView) findViewById(R.id.tv_context);
		bottomLine = (FrameLayout)findViewById(R.id.line2);
	}

	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title);
		
		View backButton = titleBar.findViewById(R.id.title_left_text);
		Button editButton = (Button) titleBar.findViewById(R.id.title_right_button2);
		backButton.setOnClickListener(new TodoPreviewClickListener(this));
		editButton.setOnClickListener(new TodoPreviewClickListener(this));
	}
	
	private void initCompleteButton(){
			completeLayout = (RelativeLayout) findViewById(R.id.lay_complete);
			ImageView iv = (ImageView) findViewById(R.id.complete_icon);
			TextView tv = (TextView) findViewById(R.id.complete);
			// State 1 is shown as completed, matching updateStatus, which gives a finish time only
			// for 1.
			if(todo.getState()==1){
				iv.setBackgroundResource(R.drawable.schedule_edit_undone);
				tv.setTextColor(Color.parseColor("#FF1B1D1F"));
				tv.setText("已完成");
				tv.setTextColor(0xFF888E92);
			}else{
				iv.setBackgroundResource(R.drawable.schedule_edit_done);
				tv.setTextColor(Color.parseColor("#FF1B1D1F"));
				tv.setText("标记完成");
			}
			// The toggle listener gets the icon and label so it can restyle them in place.
			completeLayout.setOnClickListener(new TodoDoneToggleListener(this, iv, tv));
	}
	
	private void showContent(){
		contextText.setText(todo.getTitle());
	}
	
	private void showDeadline(){
		TextView timeText = (TextView) findViewById(R.id.tv_time);
		Date deadline = todo.getDeadline();
		SimpleDateFormat sdf = new SimpleDateFormat();
		// Year, unpadded month, two-digit day and short weekday name in the default locale.
		sdf.applyPattern("yyyy/M/dd E");
		String timeStr = deadline != null ? sdf.format(deadline) : null;
		View timeLay=findViewById(R.id.lay_time);
		// A null deadline and a deadline at time 0 are both shown as no deadline, and the time row
		// is hidden.
		if (deadline != null && 
				deadline.getTime() != 0){
			timeText.setText(timeStr+" 截止");
			timeLay.setVisibility(View.VISIBLE);
			hasDeadline = true;
		}else{
			timeText.setText("不截止");
			timeLay.setVisibility(View.GONE);
			hasDeadline = false;
		}
	}
	
	private void showStar(){
		priority=todo.getPriority();
		starButton = (Button)findViewById(R.id.star_button);
		// Priority 0 hides the star; any other value shows the checked star.
		if(priority==0){
			Drawable star = getResources().getDrawable(R.drawable.note_priority_unchecked_star);
			star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
			starButton.setCompoundDrawables(star, null, null, null);
			starButton.setVisibility(View.GONE);
			starred = false;
		}else{
			Drawable star = getResources().getDrawable(R.drawable.note_priority_checked_star);
			star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
			starButton.setCompoundDrawables(star, null, null, null);
			starButton.setVisibility(View.VISIBLE);
			starred = true;
		}
	}
	
	private void initDeleteButton(){
		RelativeLayout deleteButton = (RelativeLayout)findViewById(R.id.lay_delete);
		deleteButton.setOnClickListener(new TodoPreviewClickListener(this));
	}
	
	public void showDeleteDialog() {
	    new AlertDialogBuilder(this).setTitle("确定删除此待办？")
	        .setMessage("待办信息将不能恢复")
	        .setNegativeButton(getString(R.string.alert_dialog_cancel), new DismissDialogListener3(this))
	        .setPositiveButton(R.string.alert_dialog_ok, new DeleteTodoListener(this))
	        .create()
	        .show();
	}

	public void loadTodo() {
		
		todo = todoDao.findById(nodeId);
		if (todo == null) {
			RateDialog.dismissDialog();
			finish();
			return;
		}
		
		showContent();
		initCompleteButton();
		showDeadline();
		showStar();
		initDeleteButton();
		// The divider is shown only when the star or the deadline row is visible.
		if(starred || hasDeadline){
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which must come first for a window feature to apply.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todo_preview_activity);
		
		todoDao = new NoteDao(this);
		
		Intent intent = getIntent();
		
		// Without the extra, nodeId stays 0 and loadTodo looks up id 0. Integer.MAX_VALUE is the
		// default when the extra holds no long value, and then the screen closes.
		if (intent.hasExtra("node_id")) {
			nodeId = intent.getLongExtra("node_id", Integer.MAX_VALUE);
			if (nodeId == Integer.MAX_VALUE) {
				finish();
				return;
			}
		} 
		initViews();
		initTitleBar();
		loadTodo();
		if(getIntent().hasExtra("rate") && getIntent().getBooleanExtra("rate", false)){
			RateDialog.showDialog(this, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The rating dialog is dismissed only when the activity is really finishing, not on every
		// pause.
		if(isFinishing()){
			RateDialog.dismissDialog();
		}
	}

	@Override 
	protected void onResume() {
		super.onResume();
		// Reloads on each resume so changes made on the edit screen show up here.
		loadTodo();
	}
}
