/*
 * Builds the "more" tab: a header with the account's name and avatar, grouped menu rows that each
 * get an icon, a label and a click listener, a sync row with a status line and a red dot, and an
 * ad area. onCreateView looks up the views in initMenuItems first, then fills them through
 * refreshAll, registers the sync listener and sets the first-visit dot. Sync progress reaches the
 * fragment through syncStateListener on SyncNotifier; it is added in initMessageBox and removed in
 * onDestroyView. The listener objects and the async tasks all receive this fragment, so they can
 * call back into its package-private members, such as onSyncClicked and the ad fields.
 */
package com.sollerix.coco.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MessageManager;
import com.sollerix.android.calendar365.sync.syncml.handler.MessageListener;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.AdShowPrefs;
import com.sollerix.coco.g.MoreTabRedDotPrefs;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.manager.SyncHelper;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.funambol.util.v;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MyMoreFragment extends Fragment {
	/**
	 * Rotated by startSyncAnimation; it is null until initMenuItems has run, which is why that
	 * method checks it.
	 */
	ImageView syncIcon;
    TextView syncText;
    private LinearLayout rootLayout;
    private RelativeLayout topLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout setupLayout;
    private LinearLayout syncLayout;
    /**
     * Shown for logged-out users, for pending unsynced records, and once on first entry. It is
     * hidden whenever the sync row is clicked.
     */
    private ImageView syncRedDot;
    LinearLayout adLayout;
    private ImageView topIcon;
	private TextView topText;
    MessageManager messageBox;
    Context context;
    /**
     * Built at construction with this fragment, so it exists before any sync callback can arrive.
     */
    @SuppressLint("HandlerLeak")
    Handler syncHandler = new SyncHandler(this);
    int adIndex;
    private final String syncDoneText = "同步完成";
    /**
     * Set again on every onResume from AdShowPrefs.isNewDay.
     */
    private boolean showAdToday;
    JSONObject jsonData;
    String adAppName = "";
    /**
     * Read and then cleared in onResume, so a value set before a resume is logged at most once.
     */
    String eventSuffix = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root's own layout_* attributes from the XML are not applied; the
		// returned view is attached by the fragment manager.
		this.rootLayout = (LinearLayout) inflater.inflate(R.layout.my_more_layout, null);
		this.context = getActivity();
		initTitleBar();
        // Must run before refreshAll and showRedDotIfNeeded, because both write into the
        // topLayout, syncText and syncRedDot fields that initMenuItems assigns.
        this.initMenuItems();
        this.refreshAll();
        initMessageBox();
        // Runs after refreshAll, so a first-entry dot stays visible even when updateSyncStatus has
        // just hidden it for a logged-in user.
        this.showRedDotIfNeeded();
        return rootLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// showAdToday is true when no ad has been shown yet today. True starts an ad load and
		// false hides the ad area.
		showAdToday = new AdShowPrefs(context).isNewDay();
        if (showAdToday) {
            this.loadAd();
        } else {
            this.adLayout.setVisibility(View.GONE);
        }
        // needsRefresh starts true, so each resume re-reads the pending count and the last sync
        // time unless something else clears the flag.
        if(needsRefresh) {
            this.updateSyncStatus();
        }
        // Logged-in users get the base event and, when v.a(eventSuffix) is false, a second event
        // whose label is the suffix with a fixed word appended. Logged-out users get only the base
        // event.
        if(LoginHelper.isLoggedIn(getActivity())) {
        	MobclickAgent.onEvent(getActivity(), "600_MyMoreFragment");
        	if(!v.a(eventSuffix)) {
        		MobclickAgent.onEvent(getActivity(), "600_MyMoreFragment", eventSuffix+"成功");
        	}
        } else {
        	MobclickAgent.onEvent(getActivity(), "600_MyMoreFragment");
        }
        eventSuffix = "";
	}
	
	private void showRedDotIfNeeded() {
        MoreTabRedDotPrefs prefs = new MoreTabRedDotPrefs(context);
        // The flag is cleared before the dot is shown, so this path shows the dot only once for
        // the lifetime of these prefs.
        if(prefs.isFristEnter()) {
            prefs.setFristEnter(false);
            syncRedDot.setVisibility(View.VISIBLE);
        }
    }
	
	private void initTitleBar() {
        Button rightbutton = (Button) rootLayout.findViewById(R.id.title_right_button);
        Button leftButton = (Button) rootLayout.findViewById(R.id.title_left_button);
        Button textButton = (Button) rootLayout.findViewById(R.id.title_text_button);
        rightbutton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        textButton.setText("更多");
    }
	
	View.OnClickListener bottomClickListener = new ActivityClickListener(this);
	
	private void initMenuItems() {
        // Each row group is resolved first and its children are searched inside it, because the
        // same child ids (more_item_top_icon, more_item_bottom_text, and so on) recur in several
        // included groups.
        topLayout = (RelativeLayout) rootLayout.findViewById(R.id.logo_layout).findViewById(R.id.top_layout);
        topIcon = (ImageView) topLayout.findViewById(R.id.more_item_top_icon);
        // The size is in dp: 55 times the screen density, truncated by the int cast. For example,
        // a density of 2.0 gives 110 px, and a density of 1.5 gives 82 px.
        topIcon.getLayoutParams().height = (int) (55 * DisplayUtils.getScreenDensity(getActivity()));
        topIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topIcon.getLayoutParams().width = (int) (55 * DisplayUtils.getScreenDensity(getActivity()));
        topText = (TextView) topLayout.findViewById(R.id.more_item_top_text);
        ((ImageView)rootLayout.findViewById(R.id.bottom_layout).findViewById(R.id.more_item_bottom_icon)).setImageResource(R.drawable.more_huodong_icon);
        ((TextView)rootLayout.findViewById(R.id.bottom_layout).findViewById(R.id.more_item_bottom_text)).setText("我的活动");
        // The listener fields declared further down are already set at this point, because field
        // initializers run when the fragment is constructed, before onCreateView.
        rootLayout.findViewById(R.id.bottom_layout).setOnClickListener(bottomClickListener);
        // The activity row and its divider appear only when logged in; refresh repeats this check
        // after login state changes.
        if (LoginHelper.isLoggedIn(getActivity())) {
        	rootLayout.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        	rootLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else {
        	rootLayout.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        	rootLayout.findViewById(R.id.line).setVisibility(View.GONE);
        }
        
        birthdayLayout = (LinearLayout) rootLayout.findViewById(R.id.birth_slq_layout);
        ((ImageView)birthdayLayout.findViewById(R.id.more_item_top_icon)).setImageResource(R.drawable.more_birthday_icon);
        ((TextView)birthdayLayout.findViewById(R.id.more_item_top_text)).setText("生日本");
        ((ImageView)birthdayLayout.findViewById(R.id.more_item_bottom_icon)).setImageResource(R.drawable.more_slq_icon);
        ((TextView)birthdayLayout.findViewById(R.id.more_item_bottom_text)).setText("生理期");
        // The top row and the bottom row of this group share the same listener object.
        birthdayLayout.findViewById(R.id.top_layout).setOnClickListener(birthdayClickListener);
        birthdayLayout.findViewById(R.id.bottom_layout).setOnClickListener(birthdayClickListener);
        
        setupLayout = (LinearLayout) rootLayout.findViewById(R.id.setup_layout);
        ((ImageView)setupLayout.findViewById(R.id.more_item_top_icon)).setImageResource(R.drawable.more_setup_icon);
        ((TextView)setupLayout.findViewById(R.id.more_item_top_text)).setText("设置");
        ((ImageView)setupLayout.findViewById(R.id.more_item_bottom_icon)).setImageResource(R.drawable.my_more_calendar_icon);
        ((TextView)setupLayout.findViewById(R.id.more_item_bottom_text)).setText("关于365日历");
        setupLayout.findViewById(R.id.top_layout).setOnClickListener(setupClickListener);
        setupLayout.findViewById(R.id.bottom_layout).setOnClickListener(setupClickListener);
        
        syncLayout = (LinearLayout) rootLayout.findViewById(R.id.sync_layout);
        this.syncIcon = (ImageView) syncLayout.findViewById(R.id.more_sync_icon);
        syncIcon.setBackgroundResource(R.drawable.more_sync_icon);
        this.syncText = (TextView) syncLayout.findViewById(R.id.more_sync_text);
        // The whole sync row is the click target, and it leads to onSyncClicked through
        // SyncClickListener.
        this.syncLayout.setOnClickListener(syncClickListener);
        this.syncRedDot = (ImageView) syncLayout.findViewById(R.id.more_sync_reddot);
        
        this.adLayout = (LinearLayout) rootLayout.findViewById(R.id.ad_layout);
    }
	
	private void loadAd() {
        if(!NetworkUtil.isNetworkAvailable(context)) {
            this.adLayout.setVisibility(View.GONE);
        } else {
        	// The ad area is hidden in both branches. Online, MyMoreAdLoadTask is started with
        	// this fragment and the context.
        	adLayout.setVisibility(View.GONE);
            new MyMoreAdLoadTask(this, context).executeTask(new Void[0]);
        }
    }
	
	/**
	 * Shared by onCreateView and refresh. It reattaches the header listener and rereads the name,
	 * the avatar and the sync line from storage.
	 */
	private void refreshAll() {
        this.topLayout.setOnClickListener(topClickListener);
        this.updateAccountName();
        loadAvatar();
        this.updateSyncStatus();
    }
	
	 private void updateSyncStatus() {
        // Logged out: the text depends on the pending count. 0 gives the login invitation, 1 to 99
        // embeds the number (for example 5 gives "5条记录未同步…"), and above 99 gives a text without a
        // number. The dot is always shown in this branch.
        if (!AccountInfo.isLoggedIn(context)) {
            int pendingSyncCount = 0;
            // With a null context the count stays 0, so the invitation text is used.
            if (context != null) {
            	pendingSyncCount = SyncHelper.getPendingCount(context);
            }
            if(pendingSyncCount > 0) {
                if(pendingSyncCount <= 99) {
                    syncText.setText(pendingSyncCount + "条记录未同步，同步需要先登录哦");
                } else {
                    syncText.setText("有数据未同步，同步需要先登录哦");
                }
            } else {
                syncText.setText("登录后可以将数据同步到云端，轻松进行多平台日程管理");
            }
            syncRedDot.setVisibility(View.VISIBLE);
        } else {
            // Logged in: the dot is hidden here, but showLastSyncTime turns it back on while
            // records are still pending.
            syncRedDot.setVisibility(View.GONE);
            showLastSyncTime();
        }
    }
	 
	 View.OnClickListener menuClickListener = new MyMoreServiceClickListener(this);
	 View.OnClickListener adCloseClickListener = new AdCloseClickListener(this);
	 View.OnClickListener syncClickListener = new SyncClickListener(this);
	 View.OnClickListener topClickListener = new AccountClickListener(this);
    View.OnClickListener birthdayClickListener = new MyMoreServiceClickListener(this);
    View.OnClickListener setupClickListener = new MyMoreSettingsClickListener(this);
    
    /**
     * Offline, the method returns before touching the red dot. A logged-out user is sent to
     * LoginPromoteActivity with a hint extra. A logged-in user starts the sync task and the icon
     * animation, and PunchTaskManager.startSync runs in that branch whatever the inner network
     * check returns.
     */
    final void onSyncClicked() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        syncRedDot.setVisibility(View.GONE);
        if (!AccountInfo.isLoggedIn(context)) {
            Intent intent = new Intent();
            intent.putExtra("hint", "日程同步需要先登录哦");
            intent.setClass(context, LoginPromoteActivity.class);
            context.startActivity(intent);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                this.startSync();
                this.startSyncAnimation();
            } else {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            }
            PunchTaskManager.startSync(context);
        }
    }

    final void showLastSyncTime() {
        SyncPrefs prefs = new SyncPrefs(context);
        // A stored sync time of 0 is treated as "never synced" and gives the fixed "尚未同步" text.
        Date lastTime = new Date(prefs.getSyncTime());
        if(lastTime.getTime() != 0) {
            // The Chinese prefix has no ASCII letters, so SimpleDateFormat copies it literally
            // without quotes.
            SimpleDateFormat sdf = new SimpleDateFormat("上次同步 yyyy-MM-dd HH:mm");
            int pendingSyncCount = 0;
            if (context != null) {
                pendingSyncCount = SyncHelper.getPendingCount(context);
            }
            // With pending records, the text is the count, a line break and the time; above 99, a
            // fixed text replaces the count. The dot is shown in both cases, and with nothing
            // pending it is hidden and only the time is shown.
            if(pendingSyncCount > 0) {
                if(pendingSyncCount <= 99) {
                    this.syncText.setText(pendingSyncCount + "条记录未同步\n" + sdf.format(lastTime));
                } else {
                    this.syncText.setText("有数据未同步," + sdf.format(lastTime));
                }
                syncRedDot.setVisibility(View.VISIBLE);
            } else {
                syncRedDot.setVisibility(View.GONE);
                this.syncText.setText(sdf.format(lastTime));
            }
        } else {
            this.syncText.setText("尚未同步");
        }
    }

    /**
     * LoadTask gets this fragment and runs asynchronously; the icon animation is started
     * separately by the caller.
     */
    private void startSync() {
        new LoadTask(this).execute();
    }
    
    boolean needsRefresh = true;
    
    private void loadAvatar() {
		AccountManager accountManager = new AccountManager(context);
		AccountInfo account = accountManager.getAccount();
		String loginMethod = LoginHelper.getLoginMode(context);
		// The face is loaded remotely for the "365", "auto" and "wx" modes or for a
		// non-auto-registered account; otherwise the bundled default face is used. loginMethod
		// must not be null, since equals is called on it.
		if (loginMethod.equals("365") || loginMethod.equals("auto") || !account.isAutoReg() || loginMethod.equals("wx")) {
			AccountUtils.loadFace(context, new FaceLoadCallback(this));
		}else {
			// The cast requires default_face to decode as a BitmapDrawable, not a vector or
			// state-list drawable.
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.default_face);
			setAvatar(drawable.getBitmap());
		}
    }
    
    /**
     * Public entry for callers after login state changes. It refreshes the header and sync line,
     * then syncs the activity row and divider with the login state.
     */
    public void refresh() {
        this.refreshAll();
        if (LoginHelper.isLoggedIn(getActivity())) {
        	rootLayout.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        	rootLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else {
        	rootLayout.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        	rootLayout.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    public void setAvatar(Bitmap avatar) {
        this.topIcon.setImageBitmap(avatar);
    }

    public void initMessageBox() {
        this.messageBox = MessageManager.getInstance(context);
        this.registerSyncListener();
    }
    
    /**
     * One listener instance is reused: each onCreateView adds it and each onDestroyView removes
     * it, so the notifier does not reach views that were destroyed.
     */
    MessageListener syncStateListener = new HandlerForwarder(this);

    public void registerSyncListener() {
        SyncNotifier.getInstance().addListener(syncStateListener);
    }

    @Override
    public void onDestroyView() {
        SyncNotifier.getInstance().removeListener(syncStateListener);
        super.onDestroyView();
    }

    public void startSyncAnimation() {
    	AccountManager accountManager = new AccountManager(context);
		AccountInfo accountInfo = accountManager.getAccount();
		// A user id of 0 or less is treated as not logged in, which gives the same login prompt as
		// onSyncClicked.
		if(accountInfo.getUserId() <= 0){
			Intent intent = new Intent();
			intent.putExtra("hint", "日程同步需要先登录哦");
			intent.setClass(context, LoginPromoteActivity.class);
			context.startActivity(intent);
		}else{
			if(this.syncIcon != null){
	            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
	            syncIcon.startAnimation(animation);
	            new com.funambol.a.a.b(context).b();
	            // SyncRunnable is posted 30000 ms (30 s) later on a Handler tied to the calling
	            // thread's looper.
	            new Handler().postDelayed(new SyncRunnable(this), 30000);
	        }
		}
	}

    public void updateAccountName() {
        final AccountManager accountManager = new AccountManager(context);
        AccountInfo account = accountManager.getAccount();
        long id = account.getUserId();
        // With no user id, a fixed string resource is shown. Otherwise the nickname is used,
        // falling back to the account name when the nickname is null or empty.
        if (id <= 0){
        	topText.setText(R.string.menu_left_account);
        }else{
        	String nick = account.getNickname();
        	if(nick == null || nick.equals(""))
        		nick = account.getAccountName();
        	topText.setText(nick);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 21 with RESULT_OK reloads the name and avatar; every other result is
		// ignored.
		if(requestCode == 21){
			if(resultCode == Activity.RESULT_OK){
				updateAccountName();
				loadAvatar();
			}
		}
	}
}
