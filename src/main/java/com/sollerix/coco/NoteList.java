package com.sollerix.coco;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.EventComparator;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class NoteList extends BaseActivity {
	ExpandableListView noteList;
	List<NoteGroup> groups = new ArrayList<NoteGroup>();
	NoteListAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
	 * this activity exists.
	 */
	NoteListUpdateReceiver updateReceiver = new NoteListUpdateReceiver(this);
	com.sollerix.coco.g.NotePrefs noteHelper;

	/**
	 * Measures the view with no size limit in either direction, so the result is the height its
	 * content wants, not the height a parent would give it. It also replaces the view's layout
	 * params with match-parent width and wrap-content height.
	 */
	private int measureHeight(View v) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(params);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		return v.getMeasuredHeight();
	}

	/**
	 * Must run before loadNotes, which calls notifyDataSetChanged on adapter and expands and
	 * collapses groups of noteList.
	 */
	private void initView() {
		noteList = (ExpandableListView) findViewById(R.id.note_expandable_list);
		noteList.setGroupIndicator(null);
		// A cache color hint of 0 makes the list draw transparently while scrolling, so the
		// background behind it stays visible.
		noteList.setCacheColorHint(0);
		float scale = getResources().getDisplayMetrics().density;
		int groupHeight = (int) (50 * scale);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, groupHeight);

		noteList.setOnChildClickListener(new NoteListChildClickListener(this));

		noteList.setOnCreateContextMenuListener(new NoteListContextMenuListener(this));

		noteList.setOnGroupExpandListener(new NoteListGroupExpandListener(this));
		
		noteList.setOnGroupCollapseListener(new NoteListGroupCollapseListener(this));

		adapter = new NoteListAdapter(this, this);
		noteList.setAdapter(adapter);
		// Before the first layout pass noteList.getHeight returns 0, so height-based work such as
		// adjustListHeight is only meaningful once layout has happened.
		noteList.getViewTreeObserver().addOnGlobalLayoutListener(
				new NoteListLayoutListener(this));
	}

	/**
	 * Adds up measured heights of group headers and, for expanded groups only, their child rows,
	 * stopping once the total reaches the list height minus one 50dp header. Example: at density
	 * 2.0 the header is 100 px, so a 1000 px list gives listHeight 900, and the outer loop stops
	 * after the group that first brings the total to 900 or more. It ends by asking the list to
	 * lay out again.
	 */
	final void adjustListHeight() {
		float scale = getResources().getDisplayMetrics().density;
		int groupHeight = (int) (50 * scale);
		int listHeight = noteList.getHeight() - groupHeight;
		int height = 0;
		int count = groups.size();
		for (int i = 0; (i < count) && (height < listHeight); i++) {
			View v = adapter.getGroupView(i, false, null, null);
			int childCount = groups.get(i).getItems().size();
			height += measureHeight(v);
			if (noteList.isGroupExpanded(i)) {
				for (int j = 0; j < childCount; j++) {
					// The third argument is true only for the group's last child, the same flag
					// the list passes when it asks for that row.
					v = adapter.getChildView(i, j, j == (childCount - 1), null,
							null);
					height += measureHeight(v);
				}
			}
		}
		if (height < listHeight) {
			int delta = listHeight - height + groupHeight;
		}
		noteList.requestLayout();
	}

	final void placeholder() {

	}

	/**
	 * Rebuilds groups from NoteDao on every call: clear, split unfinished notes by deadline day,
	 * sort the overdue and ongoing groups with EventComparator, then add finished notes unsorted.
	 * After notifying the adapter it sets each group's expanded state and swaps in the empty
	 * layout when there are no notes at all.
	 */
	final void loadNotes() {
		NoteDao noteDao = new NoteDao(this);

		groups.clear();

		int unfinishedCount = noteDao.getUnfinishedNotes().size();

		// today becomes midnight at the start of the current day in the default time zone, so
		// deadlines are compared by day, not by time of day.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		List<Note> overdueNotes = new ArrayList<Note>();
		List<Note> ongoingNotes = new ArrayList<Note>();

		for (int i = 0; i < unfinishedCount; i++) {
			Note note = noteDao.getUnfinishedNotes().get(i);
			Calendar current = Calendar.getInstance();
			// A null deadline, or one at epoch time 0, counts as no deadline and the note goes to
			// the ongoing group.
			if (note.getDeadline() == null || note.getDeadline().getTime() == 0) {
				ongoingNotes.add(note);
				continue;
			}
			current.setTime(note.getDeadline());
			current.set(Calendar.HOUR_OF_DAY, 0);
			current.set(Calendar.MINUTE, 0);
			current.set(Calendar.SECOND, 0);
			current.set(Calendar.MILLISECOND, 0);
			// dayDelta counts whole days from today to the deadline day. Example: a deadline
			// yesterday at 18:00 is moved to yesterday's midnight, giving -86,400,000 ms /
			// 86,400,000 = -1, so the note is overdue; a deadline later today gives 0 and the note
			// stays ongoing.
			int dayDelta = (int) ((current.getTimeInMillis() - today
					.getTimeInMillis()) / (1000 * 60 * 60 * 24));
			if (dayDelta < 0) {
				overdueNotes.add(note);
			} else {
				ongoingNotes.add(note);
			}
		}

		NoteGroup overdueGroup = new NoteGroup(this);
		overdueGroup.setTitle(getString(R.string.yiguoqi));
		overdueGroup.addItems(overdueNotes);
		Collections.sort(overdueGroup.getItems(), new EventComparator());
		// size() is never negative, so this group always takes index 0 even when empty, and the
		// ongoing group below always takes index 1; that is why the finished group is found at
		// index 2.
		if (overdueNotes.size() >= 0) {
			groups.add(overdueGroup);
		}

		NoteGroup ongoingGroup = new NoteGroup(this);
		ongoingGroup.setTitle(getString(R.string.weiwanchengdaiban));
		ongoingGroup.addItems(ongoingNotes);
		Collections.sort(ongoingGroup.getItems(), new EventComparator());
		if (ongoingNotes.size() >= 0) {
			groups.add(ongoingGroup);
		}

		// the finished group starts collapsed when all three groups have notes
		boolean collapseFinished = false;
		if (overdueNotes != null && overdueNotes.size() > 0
				&& ongoingNotes != null && ongoingNotes.size() > 0
				&& noteDao.getFinishedNotes() != null
				&& noteDao.getFinishedNotes().size() > 0) {
			collapseFinished = true;
		}
		NoteGroup finishedGroup = new NoteGroup(this);
		finishedGroup.setTitle(getString(R.string.yiwanchengdaiban));
		// Finished notes keep the order NoteDao returns them in.
		finishedGroup.addItems(noteDao.getFinishedNotes());
		groups.add(finishedGroup);

		// The adapter is notified before the loop below, so the group indexes it uses refer to the
		// freshly built groups.
		adapter.notifyDataSetChanged();

		// Empty groups are collapsed and non-empty groups expanded. The one exception is the
		// finished group at index 2, which stays collapsed when collapseFinished is set.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (adapter.getGroupItem(i).getItems().size() > 0) {
				if (collapseFinished && i == 2) {
					noteList.collapseGroup(i);
				} else {
					noteList.expandGroup(i);
				}
			} else {
				noteList.collapseGroup(i);
			}
		}
		// The empty layout appears only when NoteDao has neither unfinished nor finished notes;
		// two analytics events record each time that state is shown.
		if ((noteDao.getUnfinishedNotes() == null || noteDao
				.getUnfinishedNotes().size() <= 0)
				&& (noteDao.getFinishedNotes() == null || noteDao
						.getFinishedNotes().size() <= 0)) {
			findViewById(R.id.no_note_layout).setVisibility(View.VISIBLE);
			noteList.setVisibility(View.GONE);

			MobclickAgent.onEvent(this, "600_NoteList", "暂无待办");
			MobclickAgent.onEvent(this, "610_NoteList", "暂无待办");
		} else {
			findViewById(R.id.no_note_layout).setVisibility(View.GONE);
			noteList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean processed = false;
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		switch (type) {
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP: {
			processed = false;
			break;
		}

		case ExpandableListView.PACKED_POSITION_TYPE_CHILD: {
			int groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			long noteId = adapter.getChildId(groupPos, childPos);
			switch (item.getOrder()) {
			case 0:
				Intent intent = new Intent(NoteList.this,
						TodoPreviewActivity.class);
				intent.putExtra("type", "note");
				intent.putExtra("node_id", noteId);
				startActivity(intent);

				MobclickAgent.onEvent(NoteList.this, "600_NoteList", "长按编辑");
				if (groupPos == 0) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按编辑过期待办");
				} else if (groupPos == 1) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按编辑正在待办");
				} else if (groupPos == 2) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按编辑完成待办");
				}
				break;

			case 1:
				MobclickAgent.onEvent(NoteList.this, "600_NoteList", "长按删除");
				if (groupPos == 0) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按删除过期待办");
				} else if (groupPos == 1) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按删除正在待办");
				} else if (groupPos == 2) {
					MobclickAgent.onEvent(NoteList.this, "610_NoteList",
							"长按删除完成待办");
				}
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setMessage(getString(R.string.are_you_sure_to_delete_note))
						.setPositiveButton(R.string.alert_dialog_ok,
								new DeleteNoteConfirmListener(this, noteId))
						.setNegativeButton(R.string.alert_dialog_cancel,
								new NoteListNoOpDialogListener(this)).create()
						.show();
				break;
			}
			// Every menu item on a child row counts as handled, including orders other than 0 and
			// 1.
			processed = true;
			break;
		}

		}
		return processed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.note_list_view);

		noteHelper = new com.sollerix.coco.g.NotePrefs(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.note.update");
		registerReceiver(updateReceiver, filter);

		initView();
		loadNotes();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
