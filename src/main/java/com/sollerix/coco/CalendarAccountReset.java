/*
 * Provides an account and password entry screen. It has two right-aligned input rows, with the
 * password shown as plain single-line text, and a confirm button whose listener is built with this
 * activity. validateInput copies both fields into package-private strings. It returns true only
 * when the account has 2 to 20 characters, the password has 6 to 20, and both satisfy the same
 * character rule. Unlike the password-change screen, it shows no dialog when a check fails.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class CalendarAccountReset extends BaseActivity {
    private EditText accountInput;
    private EditText passwordInput;
    String accountText;
    String passwordText;

    private void initViews() {
        // The result stays cancelled unless something sets it later, for example after a
        // successful confirm.
        setResult(RESULT_CANCELED);
        accountInput = (EditText) findViewById(R.id.account_layout).findViewById(R.id.input_text);
        accountInput.setGravity(Gravity.RIGHT);
        passwordInput = (EditText) findViewById(R.id.password_layout).findViewById(R.id.input_text);
        passwordInput.setGravity(Gravity.RIGHT);

        ((TextView) findViewById(R.id.account_layout).findViewById(R.id.label_text)).setText(R.string.account);
        ((TextView) findViewById(R.id.password_layout).findViewById(R.id.label_text)).setText(R.string.psw);

        accountInput.setHint(R.string.please_enter_account);
        passwordInput.setHint(R.string.please_enter_pwd);
        // The visible-password type plus the single-line transformation leaves the password
        // readable as it is typed.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());

        
        
        initTitleBar();
        initConfirmButton();
    }

    /**
     * Uses the same rule as the password check in CalendarAccountEdit: an underscore fails
     * immediately, because \w would otherwise accept it.
     */
    private boolean isValidInput(String input) {
        if(input.contains("_"))
            return false;
        // 2 to 20 CJK characters, letters or digits; underscores are rejected above
        String loginIdRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,20}$";
        return Pattern.compile(loginIdRegex).matcher(input).matches();
    }

    private void initTitleBar() {
        Button titleButton = (Button) findViewById(R.id.title_text_button);
        titleButton.setText(R.string.account_edit);
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new CalendarAccountResetFinishListener(CalendarAccountReset.this));
    }

    private void initConfirmButton() {
        Button confirmButton = (Button) findViewById(R.id.confirm_layout);
        confirmButton.setOnClickListener(new CalendarAccountResetClickListener(CalendarAccountReset.this));
    }


    /**
     * For example, account "bob" with password "pass12" returns true. Account "b" fails the first
     * length check, and password "pass 12" fails the regex because a space is outside the allowed
     * class. The regex's own 2-character minimum only matters for the account, since the password
     * already needs 6.
     */
    final boolean validateInput() {
        passwordText = passwordInput.getText().toString();
        accountText = accountInput.getText().toString();
        if (accountText.length() < 2 || accountText.length() > 20) {
            return false;
        } else if (passwordText.length() < 6 || passwordText.length() > 20) {
            return false;
        } else if (!isValidInput(passwordText) || !isValidInput(accountText)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * The layout must be set before initViews looks up account_layout and password_layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_reset);
        initViews();
    }
}
