/*
 * Holds one recipient label and the ordered BlessingTemplate list shown under it;
 * BlessingTemplateAdapter uses the recipient as the group row text and looks up children by
 * position.
 */
package com.sollerix.birthday.activity;

import java.util.ArrayList;
import java.util.List;

class TemplateGroup {
	final BlessingTemplateActivity activity;
	List<BlessingTemplate> blessings;
	String recipient;
	
	public TemplateGroup(BlessingTemplateActivity act) {
		activity = act;
		blessings = new ArrayList<BlessingTemplate>();
	}
	
	void addBlessing(BlessingTemplate bt) {
		blessings.add(bt);
	}
	
	public int getBlessingCount() {
		return blessings.size();
	}
	
	/**
	 * Any index outside 0 to count minus 1 throws IndexOutOfBoundsException.
	 */
	public BlessingTemplate getBlessing(int childPosition) {
		return blessings.get(childPosition);
	}
	
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
	public String getRecipient() {
		return recipient;
	}
}
