// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation): the user's
// replies are kept in the device's preferences; sync sends nothing and receives no developer replies.
package com.umeng.fb.model;

import android.content.Context;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private static final String PREFS = "umeng_fb_standin";
    private final Context context;

    public Conversation(Context context) {
        this.context = context;
    }

    public List<Reply> getReplyList() {
        List<Reply> replies = new ArrayList<Reply>();
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Reply reply = new Reply();
                reply.content = o.optString("content");
                reply.reply_id = o.optString("reply_id");
                reply.content_type = o.optString("content_type");
                reply.type = o.optString("type");
                reply.created_at = o.optLong("created_at");
                reply.audio_duration = (float) o.optDouble("audio_duration", -1);
                replies.add(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replies;
    }

    public void addUserReply(String content) {
        addUserReply(content, UUID.randomUUID().toString(), "text_reply", -1);
    }

    public synchronized void addUserReply(String content, String replyId, String contentType, float audioDuration) {
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString("replies", "[]"));
            JSONObject o = new JSONObject();
            o.put("content", content);
            o.put("reply_id", replyId);
            o.put("content_type", contentType);
            o.put("type", "user_reply");
            o.put("created_at", System.currentTimeMillis());
            o.put("audio_duration", audioDuration);
            array.put(o);
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("replies", array.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is called at once on the caller's thread with two empty lists, sent before
     * received, where the real SDK calls back after a network round trip.
     */
    public void sync(SyncListener listener) {
        if (listener != null) {
            listener.onSendUserReply(new ArrayList<Reply>());
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }
}
