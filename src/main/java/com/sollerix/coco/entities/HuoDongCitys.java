/*
 * Serializable wrapper that holds a list of cities with desc and state strings, filled either by
 * the full constructor or by setters.
 */
package com.sollerix.coco.entities;

import java.io.Serializable;
import java.util.List;

public class HuoDongCitys implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * The list reference is stored as passed, so later changes by the caller show up here; null is
	 * accepted.
	 */
	private List<cities> citys;
	private String desc;
	private String state;

	public HuoDongCitys() {

	}

	public HuoDongCitys(List<cities> citys, String desc, String state) {
		this.citys = citys;
		this.desc = desc;
		this.state = state;
	}

	public List<cities> getCitys() {
		return citys;
	}

	public String getDesc() {
		return desc;
	}

	public String getState() {
		return state;
	}

	public void setCitys(List<cities> citys) {
		this.citys = citys;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setState(String state) {
		this.state = state;
	}

}
