/*
 * A feedback form with a message field, optional phone and QQ contact fields and one optional
 * attached image, backed by the Umeng feedback SDK's default conversation and stored UserInfo.
 * Several places switch the submit button on and off: the text watchers, the contacts restored
 * from UserInfo, and attaching or removing an image in onActivityResult. savedPhone and savedQq
 * keep the restored contacts, so confirmExit can tell whether anything was edited and asks for
 * confirmation if so. Images come back through onActivityResult under request codes 100, 101 and
 * 102.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.UriPathUtils;
import com.sollerix.coco.view.AlertDialogBuilder;

public class Feedback extends BaseActivity {
	
	Uri imageUri;
	String imagePath;
	Button submitButton;
	Conversation conversation;
	EditText contentEdit, phoneEdit, qqEdit;
	UserInfo userInfo;
	private ImageView addImageView;
	final String storageDir = Environment.getExternalStorageDirectory().getPath();
	String savedPhone = "", savedQq = "";
	boolean hasImage = false;

	private void initViews() {
		setContentView(R.layout.feedback);
		((Button)findViewById(R.id.title_text_button)).setText(R.string.fb_title);
		findViewById(R.id.title_left_button).setOnClickListener(new FeedbackRefreshClick(this));
		
		submitButton = (Button)findViewById(R.id.title_right_button);
		submitButton.setText(R.string.fb_commit);
		// Submit starts disabled; below, it is enabled only if a restored phone or QQ value is
		// non-empty.
		setSubmitEnabled(false);
		submitButton.setOnClickListener(new FeedbackSubmitClick(this));
		
		contentEdit = (EditText)findViewById(R.id.et_fb);
		contentEdit.addTextChangedListener(new FeedbackContentWatcher(this));
		TextView tvSeeHis = (TextView)findViewById(R.id.tv_see_his);
		// When the default conversation has no replies, the history link is greyed out and
		// disabled, although its click listener is still attached.
		int replyCount = new FeedbackAgent(this).getDefaultConversation().getReplyList().size();
		if(replyCount <= 0) {
			tvSeeHis.setTextColor(Color.parseColor("#899098"));
			tvSeeHis.setEnabled(false);
		}
		
		tvSeeHis.setOnClickListener(new FeedbackHistoryClick(this));
							
		phoneEdit = (EditText)findViewById(R.id.et_phone_num);
		phoneEdit.addTextChangedListener(new FeedbackPhoneWatcher(this));
		
		qqEdit = (EditText)findViewById(R.id.et_qq_num);
		qqEdit.addTextChangedListener(new FeedbackQqWatcher(this));
		
		userInfo = new FeedbackAgent(this).getUserInfo();
		// A missing UserInfo is replaced with an empty one, so the field is never null once
		// initViews has run.
		if (userInfo == null){
			userInfo = new UserInfo();
		}else if(userInfo.getContact() != null){
			if(userInfo.getContact().get("phone") != null){
				savedPhone = userInfo.getContact().get("phone").toString();
				phoneEdit.setText(userInfo.getContact().get("phone").toString());
				// The isEnabled check skips the call when an earlier step already enabled submit.
				if (savedPhone.length() > 0 && !submitButton.isEnabled())
					setSubmitEnabled(true);
			}
			
			if(userInfo.getContact().get("qq") != null){
				savedQq = userInfo.getContact().get("qq").toString();
				qqEdit.setText(userInfo.getContact().get("qq").toString());
				if (savedQq.length() > 0 && !submitButton.isEnabled())
					setSubmitEnabled(true);
			}
		}
		
		addImageView = (ImageView) findViewById(R.id.iv_add_image);
		addImageView.setOnClickListener(new PhotoPickClick(this));
	}
		
	/**
	 * Colour and enabled state change together, so the title-bar button looks disabled whenever it
	 * cannot be pressed.
	 */
	final void setSubmitEnabled(boolean enabled) {
		if(enabled) {
			submitButton.setTextColor(Color.parseColor("#ffffff"));
			submitButton.setEnabled(true);
		}
		else {
			submitButton.setTextColor(Color.parseColor("#899098"));
			submitButton.setEnabled(false);
		}
	}
	
	final void confirmExit() {
		// The activity closes without a prompt only when the trimmed message is empty, no image is
		// attached, and both contact fields still match the values restored at start; clearing a
		// restored phone number, for example, counts as an edit.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) 
				&& !hasImage  
				&& savedPhone.equals(phoneEdit.getText().toString())
				&& savedQq.equals(qqEdit.getText().toString())) {
			this.finish();
		}else{
			new AlertDialogBuilder(this)
				.setTitle("退出此次编辑？")
				.setMessage("本次编辑的内容将不被保存")
				.setPositiveButton("退出", new FeedbackExitDialogOk(this))
				.setNegativeButton(R.string.alert_dialog_cancel, new FeedbackDialogNoop(this))
				.create()
				.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 101 takes the picked image's URI from data; code 100 reloads from the imageUri
		// already held in the field and does not use data.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null){
            imageUri = data.getData();
            addImageView.setImageBitmap(BitmapUtils2.loadScaledBitmap(this, UriPathUtils.getPathFromUri(this, data.getData())));
            hasImage = true;
            setSubmitEnabled(true);
        }else if (requestCode == 100 && resultCode == RESULT_OK) {
            addImageView.setImageBitmap(BitmapUtils2.loadScaledBitmap(this, UriPathUtils.getPathFromUri(this, imageUri)));
            hasImage = true;
            setSubmitEnabled(true);
        }else if (requestCode == 102 && resultCode == 1001){
        	hasImage = false;
    		addImageView.setImageDrawable(getResources().getDrawable(R.drawable.fb_add_img));
    		if (TextUtils.isEmpty(contentEdit.getText().toString().trim() 
    				+ qqEdit.getText().toString() 
    				+ phoneEdit.getText().toString())){
    			setSubmitEnabled(false);
    		}
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		conversation = new FeedbackAgent(this).getDefaultConversation();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back always goes through confirmExit and is consumed; every other key returns false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			consumed = true;
		}
		return consumed;
	}

}
