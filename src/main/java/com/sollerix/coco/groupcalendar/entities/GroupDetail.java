/*
 * Serializable holder for one group calendar's details, filled through setters and read through
 * getters, with no logic of its own. It carries the group's title, logo, owner, notice, member
 * count and member lists, and a second set of fields for the groupCalendarDetail reply described
 * below. Similar fields such as memberNum and count, description and desc, and members and users
 * are stored apart, so setting one never updates the other.
 */
package com.sollerix.coco.groupcalendar.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDetail implements Serializable{
	private String title;// 标题
	private String logo;// 标志
	private String description;// 描述
	private String owner;// 创建者
	private String notice;// 公告信息
	/**
	 * Public as well as settable, so callers may also write it directly.
	 */
	public int memberNum;// 群成员个数
	private boolean admin2;// 管理员标识，false表示普通用户，true表示管理员
	private String calendarId;
	/**
	 * Both lists start empty, not null, until a setter replaces them.
	 */
	List<String> memberNames = new ArrayList<String>();// 群成员名称
	private ArrayList<User> members = new ArrayList<User>();// 群成员

	public String getCalendarId() {
		return calendarId;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	/**
	 * Stores the caller's own list, so later changes to that list show here.
	 */
	public void setMembers(ArrayList<User> members) {
		this.members = members;
	}

	public void setMemberNames(List<String> memberNames) {
		this.memberNames = memberNames;
	}
	

	public void setAdmin(boolean f) {
		this.admin2 = f;
	}
	
	public List<String> getMemberNames() {
		return memberNames;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}

	public ArrayList<User> getMembers() {
		return members;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public boolean isAdmin() {
		return admin2;
	}

	/**
	 * The reply of groupCalendarDetail.do: the viewer's access type (3 owner, 2 admin, 1 member,
	 * -1 not joined, 365 official), the member count as sent (a string), the enroll method
	 * (none, approval, code), the join password, the description, whether the viewer joined,
	 * the category titles and the first members.
	 */
	private int accessType = -1;
	/**
	 * Member count kept as the reply's text, separate from the int memberNum.
	 */
	private String count;
	private String enroll;
	private String code;
	private String desc;
	private boolean joined;
	private List<String> categories = new ArrayList<String>();
	private ArrayList<User> users = new ArrayList<User>();

	/**
	 * Returns -1 until setAccessType runs, which the comment above lists as not joined.
	 */
	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getEnroll() {
		return enroll;
	}

	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}
}
