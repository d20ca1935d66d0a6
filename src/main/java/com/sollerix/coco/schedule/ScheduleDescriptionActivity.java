/*
 * Edits a schedule's description, received as the "des" extra. readIntent stores the text and
 * presets a cancelled result. initViews fills the edit box and wires the cancel listener, the save
 * listener and a text watcher, each receiving this activity. The back key is routed through the
 * cancel view's click.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

public class ScheduleDescriptionActivity extends BaseActivity {
    /**
     * @Fields description 描述 class
     */
    private String description;

    EditText summaryEdit;
    boolean changed;

    /**
     * 方法功能说明：读取intent
     *
     */
    private void readIntent() {
        // The result starts as cancelled, so leaving without a later setResult reports cancel to
        // the caller.
        setResult(Activity.RESULT_CANCELED);
        Intent intent = getIntent();
        description = intent.getStringExtra("des");
    }

    /**
     * 方法功能说明：初始化界面
     *
     */
    private void initViews() {
        TextView leftText = (TextView) findViewById(R.id.left_text);
        leftText.setOnClickListener(
                new ScheduleDescriptionBackClickListener(this));
        TextView rightText = (TextView) findViewById(R.id.right_text);
        rightText.setOnClickListener(
                new ScheduleDescriptionSaveListener(this));
        summaryEdit = (EditText) findViewById(R.id.summary_text);
        summaryEdit.setCursorVisible(true);
        // The text is set before the watcher is attached, so loading the description does not
        // trigger it.
        summaryEdit.setText(description);

        // Moves the cursor to the end of the loaded text.
        summaryEdit.setSelection(summaryEdit.getText().length());
        summaryEdit.requestFocus();
        summaryEdit.addTextChangedListener(
                new ScheduleDescriptionTextWatcher(this));

        changed = false;
        rightText.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
        // Save starts grey and unclickable, with changed reset to false.
        rightText.setClickable(false);
    }

    final void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This needs summaryEdit, so initViews must have run first.
            imm.hideSoftInputFromWindow(summaryEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_description_layout);
        readIntent();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves the same as tapping the cancel text.
            findViewById(R.id.left_text).performClick();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
