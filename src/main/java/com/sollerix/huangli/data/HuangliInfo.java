/*
 * Holds one almanac day: the yyyyMMdd day number, sixteen text fields and a count. getDayInfo
 * fills every text field with the column text or the none string, and sets count to the number of
 * non-empty columns. getDaysBetween sets only day, leaving the text fields null. The class has no
 * logic beyond getters and setters.
 */
package com.sollerix.huangli.data;

public class HuangliInfo {
	/**
	 * A yyyyMMdd integer such as 20140105.
	 */
	private int day;
	/**
	 * Holds the none string, not null, when getDayInfo found the column empty; the same holds for
	 * the other text fields.
	 */
	private String yi;
	private String ji;
	private String taishen;
	private String shiershen;
	private String chongsha;
	private String pengzubaiji;
	private String xingxiu;
	private String riwuxing;
	private String caishen;
	private String xishen;
	private String fushen;
	private String yangguishen;
	private String yinguishen;
	private String cai;
	private String xi;
	private String jishi;
	/**
	 * Ranges from 0 to 16 as set by getDayInfo. Like cai and xi, it has a setter but no getter
	 * here.
	 */
	private int count;
	
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setYi(String yi) {
		this.yi = yi;
	}
	public String getYi() {
		return yi;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setJi(String ji) {
		this.ji = ji;
	}
	public String getJi() {
		return ji;
	}
	public void setTaishen(String taishen) {
		this.taishen = taishen;
	}
	public String getTaishen() {
		return taishen;
	}
	public void setShiershen(String shiershen) {
		this.shiershen = shiershen;
	}
	public String getShiershen() {
		return shiershen;
	}
	public void setChongsha(String chongsha) {
		this.chongsha = chongsha;
	}
	public String getChongsha() {
		return chongsha;
	}
	public void setPengzubaiji(String pengzubaiji) {
		this.pengzubaiji = pengzubaiji;
	}
	public String getPengzubaiji() {
		return pengzubaiji;
	}
	public void setXingxiu(String xingxiu) {
		this.xingxiu = xingxiu;
	}
	public String getXingxiu() {
		return xingxiu;
	}
	public void setRiwuxing(String riwuxing) {
		this.riwuxing = riwuxing;
	}
	public String getRiwuxing() {
		return riwuxing;
	}
	public void setCaishen(String caishen) {
		this.caishen = caishen;
	}
	public String getCaishen() {
		return caishen;
	}
	public void setXishen(String xishen) {
		this.xishen = xishen;
	}
	public String getXishen() {
		return xishen;
	}
	public void setFushen(String fushen) {
		this.fushen = fushen;
	}
	public String getFushen() {
		return fushen;
	}
	public void setYangguishen(String yangguishen) {
		this.yangguishen = yangguishen;
	}
	public String getYangguishen() {
		return yangguishen;
	}
	public void setYinguishen(String yinguishen) {
		this.yinguishen = yinguishen;
	}
	public String getYinguishen() {
		return yinguishen;
	}
	/**
	 * cai and xi have setters but no getters in this class.
	 */
	public void setCai(String cai) {
		this.cai = cai;
	}

	public void setXi(String xi) {
		this.xi = xi;
	}

	public void setJishi(String jishi) {
		this.jishi = jishi;
	}

	/** The day's good hours as "HH:mm-HH:mm" ranges separated by spaces (HuangLiDetail's 吉时 column). */
	public String getJishi() {
		return jishi;
	}
}
