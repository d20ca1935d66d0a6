/*
 * Hosts the birthday edit fragment declared at R.id.fragment and keeps the title bar in step with
 * it. The fragment reports back through onResult, which sets the title and decides whether a save
 * button shows and which listener the back button uses. Pressing back asks the fragment to save.
 * onResume refreshes the fragment's action bar.
 */
package com.sollerix.birthday.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.BaseFragmentActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.fragment.AllEditFragmentBase;
import com.sollerix.coco.fragment.BirthEditFragment;
import com.sollerix.coco.fragment.StringResultCallback;

public class EditBirthdayActivity extends BaseFragmentActivity implements StringResultCallback{
	
	View.OnClickListener backClickListener = new EditBackListener(this);
	/**
	 * Assumes the fragment in the layout is an AllEditFragmentBase. onResume casts it further to
	 * BirthEditFragment.
	 */
	final AllEditFragmentBase getEditFragment() {
		return (AllEditFragmentBase) getSupportFragmentManager().findFragmentById(R.id.fragment);
	}
	@Override
	public void onResult(int requestCode, int resultCode, String returnString) {
		// The title bar changes only when the top layout exists. A null returnString falls back to
		// the create-birthday title.
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.top_layout);
		if (topLayout != null){
			TextView mTitleTxt = (TextView)topLayout.findViewById(R.id.title_text);
			if(returnString != null)
				mTitleTxt.setText(returnString);
			else
				mTitleTxt.setText(R.string.birthday_create_birthday);
			Button saveBtn = (Button)EditBirthdayActivity.this.findViewById(R.id.right_button);
			saveBtn.setVisibility(View.INVISIBLE);
			ImageView backBtn = (ImageView)topLayout.findViewById(R.id.left_button);
			// Codes 1 and 2 show the save button and give back the leftButtonListener. Any other
			// code removes the button with GONE and gives back backClickListener.
			switch (resultCode) {
			case 1:
			case 2:
				saveBtn.setVisibility(View.VISIBLE);
				saveBtn.setText("保存");
				saveBtn.setOnClickListener(saveClickListener);
				backBtn.setOnClickListener(leftButtonListener);
				break;
			default:
				saveBtn.setVisibility(View.GONE);
				backBtn.setOnClickListener(backClickListener);
				break;
			}
		}
	}
	View.OnClickListener saveClickListener = new EditConfirmClickListener(this);
	View.OnClickListener leftButtonListener = new EditSaveListener(this);
	View.OnClickListener otherClickListener = new EditDeleteListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_edit_birthday);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			getEditFragment().onSave();	
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		((BirthEditFragment)getEditFragment()).updateActionBar();
	}
}
