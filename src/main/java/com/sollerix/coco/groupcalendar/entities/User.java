/*
 * Serializable group member record with public fields and plain accessors. Nick and name share one
 * field, so setNick and setName overwrite each other.
 */
package com.sollerix.coco.groupcalendar.entities;

import java.io.Serializable;

/**
 * 群成员实体类
 */
public class User implements Serializable{
	public String name;
	public String account;
	public long userId;
	public long timestamp;
	
	public long getUserId() {
		return userId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAccount() {
		return account;
	}
	public long getTimestamp() {
		return timestamp;
	}
	/** Head image URL, nick name (kept as name) and access type (3 owner, 2 admin, 1 member) from groupUserList / groupCalendarDetail. */
	private String head;
	/**
	 * Defaults to 0, which is none of the 3, 2 or 1 listed above until setAccessType runs.
	 */
	private int accessType;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNick() {
		return name;
	}

	public void setNick(String nick) {
		this.name = nick;
	}

	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}
}
