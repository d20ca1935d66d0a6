// Stand-in for the Umeng feedback SDK's message record (com.umeng.fb.model.Reply).
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String reply_id;
    public String content_type;
    public String type;
    public long created_at;
    public float audio_duration;
}
