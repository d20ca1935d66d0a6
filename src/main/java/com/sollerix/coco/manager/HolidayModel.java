package com.sollerix.coco.manager;

import java.io.Serializable;

/**
 * Holiday type, name and date. Name and date can be set here but have no getters.
 */
public class HolidayModel implements Serializable {
	/**
	 * Fixed so instances serialized earlier stay readable after field changes.
	 */
	private static final long serialVersionUID = 5072763095609636539L;
	
	private int type;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	private String name;
	
	private String date;
}
