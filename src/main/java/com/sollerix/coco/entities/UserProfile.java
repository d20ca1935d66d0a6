/*
 * Plain holder for a user profile: id, name, avatar, url, type, expiry time and remark. There is
 * no logic; each setter stores its value as given. userId can be set but has no getter in this
 * class.
 */
package com.sollerix.coco.entities;

public class UserProfile {
    long userId;
    String name;
    String avatar;
    String url;
    String type;
    /**
     * This is a raw long with no unit conversion or expiry check in this class.
     */
    long expireTime;
    String remark;

    public String getName() {
        return name;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
