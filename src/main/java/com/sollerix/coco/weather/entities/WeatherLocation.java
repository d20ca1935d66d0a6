package com.sollerix.coco.weather.entities;

public class WeatherLocation {
	String id;
	String name;
	String province;
	String city;
	String url;
	boolean flag;
	int count;
	long timestamp;

	public String getName() {
		return name;
	}
	public void setCount(int count) {
	    this.count = count;
	}
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getCount() {
	    return count;
	}
	public void setProvince(String province) {
		this.province = province;
	}
    public long getTimestamp() {
        return timestamp;
    }
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProvince() {
		return province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getUrl() {
		return url;
	}
	public Boolean getFlag() {
		return flag;
	}
}
