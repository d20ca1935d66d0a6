package com.sollerix.coco.infolist;

import android.content.Intent;

/**
 * A link card with optional labels and launch intent. Visible defaults to false until set.
 */
public class LinkItem extends EventItem {
	
	String label;
	String subLabel;
	String link;
	Intent launchIntent;
	boolean visible;

	public void setLaunchIntent(Intent intent) {
		launchIntent = intent;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSubLabel(String subLabel) {
		this.subLabel = subLabel;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLabel() {
		return label;
	}

	public String getSubLabel() {
		return subLabel;
	}

	public Intent getLaunchIntent() {
		return launchIntent;
	}

	public String getLink() {
		return link;
	}

	public boolean isVisible() {
		return visible;
	}
}
