/*
 * Parcelable list item for a group calendar, passed between Android components. writeToParcel
 * writes six fields in a fixed order and MyGroupCalendarItemCreator reads them back in that same
 * order, so the two must change together. hasNewDynamic is not written, so an item rebuilt from a
 * parcel has it false.
 */
package com.sollerix.coco.groupcalendar.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群日历详情的列表项目实体类
 */
public class MyGroupCalendarItem implements Parcelable{
	String calendarId;
	String title; // 群组名称
	String logo;; // 群组logo
	String description; // 群组描述
	int count; // 群成员个数
	/**
	 * Has no accessors; the creator sets it directly and writeToParcel writes it.
	 */
	int messageCount; // 未读消息个数
	boolean hasNewDynamic;

	public String getCalendarId() {
		return calendarId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	public void setHasNewDynamic(boolean hasNewDynamic) {
		this.hasNewDynamic = hasNewDynamic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 描述的内容
	 */
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * 获取群成员个数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 判断是否有新的动态信息
	 */
	public boolean isHasNewDynamic() {
		return hasNewDynamic;
	}

	@Override
	public String toString() {
		return "MyGroupCalendarItem [calendarID=" + calendarId + ", title="
				+ title + ", logo=" + logo + ", description=" + description
				+ ", count=" + count + ", messageCount=" + messageCount
				+ ", hasNewDynamic=" + hasNewDynamic + "]";
	}

	public static final Parcelable.Creator<MyGroupCalendarItem> CREATOR = new MyGroupCalendarItemCreator();

	/**
	 * 写入数据，序列化流
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readItem mirrors this order and these types; a new field must go in at the same position
		// in both methods.
		dest.writeString(getCalendarId());
		dest.writeString(getTitle());
		dest.writeString(getLogo());
		dest.writeString(getDescription());
		dest.writeInt(getCount());
		dest.writeInt(messageCount);
	}
}
