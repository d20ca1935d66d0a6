/*
 * Lists the reply history of the Umeng default conversation. loadData runs before initViews, so
 * the replies, the contact strings and the circular group and default face bitmaps are ready
 * before FeedbackHisAdapter is created with this activity. For some login modes, the account logo
 * is requested through AccountUtils.loadAccountLogo with a FeedbackHisBitmapCallback. Both
 * circular bitmaps belong to this activity and are recycled in onDestroy.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.BitmapUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackHis extends BaseActivity{

	private Conversation conversation;
	private FeedbackHisAdapter replyAdapter;
	private ListView listView;
	List<Reply> replies = new ArrayList<Reply>();
	Bitmap groupIconBitmap;
	Bitmap defaultFaceBitmap;
	private String contactPhone;
	private String contactQq;
	
	private void loadData(){
		groupIconBitmap = BitmapUtils2.toCircleBitmap(
				((BitmapDrawable)getResources().getDrawable(R.drawable.group_365_icon)).getBitmap(), 
				null, 0, 0);
		conversation = new FeedbackAgent(this).getDefaultConversation();

		UserInfo userInfo = new FeedbackAgent(this).getUserInfo();
		// Phone and QQ stay null when the stored contact map lacks them.
		if(userInfo.getContact() != null){
		if(userInfo.getContact().get("phone") != null){
			contactPhone = userInfo.getContact().get("phone").toString();
		}
		if(userInfo.getContact().get("qq") != null){
			contactQq = userInfo.getContact().get("qq").toString();
		}
		}
		
		replies.addAll(conversation.getReplyList());
		// Only the local copy is reversed, so the conversation's own reply list keeps its order.
		Collections.reverse(replies);
		AccountInfo accountInfo = new AccountManager(this).getAccount();
		String accountType = LoginHelper.getLoginMode(this);
		defaultFaceBitmap = BitmapUtils2.toCircleBitmap(
				((BitmapDrawable)getResources().getDrawable(R.drawable.default_face)).getBitmap(), 
				null, 0, 0);
		// The logo is requested for the "365", "auto" and "wx" login modes, and in any mode when
		// the account was not auto-registered.
		if (accountType.equals("365") || accountType.equals("auto")|| !accountInfo.isAutoReg() || accountType.equals("wx")){
			AccountUtils.loadAccountLogo(this, new FeedbackHisBitmapCallback(this));
		}
	}
	
	private void initViews() {
		setContentView(R.layout.feedback_his);
		((Button)findViewById(R.id.title_text_button)).setText(R.string.fb_see_his_title);
		findViewById(R.id.title_left_button).setOnClickListener(new FeedbackHisCloseListener(this));
		findViewById(R.id.title_right_button).setVisibility(View.INVISIBLE);
		
		listView = (ListView)findViewById(R.id.lv_fb_his);
		replyAdapter  = new FeedbackHisAdapter(this);
		listView.setAdapter(replyAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled checks avoid calling recycle on a bitmap that has already been freed.
		if (!defaultFaceBitmap.isRecycled())
			defaultFaceBitmap.recycle();
		if (!groupIconBitmap.isRecycled())
			groupIconBitmap.recycle();
		super.onDestroy();
	}

	/**
	 * Returns the shorter screen side in pixels: 1080 for a 1080x1920 display, whether it is held
	 * in portrait or landscape.
	 */
	final int getMinScreenSide(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels > metrics.heightPixels)
            return metrics.heightPixels;
        else
            return metrics.widthPixels;
	}
}
