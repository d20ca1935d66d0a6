/*
 * Asks the server to grant permission for one group message and reports the outcome with a toast.
 * runInBackground posts the request and turns the JSON reply into a Boolean. On success, onResult
 * also appends the message id to the comma-separated list kept in GroupMsgMidPrefs.
 */
package com.sollerix.coco.receiver;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.g.GroupMsgMidPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GrantPermissionTask extends
		DialogTask<Void, Void, Boolean> {
	final GroupMsgReceiver receiver;
	Context taskContext;
	long messageId;
	public GrantPermissionTask(GroupMsgReceiver receiver, Context context,long messageId) {
		super(context);
		this.receiver=receiver;
		this.taskContext = context;
		this.messageId = messageId;

		// The dialog text is set at construction, before the task runs.
		setMessageRes(R.string.searching_calendar_apply_to_join);
	}

	private boolean grantPermission(){
		String url = "http://api.planner.example/coco/grantPermission.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request carries the message id and the screen width and height, each sent as text.
		params.add(new NameValuePair("messageID", String.valueOf(messageId)));
		params.add(new NameValuePair("w",CocoApp.screenWidth+""));
		params.add(new NameValuePair("h",CocoApp.screenHeight+""));

		String json = HttpRequestUtil.httpPostAuth(taskContext, url, params);
		boolean success =false;
		// A null, empty or unparsable reply, or one whose state is not "ok" (compared ignoring
		// case), leaves success false.
		if(json!=null && !json.equals("")){
			try {
				JSONObject obj = new JSONObject(json);
				if(obj.has("state") && obj.getString("state").equalsIgnoreCase("ok"))
					success=true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	@Override
	protected Boolean runInBackground(Void... params) {
		return grantPermission();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		// A null result counts as failure, so only an explicit true takes the success branch.
		if(result!=null && result){
			GroupMsgMidPrefs prefs=new GroupMsgMidPrefs(taskContext);
			// Adds the id after a comma, e.g. a stored "12" and messageId 34 become "12,34".
			prefs.setMid(prefs.getMid()+","+messageId);
			Toast.makeText(taskContext,
					R.string.grantsuccessfully,
					Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(taskContext, R.string.grantfailed,
					Toast.LENGTH_SHORT).show();
		}

	}
}
