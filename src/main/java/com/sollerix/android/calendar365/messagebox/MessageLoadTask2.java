/*
 * Loads one batch of messages in the background behind a loading dialog, from a source picked by
 * loadType. The batch comes from the local database, from the server, or is a single built-in
 * recommend entry. Server and built-in messages are written into model.dao first. When the dialog
 * is dismissed, a local batch is appended to model.messages and moves the paging cursor. A server
 * or built-in batch is announced through a broadcast instead. The callback set through setCallback
 * then hears about the start, the finish and the end of the data. setTimestamp and setCallback
 * must be called before the task runs.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取消息数据（本地数据库或服务器，异步方式，带Dialog）
 *
 */
class MessageLoadTask2 extends DialogTask<Integer, Integer, List<Message2>> {

	/**
	 * Server paging cursor, sent as the ts query parameter. It is only read for loadType 2.
	 */
	private long timestamp;
	/**
	 * 1 means a local page, 2 means the server, and 5 means the built-in recommend entry. Any
	 * other value yields a null result.
	 */
	private int loadType;

	private LoadCallback callback;

	/**
	 * Shared with the rest of the message box: supplies context and dao, and holds lastTimestamp
	 * and messages, which dismissDialog updates.
	 */
	final MessageManager model;

	/**
	 * 初始化成员，并设置加载提示文字
	 */
	public MessageLoadTask2(MessageManager model, Context context,int loadType) {
		super(context);
		this.model = model;
		this.loadType = loadType;
		setDialogMessage(R.string.loading);
	}

