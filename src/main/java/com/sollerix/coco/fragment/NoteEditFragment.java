/*
 * Edits a single to-do note: its text, a 0/1 importance star and a deadline label. The first
 * onStart after a view is created wires the buttons, loads the note named by the "id" extra when
 * the intent's "type" is "note", and attaches the text watcher. nodeId 0 marks a new note, and the
 * inherited saveOnDone flag marks unsaved changes. The overridden hooks (onTextChanged, onSave,
 * onCancel, onDelete, onConfirm) act on that flag, and onDone reports it to a host activity that
 * implements StringResultCallback. saveNote checks the input, then inserts or updates the note
 * through NoteDao.
 */
package com.sollerix.coco.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.CustomDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class NoteEditFragment extends AllEditFragmentBase{
	Button deadlineButton;
	Button starButton;
	EditText contentEdit;
	
	/**
	 * 0 means the note is not stored yet; it is set from the intent extras or from the id that
	 * insertNote returns.
	 */
	long nodeId;
	
	/**
	 * Reset in onCreateView and set in onStart, so the one-time setup runs once per created view.
	 */
	private boolean viewLoaded = false;
	
	/**
	 * 1 when the loaded note had a non-zero created date; saveNote then keeps that date instead of
	 * writing epoch 0.
	 */
	int repeatType = 0;
	int importance = 0;
	Date createdDate = null;
	Date deadline = null;
	Boolean hasDeadline = true;

	public CustomDialog dialog;

    /**
     * Only builds the dialog and stores it in dialog; this method does not show it.
     */
    void showDeadlineWarning(final Calendar c) {
    	dialog = new AlertDialogBuilder(getActivity())
        .setMessage(getActivity().getString(R.string.deadline_warning_text))
        .setPositiveButton(getActivity().getString(R.string.i_know), new NoteEditEndTimeDialogListener(this, c))
        .create();
    }
    
	private void initViews(){
		deadlineButton = (Button) getView().findViewById(R.id.deadline_button);
		starButton = (Button) getView().findViewById(R.id.star_button);
		
		deadlineButton.setOnClickListener(new NoteEditEndTimeClickListener(this));
		starButton.setOnClickListener(new NoteEditSaveClickListener(this));
		
		// The star reflects the field default here; loadNote may change it later in the same
		// onStart.
		if (importance == 0) 
			setStarUnchecked();
		else
		    setStarChecked();
		
		contentEdit = (EditText) getView().findViewById(R.id.content_edittext);
		
	}
	
	/**
	 * Flips importance between 0 and 1, marks the note changed, and calls onDone so the host sees
	 * the change at once.
	 */
	final void toggleImportance() {
		hideKeyboard(contentEdit);
        if (this.importance == 0) {
            this.importance = 1;
            setStarChecked();
            MobclickAgent.onEvent(getActivity(), "600_NoteEditFragment", "设为不重要");
        } else {
            this.importance = 0;
            setStarUnchecked();
            MobclickAgent.onEvent(getActivity(), "600_NoteEditFragment", "设为重要");
        }
        saveOnDone = true;
        onDone();
    }
	
	private void loadNote() {
        NoteDao noteDao = new NoteDao(getActivity());
        Note note = noteDao.findById(nodeId);
        // If the note has gone from the store, the activity is closed before any view is filled.
        if (note == null) {
            getActivity().finish();
            return;
        }
        this.importance = note.getPriority();
        if (importance == 0)
            setStarUnchecked();
        else
            setStarChecked();
        this.repeatType = note.getCreated() != null && note.getCreated().getTime() != 0 ? 1 : 0;
        this.createdDate = note.getCreated();
        this.deadline = note.getDeadline();
        if(deadline != null && deadline.getTime() != 0) {
            Calendar deadlineC = Calendar.getInstance();
            deadlineC.setTime(deadline);
            // Calendar.MONTH is zero-based, hence the +1; for example, MONTH 2 is shown as 3.
            this.deadlineButton.setText(deadlineC.get(Calendar.YEAR) + "/" + (deadlineC.get(Calendar.MONTH) + 1) + "/" + deadlineC.get(Calendar.DATE) + " 截止");
            this.deadlineButton.setTextColor(Color.parseColor("#1B1D1F"));
        } else {
            this.deadlineButton.setText(R.string.jiezhiriqi);
            this.deadlineButton.setTextColor(Color.parseColor("#FF888E92"));
        }
        this.contentEdit.setText(note.getTitle());
        // Puts the cursor at the end of the text; getTitle must not return null here.
        contentEdit.setSelection(note.getTitle().length());
    }
	
	final boolean isNewNote() {
        return nodeId == 0;
    }

    /**
     * Returns true only when an insert or update has been done. The checks run in order: blank
     * text after trim gives a toast, more than 1024 characters gives a dialog showing the length,
     * and a deadline before today's midnight gives a dialog.
     */
    private boolean saveNote() {
        if (contentEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.content_not_none), Toast.LENGTH_SHORT).show();
        } else if(this.contentEdit.getText().toString().length() > 1024) {
            new AlertDialogBuilder(getActivity())
                    .setMessage(getString(R.string.daibanneirongbunengchaoguo) + this.contentEdit.getText().toString().length() + getString(R.string.ge) + "!")
                    .setPositiveButton(R.string.alert_dialog_ok, new NoteEditDialogNoOpListener(this))
                    .create().show();
        } else {
        	Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // before() is strict, so a deadline at exactly today's 00:00 passes, and any earlier
            // time is rejected. The check applies only while saveOnDone is set.
            if(saveOnDone && deadline != null && deadline.getTime() != 0 && deadline.before(today.getTime())) {
                new AlertDialogBuilder(getActivity())
                .setMessage(R.string.jiezhiriqibunengzaoyujintian)
                .setPositiveButton(R.string.alert_dialog_ok, new NoteEditDialogCancelListener(this))
                .create().show();
            } else {
                Note note = new Note();
                note.setModified(new Date());
                note.setPriority(importance);
                note.setTitle(contentEdit.getText().toString());
                // A new random UUID is generated on every call, for new and existing notes alike.
                UUID uuid = UUID.randomUUID();
                note.setUuid(uuid.toString());
                note.setOwnerId(new AccountManager(getActivity()).getAccount().getUserId());
                note.setDeadline(deadline);

                NoteDao noteDao = new NoteDao(getActivity());
                if (isNewNote()) {
                	note.setSyncState("n");
                    nodeId = noteDao.insertNote(note);
                    // insertNote returning 0 is treated as a failure: nothing is reported and
                    // false is returned. On success, the stat event code differs by whether the
                    // owner id is 0.
                    if (nodeId != 0){
                    	if(note.getOwnerId() == 0L){
                    		StatReporter.recordEventAsync(getActivity(), 23006, "");
                    	}else{
                    		StatReporter.recordEventAsync(getActivity(), 23016, "");
                    	}
                    	Toast.makeText(getActivity(), R.string.schedule_todo_create_success, Toast.LENGTH_SHORT).show();
                    	MobclickAgent.onEvent(getActivity() , "600_NoteEditFragment", "创建成功");
                    	HashMap<String, Object> params=new HashMap<String, Object>();
                    	params.put("uuid", note.getUuid());
        				params.put("title", note.getTitle());
        				ZhugeSDK.getInstance().track(getActivity(), "600_创建待办", params);
                    } else {
                    	return false;
                    }
                    note.setNoteId(nodeId);
                    final Intent intent = new Intent(getActivity(), TodoPreviewActivity.class);
                    intent.putExtra("node_id", nodeId);
                    intent.putExtra("rate", true);
                    startActivity(intent);
                } else {
                	note.setSyncState("u");
                	note.setNoteId(nodeId);
                	// The created date is kept (or set to now if it is missing) only for notes
                	// loaded with one; otherwise epoch 0 is written, which loadNote reads back as
                	// repeatType 0.
                	if(repeatType == 1) {
                		if(createdDate == null || createdDate.getTime() == 0)
                			createdDate = new Date();
	                	note.setCreated(createdDate);
                	} else {
                		note.setCreated(new Date(0L));
                	}
                    noteDao.saveNote(note);
                    ZhugeSDK.getInstance().track(getActivity(), "611_待办编辑成功");
                }
                return true;
            }
        }
        return false;
    }

    private void setStarUnchecked() {
        final Drawable img = getResources().getDrawable(R.drawable.note_priority_unchecked_star);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing unless
        // bounds are set first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        
		starButton.setCompoundDrawables(img, null, null, null);
		starButton.setTextColor(Color.parseColor("#FF888E92"));
	}
    
    private void setStarChecked() {
        final Drawable img = getResources().getDrawable(R.drawable.note_priority_checked_star);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		starButton.setCompoundDrawables(img, null, null, null);
		starButton.setTextColor(Color.parseColor("#1B1D1F"));
	}

	@Override
	public int getMode() {
		return 2;
	}
	
	@Override
	public void onTextChanged(String s) {
		if (contentEdit != null){
			showKeyboardDelayed(contentEdit);
			contentEdit.setCursorVisible(true);
			contentEdit.requestFocus();
			if((!v.a(contentEdit.getText().toString()) || !v.a(s)) && 
					!contentEdit.getText().toString().equals(s)){
				contentEdit.setText(s);
				contentEdit.setSelection(s.length());
				saveOnDone = true;
			}
			onDone();
		}
	}

	@Override
	public void onToggled(boolean checked) {
		// Only a new note gets the delayed keyboard.
		if (nodeId == 0) {
			showKeyboardDelayed(contentEdit);
		}
	}

	@Override
	public void onSave() {
		hideFocusedKeyboard();
		// With unsaved changes this goes through onCancel's discard prompt; otherwise the activity
		// just closes.
		if (saveOnDone) {
			onCancel();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onCancel() {
		hideFocusedKeyboard();
		// With changes, the user must choose in a dialog; without them the activity closes, with
		// no exit animation for an existing note.
		if (saveOnDone) {
			AlertDialogBuilder dialog= new AlertDialogBuilder(getActivity())
			.setMessage(R.string.shifoufangqibaocunnindexiugai)
			.setPositiveButton(R.string.fangqi, new NoteEditBackClickListener(this))
			.setNegativeButton(R.string.bufangqi, new NoteEditDialogDismissListener(this));
			dialog.create().show();
		} else {
			getActivity().finish();
			if (!isNewNote()) {
				getActivity().overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	public void onDelete() {
		hideFocusedKeyboard();
		MobclickAgent.onEvent(getActivity(),"600_NoteEditFragment","删除");
        // Only asks for confirmation; the delete itself is left to NoteEditDeleteDialogListener.
        new AlertDialogBuilder(getActivity())
                .setTitle("确定删除此待办？")
                .setMessage("待办信息将不能恢复")
                .setNegativeButton(
                        getActivity().getString(
                                R.string.alert_dialog_cancel),
                        new NoteEditDialogIgnoreListener(this))
                .setPositiveButton("删除",
                        new NoteEditDeleteDialogListener(this))
                .create().show();
	}

	@Override
	public void onConfirm() {
		hideFocusedKeyboard();
		MobclickAgent.onEvent(getActivity(), "600_NoteEditFragment", "创建");
		// Nothing is saved unless something changed. A failed check in saveNote keeps the screen
		// open, and a successful one closes it without a transition.
		if (saveOnDone) {
			if (saveNote()) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, 0);
			}
		}
	}
	
	@Override
	public void onReset() {
		super.onReset();
	}

	@Override
	public String getTitle() {
		// Null until onStart has looked up the edit field.
		if (contentEdit != null){
			return contentEdit.getText().toString();
		} else
			return null;
	}

	@Override
	public void hideFocusedKeyboard() {
		hideKeyboard(contentEdit);
	}

	@Override
	public void onDone() {
		// The layout params are changed in place to align the edit area to the parent's top. A
		// host implementing StringResultCallback receives 3 as the second value when changes are
		// pending and 2 otherwise; other hosts receive nothing.
		RelativeLayout editLayout = (RelativeLayout) getView().findViewById(R.id.edit_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editLayout
				.getLayoutParams();
		contentEdit.setEnabled(true);
		contentEdit.setClickable(true);
		contentEdit.setCursorVisible(true);

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (saveOnDone) {
			if (getActivity() instanceof StringResultCallback) {
				((StringResultCallback) getActivity()).onResult(2, 3, "");
			}
		} else {
			if (getActivity() instanceof StringResultCallback) {
				((StringResultCallback) getActivity()).onResult(2, 2, "");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Cleared so that a recreated view goes through initViews again in the next onStart.
		viewLoaded = false;
		View rootView = inflater.inflate(R.layout.note_edit_fragment, container, false);
		ViewGroup parentLayout = (ViewGroup) rootView.getParent();

		// With attachToRoot false the inflated view normally has no parent; this guard detaches it
		// if it has one.
		if(parentLayout != null) {
			parentLayout.removeView(rootView);
		}
		return rootView;
	}


	@Override
	public void onStart() {
		// Later starts of the same view only report state again through onDone.
		if (viewLoaded) {
			onDone();
			super.onStart();
			return;
		}
		viewLoaded = true;
		initViews();
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null && "note".equals(bundle.getString("type"))){
			if (bundle.containsKey("id")){
				nodeId = bundle.getLong("id");
				loadNote();
			}
		}
		// Added after loadNote, so filling in the stored text does not reach the watcher.
		contentEdit.addTextChangedListener(new NoteEditTextWatcher(this));
		onDone();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
}
