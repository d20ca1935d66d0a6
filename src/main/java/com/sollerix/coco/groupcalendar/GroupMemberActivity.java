/*
 * Shows the members of a shared calendar as a grid of four-cell rows, with pull-up refresh, an
 * invite popup and a per-member action menu. onCreate reads the group id and an optional
 * GroupDetail that supplies the caller's role and logo, then calls reloadMembers. Its task feeds
 * JSON to parseMembers, which appends a page to members, stores the paging cursor and redraws
 * through refreshGrid. Cells hand clicks to listener classes that receive this activity. After an
 * ownership transfer or an OK result for request 0, members and nextIndex are cleared before
 * reloading, because parsing appends.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.groupcalendar.entities.GroupDetail;
import com.sollerix.coco.groupcalendar.entities.User;
import com.sollerix.coco.share.ThirdPartyShareHandler;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.ScreenHelper;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener2;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayout;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享日历成员列表界面
 */

public class GroupMemberActivity extends Activity implements OnRefreshListener2 {

    /**
     * Long.MIN_VALUE means the intent had no id, and onCreate then finishes.
     */
    long groupId;
    LayoutInflater inflater;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    String groupPic = "";
    ThirdPartyShareHandler shareHelper;
    ProgressDialog progressDialog;

    List<User> members = new ArrayList<>();
    /**
     * Paging cursor: 0 before the first load, the server's "nextIndex" while more pages remain,
     * and -1 once "hasMore" is false or absent.
     */
    int nextIndex = 0;
    private float density;
    GroupDetail groupDetail;
    private LinearLayout gridLayout;
    /**
     * Replaced on each showMemberMenu call.
     */
    Dialog popupDialog;
    /**
     * The caller's role in the calendar. It comes from GroupDetail in onCreate and is overwritten
     * by "access_type" on each successful member response. Roles 1–3 get the invite cell, 3 also
     * shows the hint, and showMemberMenu offers actions only for 2 and 3.
     */
    private int accessType;//权限
    SwipeRefreshLayout refresher;

    void sendRequest(String shareType) {
        // The task shows the please-wait message while it fetches the share data for the chosen
        // share type.
        ShareUrlTask2 shareUrlTask2 = new ShareUrlTask2(this, this, shareType);
        shareUrlTask2.setMessageRes(R.string.please_wait);
        shareUrlTask2.execute2();
    }

