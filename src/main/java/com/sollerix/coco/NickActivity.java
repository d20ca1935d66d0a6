/*
 * Edits either the nickname or, when the intent's type extra is "mail", an email address in one
 * text field, switching the title and hint to match. onCreate reads the type, defaulting to
 * "nick", before initViews and initNameField use it, so that order is required. In nickname mode
 * the save button starts disabled and NickTextWatcher watches the field. There, Back asks for
 * confirmation when the text differs from the stored nickname. isValidEmail and matchesPattern
 * supply the email check.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickActivity extends BaseActivity {

    Button rightButton;
    EditText nameEdit;
    String oldNickname;
    String editType;

    TextWatcher nameWatcher = new NickTextWatcher(this);

    private void initViews() {
        // Read before the field setup because initNameField copies it into the edit box.
        oldNickname = new AccountManager(this).getAccount().getNickname();

        rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        rightButton.setText("保存");
        // Only nickname mode starts with save disabled and greyed, and turns the left button into
        // a plain cancel label.
        if("nick".equals(editType)) {
            rightButton.setEnabled(false);
            rightButton.setTextColor(Color.parseColor("#899098"));
            leftButton.setBackgroundDrawable(null);
            leftButton.setText("取消");
        }
        rightButton.setOnClickListener(new NickSaveClickListener(this));

        leftButton.setOnClickListener(new NickBackClickListener(this));
        if(editType.equals("mail")){
            TextView textView = (TextView) findViewById(R.id.title_text_button);
            textView.setText("邮箱注册");
        } else {
            TextView textView = (TextView) findViewById(R.id.title_text_button);
            textView.setText("修改昵称");
        }
    }

    /**
     * Runs ShowKeyboardTask once after 500 ms on a Timer thread, then cancels the timer in finally
     * so its thread ends even if the task throws.
     */
    private void showKeyboardDelayed(EditText edit) {
        final Timer timer = new Timer();
        final TimerTask task = new ShowKeyboardTask(this, edit);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 500);
    }

    boolean isValidEmail(String email) {
        if (email == null || email.length() <= 0) {
            return false;
        }
        String regex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        return matchesPattern(regex, email);
    }

    private void initNameField() {
        nameEdit = (EditText) findViewById(R.id.name);

        if(editType.equals("mail")) {
            nameEdit.setText("");
            nameEdit.setHint("请输入邮箱");
        } else {
            nameEdit.setText(oldNickname);
            nameEdit.setHint(getString(R.string.calendar_name_hint));
            // Nicknames are capped at 20 characters by an input filter, while email entry has no
            // cap.
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.setFocusable(true);
        nameEdit.requestFocus();
        showKeyboardDelayed(nameEdit);

        // Email mode removes the watcher rather than adding it, so only nickname edits reach
        // NickTextWatcher.
        if(editType.equals("mail")) {
            nameEdit.removeTextChangedListener(nameWatcher);
        } else {
            nameEdit.addTextChangedListener(nameWatcher);
            int length = (oldNickname==null?0:oldNickname.toString().length());
            int selectionEnd = 20 - length;
        }
    }

    /**
     * Compiles the pattern on every call and requires a full-string match, not a partial find.
     */
    public boolean matchesPattern(String pattern, String str) {
        Pattern p = Pattern.compile(pattern);
        Matcher match = p.matcher(str);
        return match.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nick_layout);
        setResult(RESULT_CANCELED);

        editType = getIntent().getStringExtra("type");
        if(editType == null) {
            editType = "nick";
        }
        initViews();
        initNameField();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        // Key code 4 is the Back key. In nickname mode it is consumed, finishing directly when the
        // text equals the stored nickname and otherwise showing a discard prompt. Other keys, and
        // Back in email mode, get the default handling.
        if((keyCode==4)&&("nick".equals(editType))){
            if(!new AccountManager(NickActivity.this).getAccount().getNickname().equals(nameEdit.getText().toString())){
                new AlertDialogBuilder(this).setTitle(R.string.give_up_edit_or_not).setMessage(R.string.edit_content_no_saved)
                        .setPositiveButton(R.string.account_exit_string, new NickFinishDialogListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel, new NickNoOpDialogListener(this)).create().show();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }
}
