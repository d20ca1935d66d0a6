/*
 * Represents one calendar's settings, built from a server response by parse, which feeds the
 * "calendar" object to applyCalendarJson and the optional "extend" object to the theme, ext,
 * birthday and safe-period setters. New instances start enabled with the birthday and safe-period
 * flags on, created and modified set to now, and a built-in default theme JSON string that a theme
 * in the response replaces. The object moves between Android components as a Parcelable through
 * writeToParcel and CREATOR. isLocal, isWritable, isGoogle and isShared classify the calendar from
 * the primary and public flags and the dataDomain value "google".
 */
package com.sollerix.android.calendar365.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地日历表
 */
public class Calendar365 implements Parcelable {
	long id;
	String syncState; // 同步对应的key字段
	Date created; // 创建时间
	Date modified; // 最后修改时间
	long ownerId;
	String title; // 日历标题
	String location; // 日历位置
	String description; // 日历描述
	String timezone; // 时区
	/**
	 * Together with publicCalendar and dataDomain this decides isLocal and isWritable.
	 */
	boolean primary;
	boolean publicCalendar; // 是否是公共日历
	boolean pubStatusOnly; // 是否只显示忙/闲
	boolean searchable; // 是否可以搜索
	/**
	 * The value "google" marks a Google calendar for isGoogle, isWritable and isLocal; the
	 * comparison is case-sensitive, so "Google" does not match.
	 */
	String dataDomain; // 数据域
	int calendarType; // 日历类型
	int accessType; // 用户对日历的权限
	String uuid; // 日歷在web service中的ID
	String color; // 颜色
	String ext; // 拓展字符串
	/**
	 * birthday and safePeriod are true by default; in parse they can be turned off only through
	 * the extend object, because applyCalendarJson resets both to true.
	 */
	boolean birthday;
	boolean safePeriod;
	String logo; // 日歷圖標Url
	
	
	
