/*
 * Shown after a group calendar is created, this screen lets the creator invite members through
 * in-app friends, QQ, Weixin or, on newer Android versions, by copying a link. createInvite runs
 * GroupInviteShareTask for a share type behind a please-wait message. parseResult turns a JSON
 * reply into a ShareInviteResult. Back is swallowed and the left title button is hidden, so the
 * screen is left only through the listeners it binds. openGroupView opens the new group with
 * request 1, and an OK result there closes this screen with OK as well.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.share.ThirdPartyShareHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarGroupCreateInvite extends BaseActivity {
    String logoUrl;
    long groupId;
    ThirdPartyShareHandler shareHelper;

    boolean isSharing = false;
    boolean isCopying = false;

    private void bindClickListeners() {
        // share to 365 friend
        View imgInvite = findViewById(R.id.img_365_layout);
        imgInvite.setOnClickListener(new InviteUserClickListener3(this));

        // share to QQ
        View qqInvite = findViewById(R.id.qq_layout);
        qqInvite.setOnClickListener(new QqInviteClickListener2(this));

        // share to Weixin
        View weixinInvite = findViewById(R.id.weixin_layout);
        weixinInvite.setOnClickListener(new WeixinInviteClickListener2(this));

        // The copy option is shown only above API 13 (API 14 and later), and an analytics event is
        // logged when it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            MobclickAgent.onEvent(this, "611_CalendarGroupCreateInvite", "复制剪贴板");
            View copyLayout = findViewById(R.id.copy_linearLayout);
            copyLayout.setVisibility(View.VISIBLE);
            copyLayout.setOnClickListener(new LinkInviteClickListener2(this));
        } else {
            View copyLayout = findViewById(R.id.copy_linearLayout);
            copyLayout.setVisibility(View.GONE);
        }

        Button btn = (Button) findViewById(R.id.group_enter_btn);
        btn.setOnClickListener(new SkipInviteClickListener(this));
    }

    void showToastRes(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    void createInvite(String type) {
        GroupInviteShareTask createInviteTask = new GroupInviteShareTask(this,
                this, type);
        // Sets the please_wait string as the task's message before it starts.
        createInviteTask.setMessageRes(R.string.please_wait);
        createInviteTask.execute2(new String[0]);
    }

    final ShareInviteResult parseResult(String resultText) {
        ShareInviteResult result = new ShareInviteResult(this);
        try {
            JSONObject resultObj = new JSONObject(resultText);
            // status is filled whenever "state" exists. title, summary and link are read only when
            // state equals "ok", ignoring case. On malformed JSON the result keeps its defaults
            // and is still returned.
            if (resultObj.has("state")) {
                String state = resultObj.getString("state");
                result.status = resultObj.getString("state");
                if (state.equalsIgnoreCase("ok")) {
                    if (resultObj.has("title")) {
                        result.title = resultObj.getString("title");
                    }
                    if (resultObj.has("desc")) {
                        result.summary = resultObj.getString("desc");
                    }
                    if (resultObj.has("url")) {
                        result.shareLink = resultObj.getString("url");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initTitleBar() {
        Button title = (Button) findViewById(R.id.title_text_button);
        title.setText("邀请成员");
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        Button btn = (Button) findViewById(R.id.title_left_button);
        btn.setVisibility(View.GONE);
    }

    final void openGroupView() {
        Intent intent = new Intent(this, GroupCalendarViewActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("hintType", 0);
        // isFromCreate and hintType 0 tell the group screen it was opened right after creation.
        intent.putExtra("isFromCreate", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    // Passes the success back to this screen's caller with an empty intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_group_create_invite);
        Intent intent = getIntent();
        if (intent != null) {
            // cid defaults to Long.MIN_VALUE. The check below closes the screen only when cid is
            // exactly 0.
            groupId = intent.getLongExtra("cid", Long.MIN_VALUE);
            logoUrl = intent.getStringExtra("logo");
        }
        if (groupId == 0) {
            finish();
            return;
        }
        // The share handler is built from the same launch intent.
        shareHelper = new ThirdPartyShareHandler(this, getIntent());
        initTitleBar();
        bindClickListeners();
        MobclickAgent.onEvent(this, "611_CalendarGroupCreateInvitey_PV",
                "创建成功邀请界面");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) is consumed. Repeated events go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
