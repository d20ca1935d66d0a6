package com.sollerix.coco.infolist;

/**
 * Base item for the info list. Subclasses add the fields for each card kind.
 */
public class EventItem {
	
	long startTime;
	int position;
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
	
	public void setStartTime(long l) {
		startTime = l;
	}
	
	/**
	 * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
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
	
	public void setPosition(int position) {
		this.position = position;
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
		return startTime;
	}

	public int getPosition() {
		return position;
	}

	public String getExtra() {
		return extra;
	}

	// The id is kept in startTime, the icon resource in position (as the group lists read them).
	public void setId(long id) {
		startTime = id;
	}

	public long getId() {
		return startTime;
	}

	public void setIcon(int icon) {
		position = icon;
	}

	public int getIcon() {
		return position;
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
