/*
 * Serializable record of six string fields (id, title, location, td, thumb, enrollStr) with a
 * no-argument constructor plus setters, or a full constructor.
 */
package com.sollerix.coco.entities;

import java.io.Serializable;

public class HuoDongXinXi implements Serializable{
	/**
	 * A fixed serialVersionUID of 1L lets stored forms still load after fields change, as long as
	 * this value is kept.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String location;
	private String td;
	private String thumb;
	private String enrollStr;
	
	public HuoDongXinXi(){
		
	}
	/**
	 * All six parameters are Strings, so passing them in the wrong order compiles and silently
	 * swaps fields; the order is id, title, location, td, thumb, enrollStr.
	 */
	public HuoDongXinXi(String id, String title, String location, String td, String thumb, String enrollStr) {
		this.id = id;
		this.title = title;
		this.location = location;
		this.td = td;
		this.thumb = thumb;
		this.enrollStr = enrollStr;
	}
	public String getEnrollStr() {
		return enrollStr;
	}
	public String getId() {
		return id;
	}
	public String getLocation() {
		return location;
	}
	public String getTd() {
		return td;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setEnrollStr(String enrollStr) {
		this.enrollStr = enrollStr;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setTd(String td) {
		this.td = td;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
