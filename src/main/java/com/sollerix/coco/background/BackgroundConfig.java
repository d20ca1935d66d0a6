/*
 * Holds a background name and URL read from a JSON object with keys "bgn" and "bgu", and turns
 * back into a JSON string that carries only the URL.
 */
package com.sollerix.coco.background;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundConfig{

	private String backgroundName;
	private String backgroundUrl;
	/**
	 * Both parsing constructors set this to true even when parsing throws, so it records that
	 * parsing was attempted, not that it succeeded.
	 */
	private boolean loaded = false;
	
	public BackgroundConfig(){
		
	}
	public BackgroundConfig(String json){
		this.loaded = true;
		try {
			JSONObject object = new JSONObject(json);
			if(object.has("bgn"))this.backgroundName = object.getString("bgn");
			if(object.has("bgu"))this.backgroundUrl = object.getString("bgu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public BackgroundConfig(JSONObject object){
		this.loaded = true;
		try {
			if(object.has("bgn"))this.backgroundName = object.getString("bgn");
			if(object.has("bgu"))this.backgroundUrl = object.getString("bgu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String toJson(){
		// Only "bgu" is written, so a config rebuilt from this string through the JSON constructor
		// has a null name.
		String json = "{\"bgu\":\""+this.backgroundUrl+"\"}";
		return json;
	}
	
	public void setBackgroundName(String backgroundName) {
		this.backgroundName = backgroundName;
	}
	public String getBackgroundName() {
		return backgroundName;
	}
	
	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
	public String getBackgroundUrl() {
		return backgroundUrl;
	}
	
}
