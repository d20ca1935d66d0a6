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

/**
 * List adapter over feedbackHis.replies. Every call reads that list directly, so it must not
 * change without a data-set notification.
 */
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
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Reply reply = (Reply) feedbackHis.replies.get(position);
        LayoutInflater li = LayoutInflater.from(feedbackHis);
        // A new row is inflated on every call and convertView is not reused.
        v = li.inflate(R.layout.fb_his_item, null);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        TextView tv_data = (TextView) v.findViewById(R.id.tv_data);
        ImageView iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
        ImageView iv_fb = (ImageView) v.findViewById(R.id.iv_fb);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reply.created_at);
        // Replies from the current calendar year show the timestamp without the year. Replies from
        // other years include it.
        if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            tv_data.setText(sdf.format(calendar.getTime()));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tv_data.setText(sdf.format(calendar.getTime()));
        }
        // Only text and image replies set content. Any other content_type leaves both views as
        // they were inflated.
        if ("text_reply".equals(reply.content_type)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(reply.content);
            iv_fb.setVisibility(View.GONE);
        } else if ("image_reply".equals(reply.content_type)) {
            // INVISIBLE keeps the text view's layout space, unlike the GONE used for text replies.
            tv_content.setVisibility(View.INVISIBLE);
            String path = c.b(feedbackHis, reply.reply_id);
            a.a().a(path, iv_fb, feedbackHis.getMinScreenSide(feedbackHis));
            iv_fb.setOnClickListener(new FeedbackImageClickListener(this, iv_fb));
        }
        // Developer replies get the group icon and have their text set again. All other replies
        // show the default face.
        if ("dev_reply".equals(reply.type)) {
            iv_avatar.setImageBitmap(feedbackHis.groupIconBitmap);
            tv_content.setText(reply.content);
        } else {
            iv_avatar.setImageBitmap(feedbackHis.defaultFaceBitmap);
        }
        return v;
    }
}
