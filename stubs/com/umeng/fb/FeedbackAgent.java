// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent). There is no feedback service here:
// the conversation and the contact info are kept on the device only, and no developer replies arrive.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    static final String PREFS = "umeng_fb_standin";
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }

    public void sync() {
        getDefaultConversation().sync(null);
    }

    public void closeFeedbackPush() {
    }

    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString("contact", "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        JSONObject json = new JSONObject(contact != null ? contact : new HashMap<String, String>());
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("contact", json.toString()).commit();
    }

    /**
     * Nothing is uploaded and true is returned anyway, where the real agent sends the contact to
     * the feedback service.
     */
    public boolean updateUserInfo() {
        return true;
    }
}
