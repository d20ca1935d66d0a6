/*
 * Serializable record of a schedule participant: user id, nick, head, access type, a selection
 * state and a fromPre flag. userId, nick, head, accessType and fromPre are public fields that also
 * have setters; selected has package access only. No serialVersionUID is declared, so Java derives
 * one from the class shape, and changing the fields changes which stored forms can load.
 */
package com.sollerix.coco.entities;

import java.io.Serializable;

public class ScheduleUser implements Serializable{
//	用户选中状态
	boolean selected;
	
	
	public long userId;
	public String nick;
	public String head;
	/**
	 * accessType has a setter but no getter; callers read the public field.
	 */
	public long accessType;
	
	public boolean fromPre;
	
	public void setUserId(long userId){
		this.userId = userId;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean getSelected(){
		return selected;
	}
	
	public long getUserId() {
		return userId;
	}
	public void setAccessType(long accessType) {
		this.accessType = accessType;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setFromPre(boolean fromPre) {
		this.fromPre = fromPre;
	}
	public String getNick() {
		return nick;
	}
	public String getHead() {
		return head;
	}
	
	public boolean getFromPre() {
		return fromPre;
	}
	
	@Override
	public String toString() {
		// The text labels use user_id and access_type, not the Java field names.
		return "ScheduleUser{" +
				"selected=" + selected +
				", user_id=" + userId +
				", nick='" + nick + '\'' +
				", head='" + head + '\'' +
				", access_type=" + accessType +
				", fromPre=" + fromPre +
				'}';
	}
	
	
}