	/**
	 * Set to true by the constructor and by every applyCalendarJson call; only setEnabled changes
	 * it afterwards.
	 */
	boolean enabled; // 0 日历不可用,1 日历可用
	// 自定义字段
	String theme =
	"{\"dt\":{\"cls\":\"ff50403b\",\"dx\":1,\"r\":1,\"dy\":1,\"cl\":\"ffffffff\",\"tf\":0,\"sc\":\"33000000\",\"sz\":14},\"nt\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":20},\"ddb\":\"00fafafa\",\"sct\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":15},\"tf\":\"yingxiao.ttf\",\"wkb\":\"00f5f5f5\",\"wdb\":\"00fafafa\",\"ltt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ffa5abb3\",\"tf\":0,\"sc\":\"00000000\",\"sz\":11},\"dkt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff444f5c\",\"tf\":1,\"sc\":\"00000000\",\"sz\":23},\"ddt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff444f5c\",\"tf\":1,\"sc\":\"00000000\",\"sz\":23},\"tdt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ffff6600\",\"tf\":1,\"sc\":\"00000000\",\"sz\":23},\"bgc\":\"00ffffff\",\"st\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":25},\"tbu\":\"http:\\/\\/cdn.example\\/today\\/today_ico_6.png\",\"dkb\":\"00f5f5f5\",\"lkt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ffa5abb3\",\"tf\":0,\"sc\":\"00000000\",\"sz\":11},\"sr\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":25},\"wkt\":{\"cls\":\"ffc2c2c2\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":36},\"tdb\":\"fff5f5f5\",\"mu\":\"http:\\/\\/cdn.example\\/icon\\/1bf4a73d-3662-4456-b67c-9b6ed411abbf.jpg\",\"l\":\"ffffffff\",\"bgn\":\"e750159b-3c3b-43dd-a70d-cfc2bb87b71e.jpg\",\"lst\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff1ba8db\",\"tf\":0,\"sc\":\"00000000\",\"sz\":11},\"v\":0,\"bgu\":\"http:\\/\\/cdn.example\\/pic\\/default\\/e750159b-3c3b-43dd-a70d-cfc2bb87b71e.jpg\",\"sb\":\"fff5f5f5\",\"wdt\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":36},\"dsb\":\"ffff7e21\",\"ldt\":{\"cls\":\"ffffffff\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ffa5abb3\",\"tf\":0,\"sc\":\"00000000\",\"sz\":11},\"ynm\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ffff7e21\",\"tf\":1,\"sc\":\"00000000\",\"sz\":24},\"et\":{\"cls\":\"ffa8a8a8\",\"dx\":0,\"r\":0,\"dy\":0,\"cl\":\"ff4f5b6b\",\"tf\":0,\"sc\":\"00000000\",\"sz\":25}}";

	/**
	 * Example: primary false, public false and dataDomain "google" gives false because isGoogle is
	 * true; with dataDomain null or any other value the result is true.
	 */
	public boolean isLocal() {
		return !isPrimary() && !isPublic() && !isGoogle();
	}
	
	/**
	 * created and modified come from two separate Calendar.getInstance calls, so they can differ
	 * by a few milliseconds.
	 */
	public Calendar365() {
		this.setEnabled(true);
		this.setBirthday(true);
		this.setSafePeriod(true);
		this.setCreated(Calendar.getInstance().getTime());
		this.setModified(Calendar.getInstance().getTime());
	}
	
	/**
	 * Copies fields onto an existing calendar and leaves absent keys untouched. Where a field has
	 * both a snake_case and a camelCase key, the camelCase key is checked second and wins when
	 * both appear: is_public false with public true leaves the calendar public. Only the string
	 * fields other than logo skip JSON null; logo, id, created, modified and the boolean and int
	 * keys are read without that check, so a null or unconvertible value throws JSONException and
	 * stops the rest of the copy.
	 */
	public static void applyCalendarJson(JSONObject calendarJson, Calendar365 calendar) throws JSONException {
		if (calendarJson.has("logo")) {
			calendar.setLogo(calendarJson.getString("logo"));
		}
		if (calendarJson.has("id")) {
			calendar.setId(calendarJson.getLong("id"));
		}
		if (calendarJson.has("sync_state") && !isJsonNull(calendarJson, "sync_state")) {
			calendar.setSyncState(calendarJson.getString("sync_state"));
		}
		if (calendarJson.has("syncState") && !isJsonNull(calendarJson, "syncState")) {
			calendar.setSyncState(calendarJson.getString("syncState"));
		}
		if (calendarJson.has("created")) {
			calendar.setCreated(new Date(calendarJson.getLong("created")));
		}
		if (calendarJson.has("modified")) {
			calendar.setModified(new Date(calendarJson.getLong("modified")));
		}
		if (calendarJson.has("title") && !isJsonNull(calendarJson, "title")) {
			calendar.setTitle(calendarJson.getString("title"));
		}
		if (calendarJson.has("location") && !isJsonNull(calendarJson, "location")) {
			calendar.setLocation(calendarJson.getString("location"));
		}
		if (calendarJson.has("description") && !isJsonNull(calendarJson, "description")) {
			calendar.setDescription(calendarJson.getString("description"));
		}
		if (calendarJson.has("timezone") && !isJsonNull(calendarJson, "timezone")) {
			calendar.setTimezone(calendarJson.getString("timezone"));
		}
		if (calendarJson.has("color") && !isJsonNull(calendarJson, "color")) {
			calendar.setColor(calendarJson.getString("color"));
		}
		if (calendarJson.has("pub_status_only")) {
			calendar.setPubStatusOnly(calendarJson.getBoolean("pub_status_only"));
		}
		if (calendarJson.has("pubStatusOnly")) {
			calendar.setPubStatusOnly(calendarJson.getBoolean("pubStatusOnly"));
		}
		if (calendarJson.has("searchable")) {
			calendar.setSearchable(calendarJson.getBoolean("searchable"));
		}
		if (calendarJson.has("data_domain") && !isJsonNull(calendarJson, "data_domain")) {
			calendar.setDataDomain(calendarJson.getString("data_domain"));
		}
		if (calendarJson.has("dataDomain") && !isJsonNull(calendarJson, "dataDomain")) {
			calendar.setDataDomain(calendarJson.getString("dataDomain"));
		}
		if (calendarJson.has("calendar_type")) {
			calendar.setCalendarType(calendarJson.getInt("calendar_type"));
		}
		if (calendarJson.has("calendarType")) {
			calendar.setCalendarType(calendarJson.getInt("calendarType"));
		}
		if (calendarJson.has("uuid") && !isJsonNull(calendarJson, "uuid")) {
			calendar.setUuid(calendarJson.getString("uuid"));
		}
		if (calendarJson.has("is_public")) {
			calendar.setPublic(calendarJson.getBoolean("is_public"));
		}
		if (calendarJson.has("public")) {
			calendar.setPublic(calendarJson.getBoolean("public"));
		}
		if (calendarJson.has("access_type")) {
			calendar.setAccessType(calendarJson.getInt("access_type"));
		}
		if (calendarJson.has("accessType")) {
			calendar.setAccessType(calendarJson.getInt("accessType"));
		}
		if (calendarJson.has("is_primary")) {
			calendar.setPrimary(calendarJson.getBoolean("is_primary"));
		}
		if (calendarJson.has("primary")) {
			calendar.setPrimary(calendarJson.getBoolean("primary"));
		}
		// These three are reset to true on every call whatever the JSON held, so parse must apply
		// the extend flags after this method for them to take effect.
		calendar.setEnabled(true);
		calendar.setBirthday(true);
		calendar.setSafePeriod(true);
	}
	
	/**
	 * get throws when the key is absent, so this is only called after has.
	 */
	private static boolean isJsonNull(JSONObject data, String key) throws JSONException {
		return JSONObject.NULL == data.get(key) || data.isNull(key);
	}
	
	/**
	 * Requires a "theme" key; getString throws JSONException when it is absent, so parse checks
	 * has first.
	 */
	public static void applyThemeJson(JSONObject extendJson, Calendar365 calendar) throws JSONException {
		calendar.setTheme(extendJson.getString("theme"));
	}
	
	/**
	 * Returns null when the text is not valid JSON or lacks a "calendar" key. If a later step
	 * throws, the exception is printed and the partly filled calendar is still returned: a bad
	 * "modified" value, for example, leaves title and the later fields unset and "extend" unread.
	 */
	public static Calendar365 parse(String response) {
		Calendar365 calendar = null;
		try {
			JSONObject json = new JSONObject(response);
			if (!json.has("calendar"))
				return null;
			calendar = new Calendar365();
			Calendar365.applyCalendarJson(json.getJSONObject("calendar"), calendar);

			if (json.has("extend")) {
				// getJSONObject throws if "extend" is not an object, which ends parsing with the
				// calendar fields already applied.
				JSONObject extendJson = json.getJSONObject("extend");
				if (extendJson.has("theme")) { // theme
					Calendar365.applyThemeJson(extendJson, calendar);
				}
				if (extendJson.has("ext")) { // ext
					calendar.setExt(extendJson.getString("ext"));
				}

				if (extendJson.has("birthday")) { // birthday
					// optBoolean gives false instead of throwing when the value is neither a
					// boolean nor a boolean string, so an unreadable value turns the flag off.
					calendar.setBirthday(extendJson.optBoolean("birthday"));
				}

				if (extendJson.has("safeperiod")) { // safe period
					calendar.setSafePeriod(extendJson.optBoolean("safeperiod"));
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel, which must follow the field order of
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<Calendar365> CREATOR = new Calendar365Creator();

	public long getId() {
		return id;
	}

	public void setCalendarType(int calendarType) {
		this.calendarType = calendarType;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException;
	 * setSafePeriod behaves the same.
	 */
	public void setBirthday(Boolean birthday) {
		this.birthday = birthday;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getTitle() {
		return title;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setSafePeriod(Boolean safePeriod) {
		this.safePeriod = safePeriod;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public void setPublic(boolean isPublic) {
		this.publicCalendar = isPublic;
	}

	public Date getCreated() {
		// A null created date is replaced by the current time and stored, so later calls return
		// that same Date.
		if(this.created == null)
			this.created = new Date();
		return created;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubStatusOnly(boolean pubStatusOnly) {
		this.pubStatusOnly = pubStatusOnly;
	}

	public Date getModified() {
		// Same lazy fill as getCreated: the first call on a null value fixes the time that later
		// calls return.
		if(this.modified == null)
			this.modified = new Date();
		return modified;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public int describeContents() {
		// 0 states that the parcel carries no file descriptors.
		return 0;
	}

	public String getLocation() {
		return location;
	}

	public void setDataDomain(String dataDomain) {
		this.dataDomain = dataDomain;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getDescription() {
		return description;
	}

	public void setSyncState(String syncState) {
		this.syncState = syncState;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public boolean isPublic() {
		return publicCalendar;
	}

	public boolean isPubStatusOnly() {
		return pubStatusOnly;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public String getDataDomain() {
		return dataDomain;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public int getCalendarType() {
		return calendarType;
	}

	public String getSyncState() {
		return syncState;
	}

	public int getAccessType() {
		return accessType;
	}

	public String getColor() {
		return color;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getTheme() {
		return theme;
	}

	public String getLogo() {
		return logo;
	}

	public String getExt() {
		return ext;
	}

	public boolean isBirthday() {
		return birthday;
	}

	public boolean isSafePeriod() {
		return safePeriod;
	}

	/**
	 * The write order is the parcel format, and a reader must consume fields in exactly this
	 * sequence. Booleans go out as int 1 or 0. created and modified are read directly, not through
	 * their lazy getters, so both must be non-null here. logo and ext are not written, so
	 * a parcelled copy lacks them.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(syncState);
		out.writeLong(created.getTime());
		out.writeLong(modified.getTime());
		out.writeLong(ownerId);
		out.writeString(title);
		out.writeString(location);
		out.writeString(description);
		out.writeString(timezone);
		out.writeInt(primary ? 1 : 0);
		out.writeInt(publicCalendar ? 1 : 0);
		out.writeInt(pubStatusOnly ? 1 : 0);
		out.writeInt(searchable ? 1 : 0);
		out.writeString(dataDomain);
		out.writeInt(calendarType);
		out.writeInt(accessType);
		out.writeString(uuid);
		out.writeString(color);
		out.writeInt(enabled ? 1 : 0);
		out.writeString(theme);
		// safePeriod goes out before birthday, the reverse of their declaration order, so a reader
		// must take them in this order.
		out.writeInt(safePeriod ? 1 : 0);
		out.writeInt(birthday ? 1 : 0);
	}

	public boolean isWritable() {
		// Example: a primary calendar with dataDomain null is writable, a primary one with
		// "google" is not, and a calendar that is not primary is not writable whatever its domain.
		return isPrimary() && (getDataDomain() == null || !getDataDomain().equals("google"));
	}

	public boolean isGoogle() {
		return getDataDomain() != null && getDataDomain().equals("google");
	}

	public boolean isShared() {
		// Same value as isPublic; no separate shared flag is stored.
		return isPublic();
	}
}
