/*
 * Adapter for the invite screen's search results. FindUserTask replaces the list through setUsers,
 * which also sets up the image loader and the avatar display options. markAdded switches one row
 * to added after AddUserTask succeeds. Each row shows the phone or account name, the nickname, the
 * avatar and an invite button. The button carries its UserInfo2 as tag and gets an
 * AddUserClickListener only while the user is not yet added.
 */
package com.sollerix.coco;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

class InviteUserAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    List<UserInfo2> users = new ArrayList<UserInfo2>();
    final InviteUser activity;

    InviteUserAdapter(InviteUser activity) {
        this.activity = activity;
    }

    /**
     * existed follows the server's is_existed flag: 0 means not yet added, and any other value
     * shows the added state. position must index the current list.
     */
    public void markAdded(int position) {
        users.get(position).existed = 1;
        super.notifyDataSetChanged();
    }

    /**
     * getView uses imageLoader, which is first assigned here, so rows with an avatar URL need
     * setUsers to have run before they are drawn.
     */
    public void setUsers(List<UserInfo2> users) {
        this.users = users;
        this.imageLoader = ImageLoader.getInstance();
        // Avatars show a placeholder while loading and on failure, are cached on disk only, and
        // are drawn rounded with a radius of 23 dp in pixels, e.g. 46 at density 2.0.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.calendar_nav_item_loading)
          .showImageOnFail(R.drawable.calendar_nav_item_loading)
          .cacheInMemory(false).cacheOnDisk(true)
          .considerExifParams(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .displayer(new RoundedBitmapDisplayer((int)(23.0F * activity.getResources().getDisplayMetrics().density), 3))
            .build();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int position) {
        return this.users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View row, ViewGroup parent) {
        UserItemHolder holder;
        if (row == null) {
                row = activity.getLayoutInflater().inflate(R.layout.group_user_item, null);
                holder = new UserItemHolder(this);
                holder.avatarView = ((ImageView)row.findViewById(R.id.item_title));
                holder.line1View = ((TextView)row.findViewById(R.id.line1));
                holder.line2View = ((TextView)row.findViewById(R.id.line2));
                holder.addButton = ((Button)row.findViewById(R.id.add));
                row.setTag(holder);
        } else {
                holder = (UserItemHolder)row.getTag();
        }
        UserInfo2 user = (UserInfo2)getItem(position);
        // The tag is set on every bind, including for recycled rows, because AddUserTask reads the
        // user back from the clicked button.
        holder.addButton.setTag(user);
        if (user.existed == 0) {
                holder.addButton.setBackgroundResource(R.drawable.group_btn_item_selector);
                holder.addButton.setText("邀请");
                holder.addButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.addButton.setOnClickListener(new AddUserClickListener(this, position));
        } else {
                holder.addButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.addButton.setText("已添加");
                holder.addButton.setTextColor(Color.parseColor("#a0a0a0"));
                // Clearing the listener stops a recycled button from keeping an earlier row's
                // invite handler.
                holder.addButton.setOnClickListener(null);
        }
        // userType "p" labels the name as a phone number; any other type labels it as an account.
        if (user.userType.equals("p")) {
                holder.line1View.setText("手机号：" + user.userName);
        } else {
                holder.line1View.setText("帐号：" + user.userName);
        }
        holder.line2View.setText("");
        if (user.userNick != null && user.userNick.length() > 0){
            holder.line2View.append(user.userNick);
        }else {
            holder.line2View.append("未填写");
        }
        if ("".equals(user.headerUrl)) {
          holder.avatarView.setImageResource(R.drawable.account_logo_default);
        } else {
          this.imageLoader.displayImage(user.headerUrl, holder.avatarView, this.displayOptions);
        }
        return row;
    }

}
