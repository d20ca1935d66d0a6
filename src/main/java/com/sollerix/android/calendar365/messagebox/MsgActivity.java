/*
 * Shows one list of messages, chosen by the "msgType" extra: 1 uses MessageManager and 2 uses
 * MessageBoxManager. onCreate runs in a fixed order. initTitleBar reads the type and starts a
 * refresh from the stored timestamp, initListViews then wires the adapter and list listeners, and
 * finally a receiver is registered for "coco.action.message.update". The helper listener classes
 * hold this activity and read or write its package-private fields: adapter, buttons, editMode,
 * allLoaded and msgType. A tap on a message reaches handleItemClick, which opens a screen that
 * depends on the message type. Leaving through the back key or the left title button calls
 * markReadAndNotify.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.GroupMsgMidPrefs;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.sollerix.coco.view.swipemenulistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends BaseActivity {

    private final String markAllReadText = "全标已读";
    private final String markReadText = "标记已读";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.msg_layout);

		initTitleBar();
		initListViews();

		registerMessageReceiver();
	}

	private void registerMessageReceiver() {
		// The receiver is kept in a field so that onDestroy can unregister it. It listens for the
		// same action that markReadAndNotify broadcasts.
		receiver = new MessageUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.message.update");
		registerReceiver(receiver, filter);
	}


    /**
     * Read flags are not changed here; handleItemClick changes them. This method stores the active
     * manager's current unread count in MessageStatus: the my-message count for type 1 and the
     * group count otherwise. It then broadcasts the update action with extra type 2.
     */
    final void markReadAndNotify(){
        MessageStatus status = new MessageStatus(this);
        if (msgType == 1) {
            status.setMyMessageCount(MessageManager.getInstance(this).getUnreadCount());
        } else {
            status.setGroupMessageCount(MessageBoxManager.getInstance(this).getUnreadCount());
        }
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 2);
        sendBroadcast(intent);
    }

	private void initTitleBar() {
		MessageStatus status = new MessageStatus(this);

		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras. Only the values 1 and 2 create a manager and
		// start a refresh, and only the matching manager field is ever set.
		msgType = bundle.getInt("msgType");
		if (msgType == 2) {
			((Button) findViewById(R.id.title_text_button)).setText(R.string.group_message);
			groupMessageManager = MessageBoxManager.getInstance(this);
			// Group messages report through NetErrorCallback, while my messages use
			// ActivityLoadCallback.
			groupMessageManager.refreshMessages(this, status.getGroupMessageTimestamp(),
                    new NetErrorCallback(this));
		} else if (msgType == 1) {
			((Button) findViewById(R.id.title_text_button)).setText(R.string.mymessage);
			myMessageManager = MessageManager.getInstance(this);
			myMessageManager.refreshMessages(this, status.getMyMessageTimestamp(), new
                    ActivityLoadCallback(this));
		}

		leftButton = (Button) findViewById(R.id.title_left_button);
		leftButton.setOnClickListener(new TitleLeftClickListener(this));

		rightButton = (Button) findViewById(R.id.title_right_button);
		rightButton.setText("编辑");
		// The right button stays hidden until MyMessageViewListener shows it, after a load
		// finishes with at least one message.
		rightButton.setVisibility(View.GONE);

		rightButton.setOnClickListener(new TitleRightClickListener(this));
	}

	private void initListViews() {

		// The edit bar holds the mark-all-read and delete controls; TitleRightClickListener shows
		// and hides it.
		editLayout = (RelativeLayout) findViewById(R.id.layout_msg_edit);
		allReadButton = (TextView) findViewById(R.id.tv_all_read);
		allReadButton.setOnClickListener(new MarkAllReadClickListener(this));

		deleteButton = (TextView) findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(new ClearAllClickListener(this));

		listView = (SwipeMenuListView) findViewById(R.id.msg_listview);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		// The swipe menu supplies a per-row delete action, handled by DeleteMenuItemClickListener.
		listView.setMenuCreator(new DeleteMenuCreator(this));

		// swipe menu item clicks
		listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));

        listView.setOnItemClickListener(new MessageItemClickListener(this));
        // Scrolling is handed to MessageScrollListener, which shares this activity's state, such
        // as allLoaded.
        listView.setOnScrollListener(new MessageScrollListener(this));
    }

    /**
     * Steps run in a fixed order: tell the active manager about the click, open a screen for the
     * message type, mark the message read, then toggle its selection unless it is pinned.
     */
    void handleItemClick(int position){
        Message2 message = adapter.getMessage(position);
        if (msgType == 1) {
            myMessageManager.clickById(message.getId());
        }
        else if (msgType == 2) {
            groupMessageManager.clearStatsById(message.getId());
        }

        switch (message.getType()) {
            // Types 3, 104 and 106 open MsgResponse, with the type as response_type and the title
            // as wording.
            case 3:
            case 104:
            case 106:
                Intent msgIntent = new Intent(this, MsgResponse.class);
                msgIntent.putExtra("response_type", message.getType());
                msgIntent.putExtra("wording", adapter.getMessages().get(position).getTitle());
                startActivity(msgIntent);
                break;
            // The extend text is parsed as JSON, and a "time_stamp" formatted as year-month-day
            // hour:minute is added for MsgResponse to show. If parsing fails, the intent is still
            // started, just without wording.
            case 6:
                MobclickAgent.onEvent(MsgActivity.this, "611_MsgActivity","创建提醒者收到的反馈消息");
                Intent intent = new Intent(MsgActivity.this, MsgResponse.class);
                intent.putExtra("response_type", 6);
                try {
                    JSONObject object = new JSONObject(adapter.getMessages().get(position).getExtend());
                    object.put("time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(adapter.getMessages().get(position).getTime()));
                    intent.putExtra("wording", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;

            // Types 101 and 501 open the approver only while acceptType is -1. The result returns
            // with request code 1 to onActivityResult. Type 501 also passes extend and the
            // calendar id.
            case 101:
                Intent approverIntent = new Intent(this, MessageApprover.class);
                if(message.getAcceptType() == -1) {
                    approverIntent.putExtra("messageId", message.getId());
                    approverIntent.putExtra("time", message.getTime().getTime());
                    approverIntent.putExtra("content", message.getTitle());
                    approverIntent.putExtra("verification", message.getVerifyMsg());
                    approverIntent.putExtra("acceptType", message.getAcceptType());
                    approverIntent.putExtra("type", message.getType());
                    startActivityForResult(approverIntent, 1);
                }
                break;
            case 501:
                Intent adminApproverIntent = new Intent(this, MessageApprover.class);
                if(message.getAcceptType() == -1) {
                    adminApproverIntent.putExtra("messageId", message.getId());
                    adminApproverIntent.putExtra("time", message.getTime().getTime());
                    adminApproverIntent.putExtra("content", message.getTitle());
                    adminApproverIntent.putExtra("verification", message.getVerifyMsg());
                    adminApproverIntent.putExtra("acceptType", message.getAcceptType());
                    adminApproverIntent.putExtra("extend", message.getExtend());
                    adminApproverIntent.putExtra("type", message.getType());
                    adminApproverIntent.putExtra("calendarID",message.getCalendarId());
                    startActivityForResult(adminApproverIntent, 1);
                }
                break;
            // Types 102 and 502 open GroupMsgResponse, passing the calendar id as "id".
            case 102:
                Intent circleIntent = new Intent(this, GroupMsgResponse.class);
                circleIntent.putExtra("response_type", message.getType());
                circleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                circleIntent.putExtra("messageId", message.getId());
                circleIntent.putExtra("id", message.getCalendarId());
                startActivity(circleIntent);
                break;

            case 502:
                Intent adminResponseIntent = new Intent(this, GroupMsgResponse.class);
                adminResponseIntent.putExtra("response_type", message.getType());
                adminResponseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adminResponseIntent.putExtra("messageId", message.getId());
                adminResponseIntent.putExtra("id", message.getCalendarId());
                startActivity(adminResponseIntent);
                break;

            // Type 1 opens the group calendar view for the message's calendar id.
            case 1:
                Intent calendarIntent = new Intent(this, GroupCalendarViewActivity.class);
                calendarIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                calendarIntent.putExtra("id", message.getCalendarId());
                startActivity(calendarIntent);
                break;

            // Type 2 opens the message URL in the in-app web view.
            case 2:
                String url = message.getUrl();
                // 如果用户点击了一个单纯网址的消息，则弹出这个webview
                Intent webIntent = new Intent(this, HuodongWebView.class);
                webIntent.putExtra("url", url);
                startActivity(webIntent);
                break;

            case 8:
            {
                // isRead still holds the state from before this tap, because marking read happens
                // after the switch.
                if (!message.isRead())//阅读过的则不去打开答阅消息了
                {
                    new ReplyOpenJoinTask(this).execute(String.valueOf(message.getId()));
                }
                Intent previewIntent = new Intent(this, GroupSchedulePreviewActivity.class);
                previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                previewIntent.putExtra("id", message.getCalendarId());
                previewIntent.putExtra("uuid", message.getScheduleUuid());
                startActivity(previewIntent);
                MobclickAgent.onEvent(this, "610_OpenScheduleUtils","共享日程");
            }
            break;
            // For type 4, a schedule on the primary calendar whose uuid is missing from the local
            // store gets a MsgResponse type 3 notice. Every other type 4 message opens the
            // schedule.
            case 4:
                String scheduleUuid = message.getScheduleUuid();
                ScheduleDao scheduleDao = new ScheduleDao(MsgActivity.this);
                if (scheduleDao.getPrimaryCalendarId() == message.getCalendarId() && scheduleDao.getScheduleByUuid(scheduleUuid) == null) {
                    Intent deletedIntent = new Intent(this, MsgResponse.class);
                    deletedIntent.putExtra("response_type", 3);
                    deletedIntent.putExtra("wording", "该日程已被删除，无法查看");
                    startActivity(deletedIntent);
                } else {
                    ScheduleOpenUtils.openSchedule(MsgActivity.this, 0L, scheduleUuid, message.getCalendarId(), Long.MIN_VALUE);
                }
                break;

            // Type 901 does nothing when the URL is null or empty. With openWith 1 it uses the
            // in-app web view; otherwise it sends ACTION_VIEW with the URL as data, leaving the
            // system to choose the handler.
            case 901:
                String recommendUrl = message.getUrl();
                if (recommendUrl != null && !recommendUrl.equals("")) {
                    Intent recommendIntent = new Intent();
                    recommendIntent.putExtra("title", message.getTitle());
                    if (message.getOpenWith() == 1) {
                        recommendIntent.setClass(this, HuodongWebView.class);
                        recommendIntent.putExtra("url", message.getUrl());
                    } else {
                        recommendIntent.setAction(Intent.ACTION_VIEW);
                        Uri contentUri = Uri.parse(message.getUrl());
                        recommendIntent.setData(contentUri);
                    }
                    startActivity(recommendIntent);
                }
                break;
            // Other types open nothing but are still marked read and toggled below.
            default:
                break;
        }
        // Marking goes through the manager of the current list, and the adapter is refreshed so
        // the row redraws.
        if (!message.isRead()) {
            if (msgType == 1) {
                myMessageManager.markRead(message.getId(), true);
            }
            else if (msgType == 2) {
                groupMessageManager.setRead(message.getId(), true);
            }
            adapter.notifyDataSetChanged();
        }

        // Pinned messages never change their selected state.
        if(!message.isPinned()){
            message.setSelected(!message.isSelected());
            adapter.notifyDataSetChanged();
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check guards against the case where registration never ran.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private SwipeMenuListView listView;
	MessageAdapter adapter;
	Button leftButton;
	Button rightButton;
	TextView deleteButton;
	TextView allReadButton;
	RelativeLayout editLayout;

	/**
	 * Only one of these two managers is assigned, matching msgType.
	 */
	MessageManager myMessageManager;
	MessageBoxManager groupMessageManager;

	/**
	 * Defaults to 1.
	 */
	int msgType = 1;
	private MessageUpdateReceiver receiver;


    /**
     * allLoaded is set by onNoMoreData; editMode is toggled by TitleRightClickListener.
     */
    boolean allLoaded = false;
	boolean editMode = false;
	int pendingCount = 0;
    /**
     * Marks the group messages whose ids appear in the stored mid string as accepted.
     */
    void refreshAcceptState(Context context) {
        // Only the group manager is consulted here, so this assumes the group list (msgType 2) is
        // showing.
        String mid = new GroupMsgMidPrefs(context).getMid();
        if (adapter != null && !com.funambol.util.v.a(mid)) {
            List<Message2> messages = groupMessageManager.getMessages();
            // For example, mid "5,12" is wrapped as ",5,12,". Id 12 then matches ",12,", while id
            // 1 does not, because ",1," is not a substring.
            for (Message2 message : messages) {
                // The stored mid joins ids with commas, so each id is matched whole between them.
                if (("," + mid + ",").contains("," + message.getId() + ",")) {
                    groupMessageManager.setAcceptType(message.getId(), 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back records the unread count, broadcasts, and finishes, returning true to consume the
		// key. Every other key returns false without being passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            markReadAndNotify();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 返回RESULT_OK说明处理了该消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request code 1, sent by the approver screens, is handled. A
		// missing messageId extra falls back to Long.MIN_VALUE and is ignored, and a missing
		// acceptType defaults to -1.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// data中包含messageId和acceptType
				long messageId = data.getLongExtra("messageId", Long.MIN_VALUE);
				int acceptType = data.getIntExtra("acceptType", -1);
				if (messageId != Long.MIN_VALUE) {
					// 如果某条消息在当前界面上，则修改该消息
					groupMessageManager.setAcceptType(messageId, acceptType);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
