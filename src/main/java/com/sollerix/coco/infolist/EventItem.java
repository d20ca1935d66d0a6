/*
 * Base row model for the info list. Some setter pairs share a field: start time and id both use
 * the same long, and position and icon both use the same int, so the later call wins.
 */
package com.sollerix.coco.infolist;

public class EventItem {
	
	long id;
	int icon;
	String title;
	String subtitle;
	int type;
	int colorIndex;
	String extra;
	boolean checked;
	String summary;

	public int getColorIndex() {
		return colorIndex;
	}
	
	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}
	
	/**
	 * Overwrites the id; getId and getStartTime then return the same value.
	 */
	public void setStartTime(long l) {
		id = l;
	}
	
	/**
	 * Unboxes the Boolean argument, so passing null throws NullPointerException.
	 */
	public void setChecked(Boolean checked) {
		this.checked = checked;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Writes icon, so a later setIcon replaces the position, and a later setPosition replaces the
	 * icon.
	 */
	public void setPosition(int position) {
		this.icon = position;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setType(int type) {
		this.type = type;
		// The adapter reads the row's view type through getColorIndex.
		this.colorIndex = type;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getStartTime() {
		return id;
	}

	public int getPosition() {
		return icon;
	}

	public String getExtra() {
		return extra;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * The row's header text (time, "全天", "待办" ...), shown in the summary view.
	 */
	public void setLabel(String label) {
		summary = label;
	}

	public String getSummary() {
		return summary;
	}
}
