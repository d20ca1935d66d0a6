package com.sollerix.coco.infolist;

import android.content.Intent;

/**
 * A link card with optional labels and launch intent. The ad flag defaults to false until set.
 */
public class LinkItem extends EventItem {
	
	String pictureUrl;
	String linkUrl;
	String content;
	Intent launchIntent;
	boolean ad;

	public void setLaunchIntent(Intent intent) {
		launchIntent = intent;
	}

	public void setVisible(boolean visible) {
		this.ad = visible;
	}

	// The header text goes through EventItem.setLabel.
	public void setPicture(String picture) {
		this.pictureUrl = picture;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIntent(Intent intent) {
		this.launchIntent = intent;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public void setSubLabel(String subLabel) {
		this.linkUrl = subLabel;
	}

	public void setLink(String link) {
		this.content = link;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public Intent getLaunchIntent() {
		return launchIntent;
	}

	public String getContent() {
		return content;
	}

	public boolean isAd() {
		return ad;
	}
}
