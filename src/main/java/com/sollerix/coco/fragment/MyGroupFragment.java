/*
 * Shows the signed-in user's shared calendars and keeps their activity counts and message badge
 * current. Cached JSON from MyGroupPrefs is parsed into MyGroupCalendarItem objects held in
 * calendars. Each item is marked with its new-activity flag from MessageStatus, then tasks are
 * started to update counts and subscribe the calendars. onCreateView must run its init steps in
 * order: density and context, title bar, views, main list, then the first-use guide. A signed-out
 * user sees the not-logged-in layout instead of the list.
 */
package com.sollerix.coco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.android.calendar365.messagebox.MessageStore;
import com.sollerix.android.calendar365.messagebox.MsgActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.ShareCalendarGuide;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.GroupClickPrefs;
import com.sollerix.coco.g.MyGroupPrefs;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.ListViewForMenuLeft;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupFragment extends Fragment {
	/**
	 * Filled in place with clear and addAll rather than replaced; while it is empty,
	 * updateCalendarCounts defers its work through pendingCountUpdate.
	 */
	List<MyGroupCalendarItem> calendars = new ArrayList<MyGroupCalendarItem>();
	ListViewForMenuLeft listView;
	MyGroupAdapter adapter;
	private LinearLayout rootLayout;
	private RelativeLayout notLoginLayout;
	MessageStatus messageStatus;
	private TextView messageLabel;
	MyGroupPrefs groupPrefs;
	boolean loggedInBeforeLeave = false;// 用于存储退出前是否已登陆
	String umengEventLabel = "";// 用于友盟统计信息
	boolean pendingCountUpdate = false; // 用于判断第一次登陆是否更新活动
	Context activityContext;
	/**
	 * Must run before the other init steps, because it sets activityContext, which initViews and
	 * showGuideIfNeeded read.
	 */
	private void initDensity(){
		activityContext = getActivity();
		DisplayMetrics metrics = activityContext.getResources().getDisplayMetrics();
		density = metrics.density;
	}
	
	/**
	 * 获取屏幕的密度
	 */
	float density;
	
	ScheduleSync scheduleSync;
	View.OnClickListener clickListener = new MyGroupClickListener(this);
	List<MyGroupCalendarItem> tempCalendars = new ArrayList<MyGroupCalendarItem>();
	
	MessageStore messageStore = new MessageStore();

	/**
	 * Changes each item in place, setting its new-activity flag from MessageStatus looked up by
	 * the calendar id as a long.
	 */
	void fillDynamicCounts(List<MyGroupCalendarItem> list) {
		for (MyGroupCalendarItem item : list) {
			item.setHasNewDynamic(messageStatus.getStatus(Long.valueOf(item.getCalendarId()).longValue()));
		}
	}

	/**
	 * Shows the guide only on first use; the flag is cleared before the activity starts, so later
	 * views skip it.
	 */
	private void showGuideIfNeeded(){
		GroupClickPrefs prefs = new GroupClickPrefs(activityContext);
		if (prefs==null||prefs.getFirstShowGuide()) {
			prefs.setFirstShowGuide(false);
			Intent guidIntent = new Intent();
			guidIntent.setClass(getActivity(), ShareCalendarGuide.class);
			startActivity(guidIntent);
		}
		
	}
	
	final void showNoNetworkDialog(){
			AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
			builder.setTitle("当前无网络").setMessage(
					"无法进行该操作，请检查网络设置", true).setPositiveButton("查看设置", new WifiSettingsListener(this))
					.setNegativeButton("取消操作", null).create().show();
	}
	
	/**
	 * 初始化标题栏
	 */
	
	private void initTitleBar(){
		ImageView create = (ImageView) rootLayout.findViewById(R.id.title_right_button);
		rootLayout.findViewById(R.id.message).setOnClickListener(new MyGroupMessageClickListener(this));
		messageLabel = (TextView) rootLayout.findViewById(R.id.message_label);
		// This runs before initMainView loads calendars, so the count update it triggers finds the
		// list empty.
		updateMessageLabel();
		((Button) rootLayout.findViewById(R.id.title_text_button)).setText("共享日历");
		create.setOnClickListener(new MyGroupAllScheduleClickListener(this));
	}
	
	/**
	 * 初始化主页面
	 */
	private void initMainView(){
		// Does nothing when signed out, leaving the list empty and the adapter unattached.
		if (LoginHelper.isLoggedIn(getActivity())) {
		calendars.clear();
		calendars.addAll(parseCalendars(groupPrefs.getList()));
		
		fillDynamicCounts(calendars);
		
		// Example: if the earlier call from updateMessageLabel saw a group update while the list
		// was empty, pendingCountUpdate is now true, so this call starts ModifyCalendarsTask with
		// the loaded calendars.
		updateCalendarCounts();
		
		listView.setAdapter(adapter);
		subscribeCalendars();
		}
	}
	
	/**
	 * 订阅所有已读取日历 
	 */
	private void subscribeCalendars(){
		SubscribeCalendarsTask task = new SubscribeCalendarsTask(this);
		task.execute();
	}
	
	/**
	 *修改各个日历活动条数
	 */
	final void updateCalendarCounts() {
		// Starts a count update only for a user id above 0, and only when MessageStatus flags a
		// group update or an earlier call was deferred. With no calendars yet it sets
		// pendingCountUpdate instead, and with no attached activity it skips the update.
		AccountManager manager = new AccountManager(getActivity());
		long userId = manager.getAccount().getUserId();
		if (userId > 0) {
			boolean hasDynamicUpdate = messageStatus.getGroupDynamicStatus();
			if (hasDynamicUpdate || pendingCountUpdate) {
				if( calendars != null && calendars.size() != 0){
				FragmentActivity fragmentActivity = getActivity();
				if (fragmentActivity != null) {
					ModifyCalendarsTask modifyCalendarsTask = new ModifyCalendarsTask(
							this, fragmentActivity);
					modifyCalendarsTask.execute(calendars);
				}
				}
				else pendingCountUpdate = true;
			}
		}
	}

	public List<MyGroupCalendarItem> parseCalendars(String str) {
		List<MyGroupCalendarItem> list = new ArrayList<MyGroupCalendarItem>();
		// Returns the empty list early when this check on str passes.
		if (com.funambol.util.v.a(str))
			return list;
		else {
			try {
				JSONObject jb = new JSONObject(str);
				// Only a response whose state is ok yields items; for example
				// {"state":"ok","calendars":[{"calendar_id":"7","count":3}]} gives one item with
				// id 7 and count 3, with title, logo and description left unset.
				if (jb.has("state") && jb.getString("state").equals("ok")) {
					JSONArray re = jb.getJSONArray("calendars");
					if (re != null) {
						int len = re.length();
						for (int i = 0; i < len; i++) {
							MyGroupCalendarItem item = new MyGroupCalendarItem();
							JSONObject jmsg = re.getJSONObject(i);

							if (jmsg.has("calendar_id"))
								item.setCalendarId(jmsg.getString("calendar_id"));
							if (jmsg.has("title"))
								item.setTitle(jmsg.getString("title"));
							if (jmsg.has("logo"))
								item.setLogo(jmsg.getString("logo"));
							if (jmsg.has("description")) {
								String p = jmsg.getString("description");
								// getString turns a JSON null into the text null, so this skips
								// both a JSON null and the literal string.
								if (!p.equals("null"))
									item.setDescription(p);
							}
							if (jmsg.has("count"))
								item.setCount(jmsg.getInt("count"));
							list.add(item);
						}
					}
				}
			} catch (JSONException e) {
				// On a parse error the items already added are kept and returned.
				Log.e("tag", "个人收藏列表解析错误" + e.toString());
				e.printStackTrace();
			}
			return list;
		}
	}

	public void refresh(){
		// Acts only while attached; when signed in it shows the list and subscribes the calendars
		// again.
		if(getActivity() != null){
			if(!AccountInfo.isLoggedIn(activityContext)){
				notLoginLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				notLoginLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				subscribeCalendars();
			}
		}
	}
	public void clearCalendars(){
		if (calendars != null) {
			calendars.clear();
		}
	}
	
	/**
	 * Needs activityContext from initDensity; creates the adapter that initMainView later attaches
	 * to the list.
	 */
	public void initViews() {
		RelativeLayout search = (RelativeLayout)rootLayout.findViewById(R.id.search_group);
		RelativeLayout create = (RelativeLayout)rootLayout.findViewById(R.id.create_group);
		Button unreg_login = (Button) rootLayout.findViewById(R.id.group_not_login_btn);
		notLoginLayout = (RelativeLayout) rootLayout.findViewById(R.id.background);
		search.setOnClickListener(clickListener);
		create.setOnClickListener(clickListener);
		unreg_login.setOnClickListener(new MyGroupUnregLoginClickListener(this));
		
		listView = (ListViewForMenuLeft) rootLayout.findViewById(R.id.list);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new MyGroupItemClickListener(this));
		adapter = new MyGroupAdapter(this, activityContext);
		
		if (!AccountInfo.isLoggedIn(activityContext)) {
			notLoginLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			notLoginLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	public void updateMessageLabel(){
		// Builds a new MessageStatus instead of reusing the field, then shows the badge only for a
		// count above 0.
		int groupMsgCount = new MessageStatus(getActivity()).getGroupMessageCount();
		if(groupMsgCount>0){
			messageLabel.setText(MessageStatus.formatCount(groupMsgCount));
			messageLabel.setVisibility(View.VISIBLE);
		}else{
			messageLabel.setVisibility(View.GONE);
			
		}
		updateCalendarCounts();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 2){
			Context context = getActivity();
		}
		// Request 3 with OK opens the message box for type 2, awaiting request code 1, and records
		// the event.
		if (requestCode == 3) {
			Context context = getActivity();
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getActivity(), MsgActivity.class);
				intent.putExtra("msgType", 2);
				startActivityForResult(intent, 1);
				MobclickAgent.onEvent(getActivity(), "600_MyGroupFragment_REG", "消息");
			}
		}
		// Request 4 with OK replays a tap on the title bar's right button.
		if (requestCode == 4) {
			Context context = getActivity();
			if (resultCode == Activity.RESULT_OK) {
				rootLayout.findViewById(R.id.title_right_button).performClick();
			}
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageStatus = new MessageStatus(getActivity());
		groupPrefs = new MyGroupPrefs(getActivity());
		// When offline only the dialog is shown: messageStore gets no context and scheduleSync
		// stays null.
		if (!NetworkUtil.isNetworkAvailable(getActivity()))
			showNoNetworkDialog();
		else{	
			messageStore.setContext(getActivity());
			scheduleSync = new ScheduleSync(getActivity());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (LinearLayout)inflater.inflate(R.layout.my_group_layout, null);
		initDensity();
		initTitleBar();
		initViews();
		initMainView();
		showGuideIfNeeded();
		return rootLayout;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// On every resume, clears the group-update flag and broadcasts the message update action.
		messageStatus.setGroupDynamicStatus(false);
		getActivity().sendBroadcast(new Intent("coco.action.message.update"));
		if(loggedInBeforeLeave){
			refresh();
		}
		if(LoginHelper.isLoggedIn(getActivity())){
			MobclickAgent.onEvent(getActivity(), "600_MyGroupFragment_PV_REG");
			// A set umengEventLabel is reported with a suffix; it is cleared below whether or not
			// it was sent, so each label goes out at most once.
			if (!com.funambol.util.v.a(umengEventLabel))
			MobclickAgent.onEvent(getActivity(), "600_MyGroupFragment_UNREG", umengEventLabel+"成功");
		}else {
			MobclickAgent.onEvent(getActivity(), "600_MyGroupFragment_PV_UNREG");
		}
		umengEventLabel = "";
	}
}
