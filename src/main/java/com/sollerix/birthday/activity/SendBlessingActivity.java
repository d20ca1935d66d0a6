/*
 * Screen for writing a birthday blessing and sending it by the channel named in the "sendWay"
 * intent extra. onCreate reads that extra, then builds the title bar, the lined editor with its
 * character counter and template button, and the send button. sendBlessing refuses empty text and
 * dispatches on the channel: 0 shares the text through the WeChat SDK, 1 opens an SMS fee dialog,
 * and any other value, including the default 2, does nothing. onActivityResult fills the editor
 * from a chosen template or inserts picked names as mentions. For result code 1, it parses a
 * returned URL and may update the stored account.
 */
package com.sollerix.birthday.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.c;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sollerix.birthday.view.LinedEditText;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendBlessingActivity extends BaseActivity {
	LinedEditText contentEdit;
	TextView inputCharCount;
	/**
	 * Only 0 and 1 match a case in sendBlessing; the default of 2 matches neither.
	 */
	private int sendWay;

	/**
	 * Builds the WeChat transaction id by appending the current millisecond count, so "text"
	 * becomes "text" followed by those digits; a null src yields the digits alone.
	 */
	private String appendTimestamp(String src) {
		if (src == null)
			return String.valueOf(System.currentTimeMillis());
		
		return src + System.currentTimeMillis();
	}
	
	private void loadSendWay() {
		sendWay = getIntent().getIntExtra("sendWay", 2);
	}
	
	private void initViews() {
		initTitleBar();
		initContent();
		initSendButton();
	}

	private void initTitleBar() {
		TextView titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText(R.string.birthday_send_blessing);
		
		Button rightButton = (Button)findViewById(R.id.right_button);
		rightButton.setVisibility(View.INVISIBLE);
		
		ImageView leftButton = (ImageView)findViewById(R.id.left_button);
		leftButton.setOnClickListener(new SendBlessingBackListener(this));
	}

	private void initContent() {
		contentEdit = (LinedEditText)findViewById(R.id.content);
		contentEdit.setLineColor(Color.WHITE);
		inputCharCount = (TextView)findViewById(R.id.input_char);
		// The watcher is attached before the default text is set, so setting that text fires
		// BlessingTextWatcher and the counter moves off its initial 0.
		inputCharCount.setText(getString(R.string.birthday_input_char,
				0));
		contentEdit.addTextChangedListener(new BlessingTextWatcher(this));
		contentEdit.setText(R.string.birthday_to_any_one_default);
		
		Button templateButton = (Button)findViewById(R.id.blessing_template);
		templateButton.setOnClickListener(new OpenBlessingTemplateListener(this));
		
		Button weiboButton = (Button)findViewById(R.id.blessing_at);
		weiboButton.setVisibility(View.GONE);
	}

	private void initSendButton() {
		Button sendButton = (Button)findViewById(R.id.send_button);
		sendButton.setOnClickListener(new SendBlessingClickListener(this));
	}
	
	final void sendBlessing() {
		String content = contentEdit.getText().toString();
		// Empty text stops here with a toast; text made only of spaces still passes.
		if (content == null || content.equals("")) {
			Toast.makeText(this, R.string.birthday_send_content_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (sendWay) {
		case 0:
			sendToWeixin();
			break;
		case 1:
			sendBySms();
			break;
		}
	}
	
	private void sendToWeixin() {
		String content = contentEdit.getText().toString();
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);

		// Without the WeChat app, nothing is sent; the dialog's buttons go to
		// WeixinInstallConfirmListener and WeixinInstallCancelListener.
		if (!api.isWXAppInstalled()) {
			new AlertDialogBuilder(this)
					.setTitle(R.string.birthday_share_weixin)
					.setMessage(R.string.birthday_weixin_not_installed)
					.setPositiveButton(R.string.alert_dialog_ok,
							new WeixinInstallConfirmListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel,
							new WeixinInstallCancelListener(this)).create()
					.show();
		} else {
			LogUtil.printConsole("try to register to WX");
			// If registration fails, the method ends silently with nothing sent and no message to
			// the user.
			boolean isSucceed = api.registerApp("YOUR_WEIXIN_APP_ID");
			if (isSucceed) {
				LogUtil.printConsole("registered to WX");
				WXTextObject textObject = new WXTextObject();
				textObject.text = content;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObject;
				// The same text serves as both the media object and the message description.
				msg.description = content;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = appendTimestamp("text");
				req.message = msg;
				// The result only says whether the request was handed to the SDK; it is logged and
				// not shown to the user.
				boolean success = api.sendReq(req);
				LogUtil.printConsole("send to WX res : " + success);
			}
		}
	}

	private void sendBySms() {
		// Nothing is sent here; sending waits for the user to accept the fee notice, whose OK
		// button runs SmsFeeConfirmListener.
		new AlertDialogBuilder(this)
				.setTitle(R.string.birthday_share_sms)
				.setMessage(R.string.birthday_sms_expense)
				.setPositiveButton(R.string.alert_dialog_ok,
						new SmsFeeConfirmListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel,
						new NoSmsCancelListener(this))
				.create().show();
	}

	/**
	 * Posts the current editor text through QqWeiboPostTask; the requestCode 4 branch calls it
	 * right after a successful bind.
	 */
	public void sendToWeibo(){
		String content = contentEdit.getText().toString();
		new QqWeiboPostTask(this).execute(new String[]{content});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is -1, so this block and the resultCode 1 block below never both run;
		// requestCode 1 means a template text here and a returned URL there.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				String blessingContentStr = data.getStringExtra("blessingContentStr");
				contentEdit.setText(blessingContentStr);
				break;
			case 2:
				ArrayList<String> weiboFriends = data.getStringArrayListExtra("weiboFriends");
				// Each name is inserted as "@name " at the cursor when the cursor lies inside the
				// text. When the cursor is at the end (start equal to length) or there is no
				// selection (-1), the name is appended.
				for (String name : weiboFriends) {
					int selectionStart = contentEdit.getSelectionStart();
					String insertName = "@" + name + " ";
					if (selectionStart >= 0 && selectionStart < contentEdit.length()) {
						Editable editable = contentEdit.getText();
						editable.insert(selectionStart, insertName);
					}
					else {
						Editable editable = contentEdit.getText();
						editable.append(insertName);
					}
				}
				break;
			}
		}
		
		// Result code 1 carries a "url" extra. Each branch takes values out of it and shows a
		// failure toast when an expected marker or '=' is missing.
		if (resultCode == 1) {
			switch (requestCode) {
			case 1:
					String url = data.getStringExtra("url");
					// lastIndexOf picks the final occurrence of the marker; the value used is
					// whatever follows the first '=' after it.
					int start_idx = url.lastIndexOf("app.example/weibo/m-success.do?");
					if(start_idx == -1){
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
						return;
					}
					url = url.substring(start_idx+"app.example/weibo/m-success.do?".length());
					
					start_idx = url.indexOf('=');
					if(start_idx ==-1){
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
						return;
					}
					url = url.substring(start_idx+1);
					String response = url;
					try {
						// If decoding throws, the raw value is kept.
						response = URLDecoder.decode(url, "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					// URLDecoder turns '+' into a space, so spaces are turned back into '+' before
					// the bytes go to c.b.
					response = response.replace(' ', '+');
					try {
						// Any exception from c.b ends the method with a login-failed toast.
						byte[] b = c.b(response.getBytes());
						response = new String(b);
					} catch (Exception e) {
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
						return;
					}

					String[] pair = response.split(":");
					if(pair!=null && pair.length == 2){
					}else {
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
					}
					break;
			case 2:
				url = data.getStringExtra("url");
				// With no '?', indexOf gives -1 and substring(0) keeps the whole url. Each
				// '&'-separated part that holds '=' splits at its first '=', parts without one are
				// dropped, and a repeated key keeps its last value: "x?a=1&b&a=2" gives {a=2}.
				start_idx = url.indexOf('?');
				String decodedStr = "";
				decodedStr = url.substring(start_idx + 1);
				String[] plist = decodedStr.split("&");

				Map<String, String> params = new HashMap<String, String>();

				for(int i=0;i<plist.length;i++){
					int eqloc = plist[i].indexOf('=');
					if(eqloc!=-1){
						String key = plist[i].substring(0,eqloc);
						String val = plist[i].substring(eqloc+1);
						params.put(key, val);
					}
				}


				// A missing weiboId or screen_name means the bind failed. The other keys are read
				// without a presence check.
				if(!params.containsKey("weiboId") || !params.containsKey("screen_name")){
					Toast.makeText(this, R.string.bind_failed, Toast.LENGTH_LONG).show();
				}else {
					String weiboId = params.get("weiboId");
					String token = params.get("token");
					String tokenSecret = params.get("token_secret");
					String screenName = params.get("screen_name");
					byte[] screenNameDec = screenName.getBytes();
					screenName = c.a(screenNameDec, "UTF-8");
					// The stored account is loaded, its four weibo fields are replaced, and the
					// whole account is saved back.
					AccountManager accountManager = new AccountManager(this);
					AccountInfo accountInfo = accountManager.getAccount();
					accountInfo.setScreenName(screenName);
					accountInfo.setWeiboId(weiboId);
					accountInfo.setWeiboToken(token);
					accountInfo.setWeiboTokenSecret(tokenSecret);
					accountManager.saveAccount(accountInfo);

					Toast.makeText(this, R.string.bind_succeed, Toast.LENGTH_SHORT).show();
				}
				
				break;

				case 3:
					url = data.getStringExtra("url");
					start_idx = url.lastIndexOf("app.example/qt/m-success.do?");
					if(start_idx==-1){
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
						return;
					}
					// Unlike the requestCode 1 branch, this value reaches c.b with no URL decoding
					// and no '+' restoration.
					decodedStr = url.substring(start_idx + "app.example/qt/m-success.do?".length());
					int firstEqIdx = decodedStr.indexOf('=');
					if(firstEqIdx==-1){
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
						return;
					}
					
					String str_to_dec = decodedStr.substring(firstEqIdx+1);
					byte[] b = c.b(str_to_dec.getBytes());
					decodedStr = new String(b);

					pair = decodedStr.split(":");
					if(pair!=null && pair.length == 2){
					}else {
						Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
					}

					break;
					
				case 4:
					url = data.getStringExtra("url");
					start_idx = url.indexOf('?');
					decodedStr = "";
					// Same query parsing as the requestCode 2 branch.
					decodedStr = url.substring(start_idx + 1);
					plist = decodedStr.split("&");

					params = new HashMap<String, String>();

					for(int i=0;i<plist.length;i++){
						int eqloc = plist[i].indexOf('=');
						if(eqloc!=-1){
							String key = plist[i].substring(0,eqloc);
							String val = plist[i].substring(eqloc+1);
							params.put(key, val);
						}
					}

					// Only screen_name is checked for presence before the values are used.
					String screenname = params.get("screen_name");
					if(screenname == null){
						Toast.makeText(this, R.string.bind_failed, Toast.LENGTH_LONG).show();
						break;
					}
					byte[] screenNameEnc = screenname.getBytes();
					screenname = c.a(screenNameEnc, "UTF-8");

					AccountManager accountManager = new AccountManager(this);
					AccountInfo accountInfo = accountManager.getAccount();
					// Only the qt name and qt fields change: the name gets the value returned by
					// c.a, and qt gets the raw weibo_id value, which is null when that key is
					// absent.
					accountInfo.setQtName(screenname);
					accountInfo.setQt(params.get("weibo_id"));
					accountManager.saveAccount(accountInfo);
					
					// After binding, the current blessing is posted at once, before the success
					// toast.
					sendToWeibo();
					Toast.makeText(this, R.string.bind_succeed, Toast.LENGTH_SHORT).show();

					break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_send_blessing);
		loadSendWay();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
