/*
 * Provides a password-change screen. initViews wires three labelled input rows (old, new and
 * confirm), shows the current account name when the stored account has a positive user id, and
 * gives the confirm button a listener built with this activity. validateInput reads the three
 * fields into package-private strings. It returns true when every rule passes. Otherwise it shows
 * one hint dialog for the first rule that fails and returns false. Same-package classes can then
 * read oldPassword, newPassword and confirmPassword after a true result. The activity result
 * starts as RESULT_CANCELED.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.regex.Pattern;

public class CalendarAccountEdit extends BaseActivity {
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    String newPassword;
    String oldPassword;
    String confirmPassword;

    private void initViews() {
        // Leaving via back or the title button reports cancelled unless another result is set
        // later.
        setResult(RESULT_CANCELED);
        // Each row is a copy of the same included layout, so input_text and label_text are looked
        // up inside each row container.
        oldPwdInput = (EditText) findViewById(R.id.old_pwd_layout).findViewById(R.id.input_text);
        newPwdInput = (EditText) findViewById(R.id.new_pwd_layout).findViewById(R.id.input_text);
        confirmPwdInput = (EditText) findViewById(R.id.confirm_pwd_layout).findViewById(R.id.input_text);

        ((TextView) findViewById(R.id.old_pwd_layout).findViewById(R.id.label_text)).setText(R.string.old_pwd);
        ((TextView) findViewById(R.id.new_pwd_layout).findViewById(R.id.label_text)).setText(R.string.new_pwd);
        ((TextView) findViewById(R.id.confirm_pwd_layout).findViewById(R.id.label_text)).setText(R.string.confirm_pwd);

        oldPwdInput.setHint(R.string.please_enter_old_pwd);
        newPwdInput.setHint(R.string.please_enter_new_pwd);
        // The old password is shown as readable single-line text. The new and confirm fields below
        // are masked by PasswordTransformationMethod.
        oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        oldPwdInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());

        confirmPwdInput.setHint(R.string.please_enter_confirm_pwd);
        newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        setResult(RESULT_CANCELED);
        initTitleBar();
        showCurrentAccount();
        initConfirmButton();
    }

    /**
     * \w in the pattern also matches '_', which is why the contains check runs first. For example,
     * "ab12" passes, "ab_12" fails before the regex, and "a" fails the {2,20} length.
     */
    private boolean isValidPassword(String password) {
        if (password.contains("_"))
            return false;

        // 2 to 20 CJK characters, letters or digits; underscores are rejected above
        String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,20}$";
        return Pattern.compile(regex).matcher(password).matches();
    }

    private void initTitleBar() {
        Button titleButton = (Button) findViewById(R.id.title_text_button);
        titleButton.setText("\u4fee\u6539\u8d26\u53f7\u5bc6\u7801");
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new CalendarAccountEditFinishListener(CalendarAccountEdit.this));
    }

    private void showCurrentAccount() {
        AccountManager accountManager = new AccountManager(this);
        AccountInfo account = accountManager.getAccount();

        // Only a positive user id counts as logged in. Otherwise the account label keeps whatever
        // the layout gives it.
        if (account.getUserId() > 0) {
            TextView accountName = (TextView) findViewById(R.id.account);
            accountName.setText(getString(R.string.current_account) + account.getAccountName());
        }
    }

    private void initConfirmButton() {
        Button confirmButton = (Button) findViewById(R.id.confirm_layout);
        confirmButton.setOnClickListener(new ChangePasswordClickListener(CalendarAccountEdit.this));
    }


    /**
     * The checks run in order: the three emptiness checks, then length and character rules, then
     * equality. The first failure shows its dialog, and the method falls through to return false.
     * The length check (6 to 20) is stricter than the regex minimum of 2, so 6 to 20 is the
     * effective range. The old password is only checked for being non-empty. For example, new
     * "abc123" with confirm "abc124" passes the length and regex checks, then fails equals, so the
     * mismatch dialog appears.
     */
    final boolean validateInput() {
        oldPassword = oldPwdInput.getText().toString();
        newPassword = newPwdInput.getText().toString();
        confirmPassword = confirmPwdInput.getText().toString();
        if (oldPassword.length() == 0) {
            final AlertDialogBuilder dialog = new AlertDialogBuilder(CalendarAccountEdit.this);
            dialog.setTitle(R.string.hint).setMessage(R.string.old_pwd_no_be_null).setPositiveButton(R.string.alert_dialog_ok, new OldPwdEmptyDialogListener(CalendarAccountEdit.this)).create().show();
        } else if (newPassword.length() == 0) {
            final AlertDialogBuilder dialog = new AlertDialogBuilder(CalendarAccountEdit.this);
            dialog.setTitle(R.string.hint).setMessage(R.string.new_pwd_no_be_null).setPositiveButton(R.string.alert_dialog_ok, new NewPwdEmptyDialogListener(CalendarAccountEdit.this)).create().show();
        } else if (confirmPassword.length() == 0) {
            final AlertDialogBuilder dialog = new AlertDialogBuilder(CalendarAccountEdit.this);
            dialog.setTitle(R.string.hint).setMessage(R.string.confirm_pwd_no_be_null).setPositiveButton(R.string.alert_dialog_ok, new ConfirmPwdEmptyDialogListener(CalendarAccountEdit.this)).create().show();
        } else if (newPassword.length() < 6 || newPassword.length() > 20
                || confirmPassword.length() < 6 || confirmPassword.length() > 20
                || !isValidPassword(confirmPassword) || !isValidPassword(newPassword)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(CalendarAccountEdit.this);
            dialog.setTitle(R.string.hint).setMessage(R.string.case_sensitive).setPositiveButton(R.string.alert_dialog_ok, new InvalidPwdDialogListener(CalendarAccountEdit.this)).create().show();
        } else if (!confirmPassword.equals(newPassword)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(CalendarAccountEdit.this);
            dialog.setTitle(R.string.hint).setMessage(R.string.inconsistent_password).setPositiveButton(R.string.alert_dialog_ok, new PwdMismatchDialogListener(CalendarAccountEdit.this)).create().show();
        } else {
            return true;
        }
        return false;
    }


    /**
     * The layout is set before initViews so its view lookups find the rows.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_edit);
        initViews();
    }
}
