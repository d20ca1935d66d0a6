/*
 * List adapter that renders the feedback conversation held in the owning FeedbackHis activity's
 * replies list, one row per reply. Each row shows a timestamp, then text or an image depending on
 * the reply's content type, and an avatar chosen by who sent the reply. Image rows get a click
 * listener that opens a larger preview through the same activity.
 */
package com.sollerix.coco;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.image.a;
import com.umeng.fb.model.Reply;
import com.umeng.fb.util.c;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class FeedbackHisAdapter extends BaseAdapter {
    final FeedbackHis feedbackHis;

    FeedbackHisAdapter(FeedbackHis feedbackHis) {
        this.feedbackHis = feedbackHis;
    }

    public int getCount() {
        return feedbackHis.replies.size();
    }

    public Object getItem(int position) {
        return feedbackHis.replies.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when replies are inserted or removed before
        // it.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Reply reply = feedbackHis.replies.get(position);
        LayoutInflater inflater = LayoutInflater.from(feedbackHis);
        // A fresh row is inflated on every call and convertView is not reused, so nothing set on
        // an earlier row carries over to this one.
        v = inflater.inflate(R.layout.fb_his_item, null);
        TextView contentView = (TextView) v.findViewById(R.id.tv_content);
        TextView dateView = (TextView) v.findViewById(R.id.tv_data);
        ImageView avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_fb);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reply.created_at);
        // Replies from the current calendar year omit the year and use MM-dd HH:mm; older replies
        // use yyyy-MM-dd HH:mm. Both years come from Calendar.getInstance(), so the comparison
        // uses the device's default time zone.
        if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            dateView.setText(dateFormat.format(calendar.getTime()));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateView.setText(dateFormat.format(calendar.getTime()));
        }
        // A content type other than text_reply or image_reply leaves both views at their inflated
        // visibility and sets no text here.
        if ("text_reply".equals(reply.content_type)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(reply.content);
            imageView.setVisibility(View.GONE);
        } else if ("image_reply".equals(reply.content_type)) {
            // INVISIBLE rather than GONE keeps the text view's space in the row layout while the
            // image is shown.
            contentView.setVisibility(View.INVISIBLE);
            String path = c.b(feedbackHis, reply.reply_id);
            a.a().a(path, imageView, feedbackHis.getMinScreenSide(feedbackHis));
            imageView.setOnClickListener(new FeedbackImageClickListener(this, imageView));
        }
        if ("dev_reply".equals(reply.type)) {
            avatarView.setImageBitmap(feedbackHis.groupIconBitmap);
            // Developer replies set the content text again here, whatever the content type; the
            // visibility chosen above is left unchanged.
            contentView.setText(reply.content);
        } else {
            avatarView.setImageBitmap(feedbackHis.defaultFaceBitmap);
        }
        return v;
    }
}
