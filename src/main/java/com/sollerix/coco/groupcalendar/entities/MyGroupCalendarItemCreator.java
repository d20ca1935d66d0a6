/*
 * Creator behind MyGroupCalendarItem.CREATOR; createFromParcel and newArray hand off to readItem
 * and newItemArray.
 */
package com.sollerix.coco.groupcalendar.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class MyGroupCalendarItemCreator implements Parcelable.Creator{

	/**
	 * Reads four strings and then two ints, matching writeToParcel; messageCount is set directly
	 * because the item has no setter for it.
	 */
	public MyGroupCalendarItem readItem(Parcel source)
	{
		MyGroupCalendarItem mgci=new MyGroupCalendarItem();
		mgci.setCalendarId(source.readString());
		mgci.setTitle(source.readString());
		mgci.setLogo(source.readString());
		mgci.setDescription(source.readString());
		mgci.setCount(source.readInt());
		mgci.messageCount = source.readInt();
		return mgci;
	}
	
	 public MyGroupCalendarItem[] newItemArray(int size) {
	        return new MyGroupCalendarItem[size];
	    }

	@Override
	public MyGroupCalendarItem createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public MyGroupCalendarItem[] newArray(int size) {
		return newItemArray(size);
	}

}
