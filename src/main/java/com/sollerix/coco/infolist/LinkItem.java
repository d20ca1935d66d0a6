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

	// The picture URL is kept in label, the link URL in subLabel, the content text in link and the
	// ad flag in visible, as the adapter and EventListView read them. The header text goes through
	// EventItem.setLabel.
	public void setPicture(String picture) {
		this.label = picture;
	}

	public void setLinkUrl(String linkUrl) {
		this.subLabel = linkUrl;
	}

	public void setContent(String content) {
		this.link = content;
	}

	public void setIntent(Intent intent) {
		this.launchIntent = intent;
	}

	public void setAd(boolean ad) {
		this.visible = ad;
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
