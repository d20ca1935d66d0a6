package com.sollerix.coco.infolist;

/**
 * Selected and enabled both default to false.
 */
public class SwitchItem extends EventItem {

	boolean selected;
	boolean enabled;
	String caption;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * The note's id, kept as the item id.
	 */
	public long getNodeId() {
		return getId();
	}
}
