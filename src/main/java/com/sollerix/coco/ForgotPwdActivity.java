/*
 * A password recovery screen with a title bar, a cancel button and an email field; the submit area
 * triggers ForgotPwdSubmitListener. isEmailFilled copies the current input into the email field
 * and returns false, with a toast, when it is empty.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ForgotPwdActivity extends BaseActivity {
	
	String email;
	EditText emailEdit;
	private RelativeLayout submitButton;
	
	/**
	 * This is created during field initialization, so the listener holds this activity before
	 * onCreate runs.
	 */
	View.OnClickListener submitListener = new ForgotPwdSubmitListener(this);


	
	private void initViews(){	
		emailEdit = (EditText)findViewById(R.id.email_edit);
		submitButton = (RelativeLayout)findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(submitListener);
	}


	/**
	 * Only length 0 fails: whitespace such as " " passes, and the address format is not checked.
	 */
	final boolean isEmailFilled(){
		boolean result = true;
		email = emailEdit.getText().toString();
		if(email.length() == 0){
			result = false;
			Toast.makeText(ForgotPwdActivity.this, R.string.alert_empty_email, Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	
	private void setupTitleBar(){
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		((Button)findViewById(R.id.title_text_button)).setText(R.string.find_pwd);
		((Button)findViewById(R.id.title_right_button)).setVisibility(View.GONE);
		Button cancelButton = (Button)findViewById(R.id.title_left_button);
		cancelButton.setOnClickListener(new ForgotPwdCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot);		
		setupTitleBar();
		initViews();
	}

}