	/**
	 * Returns null when the response is empty, has no state field, or fails to parse before the
	 * list is created. It returns an empty list when state is not ok, and a partial list if
	 * parsing fails midway.
	 */
	private List<Message2> fetchServerMessages() {
		List<Message2> messages = null;

		String url = "http://server.example/message/getMessageByType.do?ts=" + timestamp + "&msgType=1";
		Log.i("getMessageByType ST: ", "" + timestamp);
		String response = HttpRequestUtil.httpGet(model.context, url);
		if (response != null && !response.equals("")) {
			try {
				JSONObject result = new JSONObject(response);
				if (result.has("state")) {

					messages = new ArrayList<>();
					String state = result.getString("state");
					if (state.equalsIgnoreCase("ok")) {
						if (result.has("messages")) {
							JSONArray ja = new JSONArray(result.getString("messages"));
							for (int i = 0; i < ja.length(); i++) {
								Message2 message = Message2.fromJson(ja
										.getJSONObject(i));
								if (message != null) {
									message.setRead(false);
									// A message whose extend JSON has event 1 sets the GuidePrefs
									// flag and is stored already read. Bad extend JSON only skips
									// this step.
									if(message.getExtend() != null && !message.getExtend().equals("")){
										JSONObject extend;
										try {
											extend = new JSONObject(message.getExtend());
											if(extend.has("event")){
												int event = extend.getInt("event");
												if(event == 1){
													new GuidePrefs(model.context).setMyHuodong(true);
													message.setRead(true);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// Stores by id: a new id is inserted, and an existing one is
									// updated, so a repeated server message is not duplicated.
									if (model.dao.findById(message.getId()) == null) {
										model.dao.insert(message);
									} else {
										model.dao.update(message);
									}
									messages.add(message);
								}
							}
						}
						// Saves the server-supplied nextTS as the cursor for the next server
						// request.
						if (result.has("nextTS")) {
							new MessageStatus(model.context).setMyMessageTimestamp(result.getLong("nextTS"));
						}
						// System messages are always stored already read, unlike the plain
						// messages above, which default to unread.
						if(result.has("sysmsgs")){
							JSONArray ja = new JSONArray(result.getString("sysmsgs"));
							for (int i = 0; i < ja.length(); i++) {
								Message2 message = Message2.fromJson(ja
										.getJSONObject(i));
								if (message != null) {
									message.setRead(true);
									if (model.dao.findById(message.getId()) == null) {
										model.dao.insert(message);
									} else {
										model.dao.update(message);
									}
									messages.add(message);
								}
							}
						}
					}
					// Checked apart from ok: wrongpass shows a not-logged-in toast, and the result
					// is an empty list.
					if(state.equalsIgnoreCase("wrongpass")){
						Toast.makeText(model.context, "未登录账号", Toast.LENGTH_SHORT).show();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return messages;
	}

	/**
	 * Pages of 50: Long.MIN_VALUE in lastTimestamp means no page has been loaded yet, so the
	 * newest 50 are read. Otherwise it reads the 50 before the last loaded time.
	 */
	private List<Message2> loadLocalMessages() {
		if (model.lastTimestamp != Long.MIN_VALUE) {
			return model.dao.queryBefore(model.lastTimestamp, 50);
		} else {
			return model.dao.queryLatest(50);
		}
	}

	@Override
	protected List<Message2> runInBackground(Integer... params) {
		List<Message2> messages = null;
		if (this.loadType == 1) {
			messages = loadLocalMessages();
		} else if (this.loadType == 2) {
			messages = fetchServerMessages();
		} else if (this.loadType == 5) {
			// The recommend entry always has id -1, so the insert-or-update below keeps at most
			// one such row.
			messages = new ArrayList<>();
			Calendar now = Calendar.getInstance();
			Message2 recommendMessage = new Message2();
			recommendMessage.setId(-1);
			recommendMessage.setCalendarId(-5);

			recommendMessage.setType(5);
			recommendMessage.setTitle(model.context.getString(R.string.cal_recommend));
			recommendMessage.setTime(new Date(now.getTimeInMillis()));
			recommendMessage.setRead(false);
			recommendMessage.setSummary("示例应用");
			if (model.dao.findById(-1) == null) {
				model.dao.insert(recommendMessage);
			} else {
				model.dao.update(recommendMessage);
			}
			messages.add(recommendMessage);

		}
		// A null or empty batch skips prepareMessages.
		if(messages!=null&&messages.size()>0){
			model.prepareMessages(messages);
			System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		}
		return messages;
	}
	

	@Override
	protected void showDialog() {
		super.showDialog();
		if(this.callback!=null){
			this.callback.onLoadStart();
		}
	}


	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCallback(LoadCallback callback){
		this.callback=callback;
	}

	@Override
	protected void dismissDialog(List<Message2> result) {
		// For a local batch, the time of the last element becomes the cursor for the next
		// queryBefore page.
		if (result != null) {
			if(result.size()>0) {
				if (this.loadType == 1) {
					model.lastTimestamp = result.get(result.size() - 1)
							.getTime().getTime();
					model.messages.addAll(result);
				}else if (this.loadType == 2||this.loadType==5) {
					List<Long> calendarIds = new ArrayList<Long>();
					List<Long> systemIds = new ArrayList<Long>();
					for (Message2 msg : result) {
						// Type 901 messages are reported by their own id under system, and all
						// others by calendar id under normal. An extra is left out when its list
						// is empty.
						if (msg.getType() == 901) {
							systemIds.add(msg.getId());
						} else {
							calendarIds.add(msg.getCalendarId());
						}
					}
					Intent intent = new Intent("coco.action.message.update");
					intent.putExtra("type", this.loadType);
					if (calendarIds.size() > 0) {
						long[] ids = new long[calendarIds.size()];
						for (int i = 0; i < calendarIds.size(); i++) {
							ids[i] = calendarIds.get(i);
						}
						intent.putExtra("normal", ids);
					}
					if (systemIds.size() > 0) {
						long[] ids = new long[systemIds.size()];
						for (int i = 0; i < systemIds.size(); i++) {
							ids[i] = systemIds.get(i);
						}
						intent.putExtra("system", ids);
					}
					model.context.sendBroadcast(intent);
				}
			}

		}
		if(this.callback!=null){
			// Success means only a non-null result, so an empty list still counts as a successful
			// load.
			this.callback.onLoadFinished(result!=null);
		}
		// Fewer than 50 results marks the end of the data for every load type. For example, 12
		// messages call onNoMoreData, while exactly 50 do not.
		if(this.callback!=null&&result!=null&&result.size()<50){
			if(this.callback!=null){
				this.callback.onNoMoreData();
			}
		}
		super.dismissDialog(result);

	}
}
