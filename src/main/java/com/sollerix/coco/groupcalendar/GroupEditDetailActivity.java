/*
 * Edits one text of a shared calendar, its name or its description, as chosen by the "tag" extra.
 * onCreate reads the id, starting text and type, then sets up the title bar with a disabled save
 * button and the edit box with a matching length limit and a TitleTextWatcher. Save runs local
 * checks in saveEdit before starting SensitiveWordCheckTask. Back with changeFlag not -1 asks
 * before discarding.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.regex.Pattern;

public class GroupEditDetailActivity extends BaseActivity {
    long id;
    private String originalText = "";
    String editType = "";
    EditText editText;
    Button saveButton;
    /**
     * -1 counts as unchanged; onKeyDown asks for confirmation only for other values.
     */
    int changeFlag = -1;

    /**
     * "title" is capped at 15 characters and "description" at 100 and made multi-line. Any other
     * type gets no filter, though the watcher is still attached.
     */
    private void setupEditText() {
        editText = (EditText)findViewById(R.id.edit);
        editText.setText(originalText);
        // Puts the cursor after the existing text.
        editText.setSelection(originalText.length());
        if(editType.equals("title")){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            editText.setTextColor(Color.parseColor("#000000"));
        } else if(editType.equals("description")){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            editText.setSingleLine(false);
            editText.setTextColor(Color.parseColor("#888e92"));
        }
        editText.addTextChangedListener(new TitleTextWatcher(this));
    }

    private void setupTitleBar(){
        saveButton = (Button)findViewById(R.id.title_right_button);
        Button leftButton = (Button)findViewById(R.id.title_left_button);
        Button titleButton = (Button)findViewById(R.id.title_text_button);
        saveButton.setText("保存");
        saveButton.setTextColor(Color.parseColor("#888e92"));
        // Save starts disabled and grey, and this method never enables it.
        saveButton.setEnabled(false);
        leftButton.setOnClickListener(new SaveOrBackClickListener(this));
        saveButton.setOnClickListener(new SaveTitleClickListener(this));
        if(editType.equals("title")){
            titleButton.setText("修改共享日历名称");
        } else if(editType.equals("description")){
            titleButton.setText("修改共享日历简介");
        }
    }

    /**
     * Trims the input, then rejects empty text or text over the type's limit with a toast and
     * returns. Only text that passes reaches SensitiveWordCheckTask. An unknown type returns with
     * no message. The 15 and 100 limits match the input filters set in setupEditText.
     */
    final void saveEdit() {
        Pattern p = Pattern.compile("[π&`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]");
        String editString = editText.getText().toString().trim();
        if(editType.equals("title")){
            if(editString == null || editString.equals("")){
                Toast.makeText(this, R.string.calendar_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            p.matcher(editString);
            if (editString.trim().length() > 15) {
                Toast.makeText(this, R.string.calendar_name_max, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if(editType.equals("description")){
            if(editString == null || editString.equals("")){
                Toast.makeText(this, R.string.calendar_signature_empty, Toast.LENGTH_SHORT).show();
                return;
            } else if (editString.trim().length() > 100) {
                Toast.makeText(this, R.string.calendar_signature_max, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            return;
        }

        // The task receives this activity twice, once as its context and once as the owner it
        // reports to.
        SensitiveWordCheckTask task = new SensitiveWordCheckTask(this, this);
        task.execute2();
    }

    /**
     * Confirming runs ExitDialogListener; cancel has no listener and only closes the dialog.
     */
    final void showDiscardDialog() {
        new AlertDialogBuilder(this)
                .setMessage("确定不保存此次编辑吗？").setMessageColor(Color.parseColor("#1b1d1f")).setMessageSize(18)
                .setPositiveButton(R.string.ok, new ExitDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_edit_detail_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Long.MIN_VALUE marks a missing id, which closes the activity before any view is set
            // up.
            id = intent.getLongExtra("id", Long.MIN_VALUE);
            originalText = intent.getStringExtra("text");
            editType = intent.getStringExtra("tag");
            if (id == Long.MIN_VALUE) {
                finish();
                return;
            }
        }
        setupTitleBar();
        setupEditText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key opens one dialog at most.
        // Returning true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (changeFlag != -1) {
                showDiscardDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
