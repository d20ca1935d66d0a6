/*
 * Search result row for the invite screen, built from one JSON object by fromJson. user_id,
 * user_name, user_type, user_nick and is_existed are required; if any is missing or cannot be
 * converted, fromJson returns null instead of throwing. header_url is optional and defaults to an
 * empty string, which the adapter shows as the default avatar.
 */
package com.sollerix.coco;

import org.json.JSONObject;

class UserInfo2 {
    long userId;
    String userName;
    String userNick;
    String userType;
    String headerUrl;
    int existed;

    public static UserInfo2 fromJson(JSONObject json) {
        UserInfo2 result;
        result = new UserInfo2();
        try {
            result.userId = json.getLong("user_id");
            result.userName = json.getString("user_name");
            result.userType = json.getString("user_type");
            result.userNick = json.getString("user_nick");
            result.existed = json.getInt("is_existed");
            if (json.has("header_url")) {
                result.headerUrl = json.getString("header_url");
            } else {
                result.headerUrl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
