package com.sollerix.coco.infolist;

/**
 * Done and important both default to false.
 */
public class SwitchItem extends EventItem {

	boolean done;
	boolean important;
	String caption;

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isImportant() {
		return important;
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
