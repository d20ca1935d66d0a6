/*
 * Feeds the message list view: counts and rows are read straight from the manager that msgType
 * selects, and getView binds each row through a recycled ViewHolder. A row's look depends on its
 * read state, on pendingCount (set by MessageUpdateReceiver), on edit mode and on the message
 * type, and each bind gives the row's allow button a new AllowButtonClickListener for its
 * position. The listeners change a manager and then call notifyDataSetChanged so the rows are
 * rebuilt.
 */
package com.sollerix.android.calendar365.messagebox;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows the list of whichever manager the activity's msgType selects: 1 reads myMessageManager and
 * 2 reads groupMessageManager. Nothing is cached, so every call sees the manager's current list.
 */
class MessageAdapter extends BaseAdapter {

    final MsgActivity activity;

    MessageAdapter(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns null for any msgType other than 1 or 2; a position outside the list makes List.get
     * throw.
     */
    public Message2 getMessage(int position) {
        Message2 message = null;
        if (activity.msgType == 1) {
            message = activity.myMessageManager.getMessages().get(position);
        }
        else if (activity.msgType == 2) {
            message = activity.groupMessageManager.getMessages().get(position);
        }
        return message;
    }

    /**
     * Returns whatever list the manager hands back, or null when msgType is neither 1 nor 2.
     */
    public List<Message2> getMessages() {
        if (activity.msgType == 1) {
            return activity.myMessageManager.getMessages();
        }
        else if (activity.msgType == 2) {
            return activity.groupMessageManager.getMessages();
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an unknown msgType shows no rows.
        return getMessages() != null ? getMessages().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift when a row above is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag; ViewHolder's constructor also
        // sets that tag, so the setTag below repeats it.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.msg_item, null);
            viewHolder = new ViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Message2 message = getMessage(position);

        viewHolder.contentView.setText(message.getTitle());
        // Read rows are gray, plain and without a dot; unread rows are dark and bold.
        if (message.isRead()) {
            viewHolder.contentView.setTextColor(Color.parseColor("#adb2b5"));
            viewHolder.redDot.setVisibility(View.GONE);
            viewHolder.contentView.getPaint().setFakeBoldText(false);
        } else {
            viewHolder.contentView.setTextColor(Color.parseColor("#464b4f"));
            // Only the first pendingCount rows can show the red dot: with pendingCount 3, an
            // unread message at position 2 shows it and one at position 5 does not.
            if (position < activity.pendingCount) {
                viewHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDot.setVisibility(View.GONE);
            }
            viewHolder.contentView.getPaint().setFakeBoldText(true);
        }
        // With a verify message, it takes its own line above the time, which is formatted as
        // yyyy-MM-dd HH:mm.
        if (message.getVerifyMsg() != null) {
            viewHolder.timeView.setText(message.getVerifyMsg() + "\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(message.getTime()));
        } else {
            viewHolder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(message.getTime()));
        }
        // In edit mode the check icon shows each message's deletable flag, which serves as its
        // checked state.
        if (activity.editMode) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            if (message.isDeletable()) {
                viewHolder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_check_yes));
            } else {
                viewHolder.checkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_check_no));
            }
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        // The button is hidden first because a recycled row may still show one from an earlier
        // type 101 or 501 message; only those two types show it again.
        viewHolder.allowButton.setVisibility(View.GONE);
        switch (message.getType()) {
            case 4:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_edit));
                break;
            case 3:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_delete));
                break;
            case 102:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_allow));
                break;
            case 101:
                // In edit mode the allow button stays hidden, whatever the accept type.
                if (activity.editMode) {
                    viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_weixin_invitation));
                    viewHolder.allowButton.setVisibility(View.GONE);
                } else {
                    viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_weixin_invitation));
                    // Accept type -1 shows the active allow button, while 0 and 1 show gray labels
                    // on a transparent background; any other value leaves the button hidden.
                    switch (message.getAcceptType()) {
                        case -1://未处理
                            viewHolder.allowButton.setText(R.string.allow);
                            viewHolder.allowButton.setTextColor(Color.WHITE);
                            viewHolder.allowButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.msg_allow_join_seletor));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            break;
                        case 0://忽略
                            viewHolder.allowButton.setText(R.string.appignored2);
                            viewHolder.allowButton.setTextColor(Color.parseColor("#adb2b5"));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            viewHolder.allowButton.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 1://已同意
                            viewHolder.allowButton.setText(R.string.had_allow);
                            viewHolder.allowButton.setTextColor(Color.parseColor("#adb2b5"));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            viewHolder.allowButton.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }
                }
                break;
            case 104:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_abolish));
                break;
            case 106:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_delete));
                break;
            case 501:
                // This analytics event fires on every bind of a type 501 row, including rebinds
                // after scrolling or a redraw.
                MobclickAgent.onEvent(activity, "623_MsgActivity", "申请成为管理员");
                if (activity.editMode) {
                    viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_weixin_invitation));
                    viewHolder.allowButton.setVisibility(View.GONE);
                } else {
                    viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_weixin_invitation));
                    switch (message.getAcceptType()) {
                        case -1://未处理
                            viewHolder.allowButton.setText(R.string.allow);
                            viewHolder.allowButton.setTextColor(Color.WHITE);
                            viewHolder.allowButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.msg_allow_join_seletor));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            break;
                        case 0://忽略
                            viewHolder.allowButton.setText(R.string.appignored2);
                            viewHolder.allowButton.setTextColor(Color.parseColor("#adb2b5"));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            viewHolder.allowButton.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 1://已同意
                            viewHolder.allowButton.setText(R.string.had_allow);
                            viewHolder.allowButton.setTextColor(Color.parseColor("#adb2b5"));
                            viewHolder.allowButton.setVisibility(View.VISIBLE);
                            viewHolder.allowButton.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }
                }
                break;
            case 502:
                MobclickAgent.onEvent(activity, "623_MsgActivity", "创建者将您设为管理员");

                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_remind));
                break;
            default:
                viewHolder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.msg_remind));
                break;
        }
        // A new listener is set on every bind, so a recycled button always acts on its current
        // position, even while hidden.
        viewHolder.allowButton.setOnClickListener(new AllowButtonClickListener(this, position));
        return convertView;
    }
}