    /**
     * "state" is copied whenever present. "title", "desc" and "url" go into title, summary and
     * shareLink only when state is "ok", ignoring case. A missing "state" yields an unfilled
     * MemberDetail. A JSON error is logged and the partly filled object is still returned.
     */
    final MemberDetail parseShareInfo(String response) {
        MemberDetail shareInfo = new MemberDetail(this);
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("state")) {
                String state = json.getString("state");
                shareInfo.state = json.getString("state");
                // a refused share carries the reason (e.g. removed from the calendar) that ShareUrlTask2 reads
                shareInfo.reason = json.optString("reason", null);
                if (state.equalsIgnoreCase("ok")) {
                    if (json.has("title")) {
                        shareInfo.title = json.getString("title");
                    }
                    if (json.has("desc")) {
                        shareInfo.summary = json.getString("desc");
                    }
                    if (json.has("url")) {
                        shareInfo.shareLink = json.getString("url");
                    }

                } else {
                    return shareInfo;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return shareInfo;
    }

    /**
     * Avatars are drawn rounded at 35dp with outline 5, or at 29dp with outline 3 when density is
     * at most 1.5. The size becomes pixels through density, e.g. 35 × 3.0 = 105 px. density must
     * be set before this runs, as onCreate does. RGB_565 decoding uses two bytes per pixel instead
     * of four.
     */
    private void initImageOptions() {
        int size = 35;
        int outlineSize = 5;
        if (density <= 1.5) {
            size = 29;
            outlineSize = 3;
        }
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.default_face)
                .showImageForEmptyUri(R.drawable.default_face).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) (size * density), outlineSize)).build();
    }

    /**
     * Places members four per row after slot 0, which holds the invite cell or stays empty.
     * Existing rows and the invite cell are reused, missing ones are inflated, and extra rows and
     * cells are removed, so repeated calls after paging or reloading update the grid in place.
     */
    private void refreshGrid() {
        gridLayout = (LinearLayout) findViewById(R.id.lay_gridview);
        inflater = LayoutInflater.from(this);
        new MemberComparator(this);
        int count = members.size();
        int flag = 0;
        // flag also sets how many cells row 0 keeps when slot 0 is handled.
        if (accessType == 3 || accessType == 2 || accessType == 1) {
            flag = 1;//可以编辑显示邀请成员
        }
        if (accessType == 3) {
            findViewById(R.id.hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.hint).setVisibility(View.GONE);
        }
        // This is the ceiling of (count + 1) / 4, because slot 0 is always used up, with or
        // without the invite cell. For example, 6 members plus slot 0 make 7 slots, which need 2
        // rows.
        int row = ((count + 1) / 4) + (((count + 1) % 4) == 0 ? 0 : 1);
        ScreenHelper.getInstance(this);
        int width = (int) ScreenHelper.getScreenWidth();
        // itemWidth leaves 20dp around each of the four cells plus 20dp more. For example, 1080 px
        // at density 3 gives (1080 − 240 − 60) / 4 = 195 px, and each cell's params add 20dp and
        // 40dp, making 255 × 315 px.
        int itemWidth = (int) ((width - 20 * 4 * density - 20 * density) / 4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (itemWidth + 20 * density),
                (int) (itemWidth + 40 * density));
        int rowCount = gridLayout.getChildCount();
        // Rows are added or dropped from the end until the grid holds exactly row row layouts.
        if (rowCount < row) {
            for (int i = rowCount; i < row; i++) {
                LinearLayout.LayoutParams siteLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (itemWidth + 40 * density));
                siteLayoutParams.topMargin = (int) (density * 5);
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(siteLayoutParams);
                gridLayout.addView(rowLayout);
            }
        } else if (rowCount > row) {
            while (rowCount > row) {
                gridLayout.removeViewAt(rowCount - 1);
                rowCount = rowCount - 1;
            }
        }
        int index = 0;//计数器
        for (int r = 0; r < row; r++) {
            LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(r);
            for (int i = 0; i < 4; i++) {
                // index counts slots including slot 0, so index - 1 == count means every member is
                // placed. With 6 members the loop stops at index 7, in row 1 at i = 3.
                if (index - 1 == count) {
                    break;
                }
                if (index == 0) {//第一个位置留给邀请成员
                    // Slot 0 is always i = 0 of row 0, so itemCount equals flag. Row 0 keeps the
                    // invite cell when it is shown, or no children at all, which drops cells from
                    // an earlier layout.
                    int itemCount = i + flag;
                    if (flag == 1) {
                        LinearLayout itemLayout;
                        if (i < rowLayout.getChildCount()) {
                            itemLayout = (LinearLayout) rowLayout.getChildAt(i);
                        } else {
                            itemLayout = (LinearLayout) inflater.inflate(R.layout.group_detail_item, null);
                            itemLayout.setLayoutParams(lp);
                            rowLayout.addView(itemLayout);//加入到row布局中
                        }
                        ImageView iv = (ImageView) itemLayout.findViewById(R.id.iv_touxiang);
                        iv.setImageResource(R.drawable.group_detail_ask_member);
                        iv.getLayoutParams().height = itemWidth;
                        iv.getLayoutParams().width = itemWidth;
                        ImageView managerIv = (ImageView) itemLayout.findViewById(R.id.iv_member);
                        managerIv.setVisibility(View.INVISIBLE);
                        TextView name = (TextView) itemLayout.findViewById(R.id.tv_name);
                        name.setText("邀请成员");
                        name.setTextColor(Color.parseColor("#f8913e"));
                        itemLayout.setOnClickListener(new AddMemberClickListener(this));
                    }
                    //清除多余的布局
                    while (rowLayout.getChildCount() > itemCount) {//一行最多四个元素
                        rowLayout.removeViewAt(rowLayout.getChildCount() - 1);
                    }
                    index++;
                } else {
                    LinearLayout itemLayout;//每一个单元item
                    // Children from position i on are removed first, so the member cell at i is
                    // inflated fresh and appended. Any row is cleared of stale cells when its
                    // first slot is filled.
                    while (rowLayout.getChildCount() > i) {//一行最多四个元素
                        rowLayout.removeViewAt(rowLayout.getChildCount() - 1);
                    }
                    if (i < rowLayout.getChildCount()) {
                        itemLayout = (LinearLayout) rowLayout.getChildAt(i);
                    } else {
                        itemLayout = (LinearLayout) inflater.inflate(R.layout.group_detail_item, null);
                        itemLayout.setLayoutParams(lp);
                        rowLayout.addView(itemLayout);
                    }

                    ImageView iv = (ImageView) itemLayout.findViewById(R.id.iv_touxiang);
                    iv.getLayoutParams().height = itemWidth;
                    iv.getLayoutParams().width = itemWidth;

                    ImageView managerIv = (ImageView) itemLayout.findViewById(R.id.iv_member);
                    managerIv.setVisibility(View.VISIBLE);
                    TextView name = (TextView) itemLayout.findViewById(R.id.tv_name);
                    // A placeholder name that stays when the member has no nick.
                    name.setText("用户名");//异步加载数据之前可以填写相关数据，如用户名
                    String url = members.get(index - 1).getHead();
                    long role = members.get(index - 1).getAccessType();
                    if (url == null || "".equalsIgnoreCase(url.trim())) {
                        iv.setImageResource(R.drawable.default_face);
                    } else {
                        imageLoader.displayImage(url, iv, displayOptions);
                    }

                    String nick = members.get(index - 1).getNick();
                    if (!TextUtils.isEmpty(nick)) {
                        // Nicks longer than four characters show the first four plus "...". A
                        // six-character nick loses its last two.
                        if (nick.length() > 4) {
                            name.setText(nick.substring(0, 4) + "...");//需要截取字符串
                        } else {
                            name.setText(nick);
                        }
                    }

                    // Role 3 gets the manager badge and role 2 the member badge. Any other role
                    // hides the badge, since the view was made visible above.
                    if (role == 3) {
                        managerIv.setVisibility(View.VISIBLE);
                        managerIv.setImageResource(R.drawable.group_manager);
                    } else if (role == 2) {
                        managerIv.setImageResource(R.drawable.group_member);
                    } else {
                        managerIv.setVisibility(View.GONE);//普通成员不设置标志
                    }

                    // The member's position in members is index - 1, because slot 0 holds no
                    // member.
                    itemLayout.setOnClickListener(new MemberClickListener(this, index - 1));

                    index++;
                }
            }
        }

    }

    /**
     * Only a "state" of exactly "ok" (case-sensitive, unlike parseShareInfo) updates accessType
     * and appends the page. A missing "state" or any JSON error is logged, and because users are
     * added only after the loop, a bad entry drops the whole page. The grid is redrawn in every
     * case. Fields absent from a user entry stay unset on that User.
     */
    final void parseMembers(String jsonString) {
        try {
            JSONObject content = new JSONObject(jsonString);
            String status = content.getString("state");
            List<User> pageMembers = new ArrayList<>();
            if (status.equals("ok")) {
                accessType = content.getInt("access_type");
                JSONArray array = content.getJSONArray("userList");
                for (int i = 0; i < array.length(); i++) {
                    User member = new User();
                    JSONObject detail = array.getJSONObject(i);
                    if (detail.has("head")) {
                        member.setHead(detail.getString("head"));
                    }
                    if (detail.has("access_type")) {
                        member.setAccessType(detail.getInt("access_type"));
                    }
                    if (detail.has("nick")) {
                        member.setNick(detail.getString("nick"));
                    }
                    if (detail.has("user_id")) {
                        member.setUserId(detail.getLong("user_id"));
                    }
                    pageMembers.add(member);
                }
                // Appends rather than replaces, so any reload from the start must clear members
                // and reset nextIndex first.
                members.addAll(pageMembers);

                pageMembers.clear();
                if (content.has("hasMore") && content.getBoolean("hasMore")) {
                    nextIndex = content.getInt("nextIndex");
                } else {
                    nextIndex = -1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshGrid();
    }

    /**
     * Clears paging and members before reloading, since parseMembers appends. It then broadcasts a
     * calendar update and a group detail update with "permissions" set to true.
     */
    final void onTransferSuccess() {
        nextIndex = 0;
        members.clear();
        reloadMembers();
        sendBroadcast(new Intent("coco.action.calendar.update"));
        Intent intent = new Intent("com.coco.action.group.detail.update");
        intent.putExtra("permissions", true);
        sendBroadcast(intent);
        Toast.makeText(this, "转移权限成功", Toast.LENGTH_SHORT).show();
    }

    final void reloadMembers() {
        // Shows the refresh indicator until the task's result arrives; refresher must already be
        // found, as onCreate does first.
        refresher.setRefreshing(true);
        new LoadUserListTask(this).execute();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_text_button)).setText("成员");
        Button backButton = (Button) findViewById(R.id.title_left_button);
        backButton.setBackgroundResource(R.drawable.back_bt);
        backButton.setOnClickListener(new CloseActivityClickListener(this));
    }

    final void showRemovedDialog() {
        new AlertDialogBuilder(this)
                .setMessage("您已被移除该共享日历，无法进行浏览或操作").setMessageColor(Color.parseColor("#1b1d1f")).setMessageSize(18)
                .setPositiveButton("知道了", new FinishWithResultListener2(this)).create().show();
    }


    /**
     * Opens a bottom-anchored dialog, 150dp high and as wide as the screen, with 365, QQ and
     * WeChat invite options. Copy-link is offered only above API 13, and each such showing logs an
     * analytics event.
     */
    protected void showSharePopup() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_gridview_invitation, null);
        final Dialog dialog = new Dialog(this, R.style.citys_Dialog);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = DisplayUtils.getScreenWidth(this);
        int height = (int) (150 * density);
        window.setLayout(width, height);
        view.findViewById(R.id.img_365_layout).setOnClickListener(new InviteUserClickListener2(this, dialog));
        view.findViewById(R.id.qq_layout).setOnClickListener(new QqInviteClickListener(this));
        view.findViewById(R.id.weixin_layout).setOnClickListener(new WeixinInviteClickListener(this));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {//使用剪贴板
            MobclickAgent.onEvent(this, "600_GroupMemberActivity", "复制剪贴板");
            view.findViewById(R.id.copy_linearLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.copy_linearLayout).setOnClickListener(new LinkInviteClickListener(this, dialog));
        } else {
            view.findViewById(R.id.copy_linearLayout).setVisibility(View.GONE);
        }

    }

    /**
     * Actions depend on both roles. A role 2 caller may only remove role 1 members. A role 3
     * caller may promote a role 1 member or demote a role 2 member, transfer ownership, or remove
     * either. Other callers get no actions. Nothing happens without groupDetail, and the dialog
     * appears only when at least one action exists.
     */
    public void showMemberMenu(int which) {
        if (groupDetail == null) return;
        User member = members.get(which);
        int role = (int) member.getAccessType();
        List<MemberInfo> itemInfos = new ArrayList<>();
        switch (accessType) {
            case 2:
                if (role == 1) {//管理员只能删除普通成员
                    itemInfos.add(new MemberInfo(this, "删除成员", "#e51616"));
                }
                break;
            case 3:
                if (role == 2) {//管理员
                    itemInfos.add(new MemberInfo(this, "免除管理员", "#35adec"));
                    itemInfos.add(new MemberInfo(this, "转移日历全部管理权限", "#35adec"));
                    itemInfos.add(new MemberInfo(this, "删除成员", "#e51616"));
                }
                if (role == 1) {//普通成员
                    itemInfos.add(new MemberInfo(this, "设为管理员", "#35adec"));
                    itemInfos.add(new MemberInfo(this, "转移日历全部管理权限", "#35adec"));
                    itemInfos.add(new MemberInfo(this, "删除成员", "#e51616"));
                }
                break;
            default:
                break;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.group_pwd_dialog, null);
        popupDialog = new Dialog(this, R.style.citys_Dialog);
        popupDialog.setContentView(view);
        // A role 3 target returns here, after the dialog is built but before it is shown or wired.
        if (role == 3) {//群主，无法操作
            return;
        } else {
            if (itemInfos.size() > 0) {
                popupDialog.show();
            }

            Window dialogWindow = popupDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            int width = DisplayUtils.getScreenWidth(this);
            dialogWindow.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);// 设置(宽，高)
            ListView dialogList = (ListView) view.findViewById(R.id.dialog_list);
            dialogList.setDivider(null);
            dialogList.setDivider(getBaseContext().getResources().getDrawable(R.drawable.dialog_list_line));
            dialogList.setDividerHeight(1);

            MemberMenuAdapter menuAdapter = new MemberMenuAdapter(this, this);
            menuAdapter.setItem_list(itemInfos);
            dialogList.setAdapter(menuAdapter);
            // The listener gets the same action list, position and User as the adapter, so clicked
            // rows map to the shown actions.
            dialogList.setOnItemClickListener(new MemberItemClickListener(this, itemInfos, which, member));
            view.findViewById(R.id.dialog_negative).setOnClickListener(new DismissDialogClickListener(this));
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        // Any pull, in either direction, reloads after a 2000 ms delay through
        // RefreshMembersRunnable.
        new android.os.Handler().postDelayed(new RefreshMembersRunnable(this), 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 0 reloads the whole list from the first page.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            nextIndex = 0;
            members.clear();
            reloadMembers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.group_member_activity_layout);
        refresher = (SwipeRefreshLayout) findViewById(R.id.refresher);
        refresher.setDirection(SwipeRefreshLayoutDirection.BOTTOM);
        refresher.setOnRefreshListener(this);
        shareHelper = new ThirdPartyShareHandler(this, getIntent());
        // density is read before initImageOptions, which sizes avatars from it.
        density = getResources().getDisplayMetrics().density;
        initImageOptions();
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getLongExtra("id", Long.MIN_VALUE);
            groupDetail = (GroupDetail) intent.getSerializableExtra("mGroupDetail");
            if (groupId == Long.MIN_VALUE) {
                finish();
                return;
            } else if (groupDetail != null) {
                accessType = groupDetail.getAccessType();
                groupPic = groupDetail.getLogo();
            }
        }
        reloadMembers();
        initTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes, with no confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is closed only when the activity is finishing, so it does not
        // outlive the window it belongs to.
        if (this.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
