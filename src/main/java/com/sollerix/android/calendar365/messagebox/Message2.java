/*
 * Holds one message-box entry, built from server JSON by fromJson and then adjusted by
 * MessageBoxManager and MessageLoadTask. Flags such as read, pinned, selected and deletable are
 * plain fields. Extra attributes sit in the extend string, a JSON object text that each accessor
 * parses anew on every call. The readers return a default when extend is null, empty, unparseable
 * or lacks the key. setAcceptType and removeStats rewrite extend as a whole, and the manager
 * stores it back under the extend column.
 */
package com.sollerix.android.calendar365.messagebox;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {

	private long id;
	private String title;
	private String summary;
	private Date time;
	private boolean read;
	private boolean pinned = false;
	private boolean selected = false;
	private boolean deletable = false;
	private long calendarId;
	private int type;
	private String extend;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(long calendarId) {
		this.calendarId = calendarId;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * Returns null only for a null argument. Each key is optional, and an absent key leaves its
	 * field at the default. A JSONException, such as a non-numeric id, stops the copying, so the
	 * message comes back holding only the keys read before it, in the order id, calendar_id,
	 * time_stamp, message, type, extend.
	 */
	public static Message2 fromJson(JSONObject jsonObject) {
		Message2 message = null;
		if (jsonObject == null) {
			return message;
		}
		message = new Message2();
		try {
			if (jsonObject.has("id")) {
				message.setId(jsonObject.getLong("id"));
			}
			if (jsonObject.has("calendar_id")) {
				message.setCalendarId(jsonObject.getLong("calendar_id"));
			}
			if (jsonObject.has("time_stamp")) {
				// time_stamp is taken as epoch milliseconds, as Date(long) expects.
				message.setTime(new Date(jsonObject.getLong("time_stamp")));
			}
			if (jsonObject.has("message")) {
				message.setTitle(jsonObject.getString("message"));
			}
			if (jsonObject.has("type")) {
				message.setType(jsonObject.getInt("type"));
			}
			if (jsonObject.has("extend")) {
				message.setExtend(jsonObject.getString("extend"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	public String getUrl() {
		String url = null;
		if (extend == null || extend.equals("")) {
			return url;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("url")) {
				url =json.getString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	public String getVerifyMsg() {
		String verifyMsg = null;
		if (extend == null || extend.equals("")) {
			return verifyMsg;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("verify_msg")) {
				verifyMsg = json.getString("verify_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verifyMsg;
	}

	/**
	 * Defaults to 1 when open_with is absent; for example, extend {"url":"u"} gives 1.
	 */
	public int getOpenWith() {
		int openWith = 1;
		if (extend == null || extend.equals("")) {
			return openWith;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("open_with")) {
				openWith = json.getInt("open_with");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return openWith;
	}
	
	/**
	 * Merges accept_type into the existing extend object and keeps its other keys. A null or empty
	 * extend starts from an empty object, so setAcceptType(2) yields {"accept_type":2}. If extend
	 * does not parse, the exception is printed and extend stays unchanged.
	 */
	public void setAcceptType(int type) {
		try {
			JSONObject json;
			if (extend != null && !extend.equals("")) {
				json = new JSONObject(extend);
			} else {
				json = new JSONObject();
			}
			json.put("accept_type", type);
			extend = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getAcceptType() {
		// -1 is returned whenever no accept_type can be read.
		int acceptType = -1;
		if (extend == null || extend.equals("")) {
			return acceptType;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("accept_type")) {
				acceptType = json.getInt("accept_type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return acceptType;
	}

	public String getScheduleUuid() {
		// Unlike the other string readers, this returns an empty string rather than null when the
		// key is missing.
		String uuid = "";
		if (extend == null || extend.equals("")) {
			return uuid;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("schedule_uuid")) {
				uuid = json.getString("schedule_uuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uuid;
	}

	public boolean hasStats() {
		boolean hasStats = false;
		if (extend == null || extend.equals("")) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(extend);
			hasStats = json.has("stats");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hasStats;
	}

	/**
	 * extend is rewritten only when stats is present, so a message without it keeps its exact
	 * text.
	 */
	public void removeStats() {
		if (extend == null || extend.equals("")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(extend);
			if (json.has("stats")) {
				json.remove("stats");
				extend = json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
