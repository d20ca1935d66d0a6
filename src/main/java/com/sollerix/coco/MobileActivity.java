/*
 * Phone-number login screen. initViews wires the login button and forgot-password link to their
 * listeners, and validateInput reports the first problem with the typed phone and password. A
 * successful result for request code 2 carries a phone and password and starts LoginTask2 behind a
 * progress dialog. onCreate sets RESULT_CANCELED, and Back simply finishes.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MobileActivity extends BaseActivity {

    private RelativeLayout loginButton;

    String networkType = "unknown";

    long loginStartTime;
    long loginEndTime;

    EditText accountText;
    EditText passwordText;

    View.OnClickListener forgotClickListener = new RecoverOptionsClickListener(this);

    View.OnClickListener loginClickListener = new LoginClickListener(this);

    private TextView forgotLink;

    private void initViews() {
        loginButton = (RelativeLayout) findViewById(R.id.login_button);
        loginButton.setOnClickListener(loginClickListener);

        passwordText = (EditText) findViewById(R.id.password_text);
        accountText = (EditText) findViewById(R.id.account_text);

        forgotLink = (TextView) findViewById(R.id.forgot_link);
        forgotLink.setOnClickListener(forgotClickListener);
    }

    /**
     * Returns null when the input is acceptable, otherwise the message for the first failing
     * check: empty phone, empty password, then a password length outside 6 to 20. For example, a
     * 5-character password gives alert_invalid_password, while a 20-character one passes.
     */
    final String validateInput() {
        String account = accountText.getText().toString();
        String password = passwordText.getText().toString();

        if(account.length() == 0) {
            return getString(R.string.phone_hint);
        }
        else if(password.length() == 0) {
            return getString(R.string.password_missing);
        }
        else if (password.length() < 6 || password.length() > 20) {
            return getString(R.string.alert_invalid_password);
        }
        return null;
    }

    private void initTitleBar() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Button textButton = (Button) findViewById(R.id.title_text_button);
        textButton.setText(getString(R.string.phone_login_text));

        findViewById(R.id.title_right_button).setVisibility(View.GONE);
        findViewById(R.id.title_left_button).setOnClickListener(new HideKeyboardClickListener(this));
    }

    final void closeActivity() {
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK reads the child's phone and password extras; all
        // other results are ignored.
        if(requestCode == 2) {
            if(resultCode == RESULT_OK) {
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");
                new LoginTask2(this, this).setTitleRes(R.string.please_wait).setMessageRes(R.string.loading).setIndeterminate(true).execute(new String[] {phone, password});
            }
        }
    }

    /**
     * Back goes through closeActivity, which only finishes, so the RESULT_CANCELED set in onCreate
     * stands unless other code changes it.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_layout);
        setResult(RESULT_CANCELED);

        initTitleBar();
        initViews();
    }
}
