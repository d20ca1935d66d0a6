/*
 * Shows and edits one shared calendar's details. onCreate reads the group id from the Intent,
 * looks up views, binds click listeners, starts GroupDetailLoadTask and registers a receiver for
 * three broadcast actions. parseGroupDetail turns a JSON reply into the groupDetail field, which
 * the display methods (member grid, description, category, password status, edit clicks) read, so
 * they only make sense after a parse. The helper listener and task classes all receive this
 * activity in their constructors and share its fields, such as groupDetail, groupId, photoPath and
 * selectedPath. A background image goes from a camera or gallery result, through GroupBgCrop under
 * request 103, to UploadBackgroundTask.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseFragmentActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.groupcalendar.sync.SyncPrefs;
import com.sollerix.coco.groupcalendar.entities.GroupDetail;
import com.sollerix.coco.groupcalendar.entities.User;
import com.sollerix.coco.share.ThirdPartyShareHandler;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.ScreenHelper;
import com.sollerix.coco.utils.UriPathUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享日历详情页
 *
 */
public class GroupDetailActivity extends BaseFragmentActivity {

	/**
	 * Static, so it is read once when the class loads rather than per activity instance.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	String photoPath;
	Uri imageUri;
	/**
	 * Cropped image path from the request 103 result, set just before UploadBackgroundTask runs.
	 */
	String selectedPath;
	private RelativeLayout memberLayout;
	private RelativeLayout allScheduleLayout;
	private TextView pwdStatusView;
	LinearLayout bgPwdLayout;
	Button logoutButton;
	ImageView syncSwitcher;
	TextView titleView;
	ImageView avatarView;
	private TextView descView;
	private TextView typeView;
	private TextView memberCountView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
    LayoutInflater inflater;
    /**
     * Screen density set in onCreate before initImageLoader, which scales the avatar corner radius
     * with it.
     */
    private float density;
    GroupDetail groupDetail;
    /**
     * Stays Long.MIN_VALUE when the Intent has no "id" extra, and onCreate then finishes at once.
     */
    long groupId;
    String logoUrl;
    String picUrl = "";
    /**
     * Read by refreshMemberGrid to decide whether the first grid cell is the invite cell.
     */
    int accessType;
    Context context;
    ThirdPartyShareHandler shareHelper;
    Button rightButton;
    TextView promptView;
    LinearLayout scheduleLayout;
    private LinearLayout gridLayout;

    /**
     * Built with the field initializers; onCreate nulls it on the early-exit path so onDestroy
     * does not unregister a receiver that was never registered.
     */
    GroupUpdateReceiver updateReceiver = new GroupUpdateReceiver(this);

    /**
     * Shared by the avatar, title and description views, but bindEditClicks and showDescription
     * attach it only when access type is 3.
     */
    View.OnClickListener titleClickListener = new EditDetailClickListener(this);
    View.OnClickListener topClickListener = new BackgroundImageClickListener(this);

    /**
     * Builds a password prompt from group_calendar_pwd with OK and Cancel buttons, and hides the
     * message line depending on what v.a(msg) returns.
     */
    final void showPasswordDialog(String title, String msg) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputView = inflater.inflate(R.layout.group_calendar_pwd, null);
        final EditText pwdEdit = (EditText) inputView.findViewById(R.id.edit);
        // TYPE_TEXT_VARIATION_PASSWORD is 0x80 and TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is 0x90,
        // so OR-ing them gives 0x90 and the text is shown unmasked.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        TextView message = (TextView) inputView.findViewById(R.id.message);
        if (v.a(msg))
            message.setVisibility(View.GONE);
        else
            message.setText(msg);
        pwdEdit.setHint("\u5bc6\u7801\u957f\u5ea66-16\u4f4d\u5b57\u7b26");

        // The OK listener gets the EditText so it can read the entered password when clicked.
        final CustomDialog dialog = new AlertDialogBuilder(this).setTitle(title)
                .setView(inputView)
                .setPositiveButton(R.string.ok, new PasswordConfirmClickListener(this, pwdEdit))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this)).create();

        pwdEdit.setOnEditorActionListener(new EditorDoneActionListener(this));

        // The focus listener is given the dialog because the dialog's window is needed to control
        // the soft keyboard.
        pwdEdit.setOnFocusChangeListener(new FocusSoftInputListener(this, dialog));
        dialog.show();
    }

    /**
     * Confirmation dialog whose OK listener receives quitUrl, so the request address is chosen by
     * the caller.
     */
    final void showAlertDialog(String title,String msg, String quitUrl){
        new AlertDialogBuilder(this)
                .setTitle(title)
                .setTitleColor(Color.parseColor("#1b1d1f"))
                .setTitleSize(18)
                .setMessage(msg)
                .setMessageColor(Color.parseColor("#1b1d1f"))
                .setMessageSize(16)
                .setPositiveButton(R.string.alert_dialog_ok, new QuitCalendarDialogListener(this, quitUrl))
                .setNegativeButton(R.string.alert_dialog_cancel, new NoOpDialogListener(this)).create().show();
    }

    private void startCrop(String uri) {
        Intent intent = new Intent(this, GroupBgCrop.class);
        intent.putExtra("path", uri);
        // Request code 103 routes the crop result to the upload branch of onActivityResult.
        startActivityForResult(intent, 103);
    }
    private void initImageLoader() {
        // Corner radius is multiplied by density below but border is passed in raw pixels; at
        // density 3 the corner is 105 px and the border 5.
        int corner = 35, border = 5;
        // Densities up to 1.5 use the smaller 29/3 pair, so a 1.5 device gets a 43 px corner and a
        // 3 px border.
        if (density <= 1.5) {
            corner = 29;
            border = 3;
        }
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_face)
                .showImageForEmptyUri(R.drawable.default_face)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) (corner * density), border))
                .build();
    }

    /**
     * action is passed through to ShareUrlTask unchanged; the task shows a please-wait message
     * while it runs.
     */
    final void requestGroupAction(String action) {
        ShareUrlTask task = new ShareUrlTask(this, this, action);
        task.setProgressMessage(R.string.please_wait).executeTask();
    }

    /**
     * Always returns a ShareResult, even on bad JSON; fields the reply lacks keep their defaults.
     */
    final ShareResult parseShareInfo(String result) {
        ShareResult shareResult = new ShareResult(this);
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("state")) {
                String state = obj.getString("state");
                shareResult.state = obj.getString("state");
                // title, content and url are read only when state equals "ok" ignoring case. For
                // {"state":"OK","title":"t"}, state is "OK", title is "t", and content and url
                // stay unset.
                if (state.equalsIgnoreCase("ok")) {
                    if (obj.has("title"))
                        shareResult.title = obj.getString("title");
                    if (obj.has("desc"))
                        shareResult.content = obj.getString("desc");
                    if (obj.has("url"))
                        shareResult.url = obj.getString("url");
                }
            }
            // reason is read whether or not state was ok, so a failure reply can carry its
            // explanation.
            if (obj.has("reason")) {
                shareResult.reason = obj.optString("reason", "\u663e\u793a\u9519\u8bef");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareResult;

    }

	private void initTitleBar() {
		rightButton = (Button) findViewById(R.id.title_right_button);
		Button leftButton = (Button) findViewById(R.id.title_left_button);
		Button centButton = (Button) findViewById(R.id.title_text_button);

        rightButton.setVisibility(View.GONE);
		// The left title button finishes the activity; the right button stays hidden on this page.
		leftButton.setOnClickListener(new FinishClickListener(this));
		centButton.setText("\u5171\u4eab\u65e5\u5386\u8d44\u6599");
	}

    final void fetchGroupDetail() {
        // Cancelable by the user while the loading message shows.
        new GroupDetailLoadTask(this, this)
                .setCancelable(true).setProgressMessage(R.string.loading)
                .executeTask();
    }

	/**
	 * True when str holds at least one whitespace character. The loop keeps calling find to the
	 * end of the string, but one hit is enough for true, and an empty string gives false.
	 */
	final boolean containsWhitespace(String str){
		String regex = "[\\s]+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		boolean result = false;
		while (m.find()) {
			result = true;
		}
		return result;
	}

    /**
     * Does nothing until groupDetail exists; shows the count string exactly as the server sent it,
     * followed by a suffix.
     */
    final void updateMemberCount() {
        if (groupDetail != null)
            memberCountView.setText(groupDetail
                    .getCount() + "\u4eba");
    }

    /**
     * Replaces groupDetail with a new object before reading, so on a JSON error the page sees only
     * the fields parsed before the failure.
     */
    final void parseGroupDetail(String resultStr) {
        try {
            JSONObject object = new JSONObject(resultStr);

            groupDetail = new GroupDetail();

            if (object.has("access_type")) {
                groupDetail.setAccessType(object.getInt("access_type"));
            }

            if (object.has("count")) {
                groupDetail.setCount(object.getString("count"));
            }

            if (object.has("enroll")) {
                groupDetail.setEnroll(object.getString("enroll"));
            }

            if (object.has("code")) {
                groupDetail.setCode(object.getString("code"));
            }

            if (object.has("logo")) {
                groupDetail.setLogo(object.getString("logo"));
            }

            if (object.has("title")) {
                groupDetail.setTitle(object.getString("title"));
            }

            if (object.has("desc")) {
                // With org.json, optString turns a JSON null into the text "null", so that text is
                // stored as an empty description.
                String desc = object.optString("desc", "");
                if (!desc.equals("null"))
                    groupDetail.setDesc(desc);
                else
                    groupDetail.setDesc("");
            }

            if (object.has("isJoined")) {
                groupDetail.setJoined(object.getBoolean("isJoined"));
            }

            if (object.has("category")) {
                // Categories are copied in array order; showCategory later shows only index 0.
                List<String> categoryList = new ArrayList<String>();
                JSONArray categoryNode = object.getJSONArray("category");
                for (int i = 0; i < categoryNode.length(); i++) {
                    categoryList.add(categoryNode.getString(i));
                }
                groupDetail.setCategories(categoryList);
            }

            if (object.has("userList")) {
                JSONArray userList = object.getJSONArray("userList");
                ArrayList<User> users = new ArrayList<User>();

                // Each user entry becomes a User even when it has none of the four keys, so the
                // list length always equals the array length.
                for (int j = 0; j < userList.length(); j++) {
                    User member = new User();
                    JSONObject item = userList.getJSONObject(j);

                    if (item.has("head")) {
                        member.setHead(item.getString("head"));
                    }
                    if (item.has("access_type")) {
                        member.setAccessType(item.getInt("access_type"));
                    }
                    if (item.has("nick")) {
                        member.setNick(item.getString("nick"));
                    }
                    if (item.has("user_id")) {
                        member.setUserId(item.getLong("user_id"));
                    }
                    users.add(member);
                }
                groupDetail.setUsers(users);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure so the password status row reflects whatever enroll
        // value was read.
        updatePwdStatus();
    }

	/**
	 * Rebuilds the member preview grid from groupDetail: sorts users, lays them out four per row,
	 * and optionally puts an invite cell first.
	 */
	final void refreshMemberGrid(){

		UserComparator comparator=new UserComparator(GroupDetailActivity.this);
		if(groupDetail!=null)
			Collections.sort(groupDetail.getUsers(),comparator);

		// At most seven members are shown: 5 users gives 5, 10 users gives 7, and a null
		// groupDetail gives 0.
		int count = groupDetail != null ? groupDetail.getUsers().size() < 8 ? groupDetail
				.getUsers().size() : 7 : 0;

		// 只有type为3、2、1或365时才显示邀请成员
		boolean isNeedShowAdd = false;
		if (accessType == 3 || accessType==2 || accessType == 1 || accessType == 365)
			isNeedShowAdd = true;
		int addCount = isNeedShowAdd ? 1 : 0;

		memberLayout.setOnClickListener(new ViewMembersClickListener(this));

		int lineColums=4;

		// Ceiling division of cells by four columns: 7 members plus the invite cell is 8 cells, so
		// 2 rows; 5 members plus invite is 6 cells, also 2 rows.
		int lineCount=(count+addCount)/lineColums+((count+addCount)%lineColums==0?0:1);

        ScreenHelper.getInstance(this);
		int screenWidth = (int)ScreenHelper.getScreenWidth();
		// Screen width minus four 20dp gaps and a 20dp margin, split by four. At 1080 px and
		// density 3: (1080 - 240 - 60) / 4 = 195 px per avatar.
		int itemWidth= (int) ((screenWidth-4*density*20-20*density)/4);

		// Each cell is the avatar plus 20dp wide and plus 40dp tall; with the numbers above that
		// is 255 by 315 px.
		LinearLayout.LayoutParams lineParam=new LinearLayout.LayoutParams((int)(itemWidth+density*20),(int)(itemWidth+2*density*20));

        gridLayout.removeAllViews();
        // Always 0 here because removeAllViews just ran, so the first branch adds lineCount fresh
        // horizontal rows.
        final int curLineCount=gridLayout.getChildCount();

        if(curLineCount<lineCount){
            for(int i=curLineCount;i<lineCount;i++){

                LinearLayout.LayoutParams lineLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(itemWidth+2*density*20));

                lineLayoutParams.topMargin=(int)(10*density);

                LinearLayout lineLayout=new LinearLayout(this);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setLayoutParams(lineLayoutParams);

                gridLayout.addView(lineLayout);
            }
        }
        else if(curLineCount>lineCount){

            for(int i=curLineCount;i>lineCount;i--){
                gridLayout.removeViewAt(i-1);
            }
        }

        // k counts grid slots across rows: slot 0 is reserved for the invite cell and slot k holds
        // user k - 1.
        int k=0;
        for(int i=0;i<lineCount;i++){

            LinearLayout line=(LinearLayout)gridLayout.getChildAt(i);

            for(int j=0;j<lineColums;j++){

                // Stops once k passes count, that is after user index count - 1 has been placed.
                if(k-1==count)
                    break;

                LinearLayout layout=null;

                if(k==0){
                    // Number of cells the row should keep after handling slot 0: one when the
                    // invite cell is shown, otherwise j.
                    int layoutCount=isNeedShowAdd?j+1:j;
                    if(isNeedShowAdd){
                        if(j<line.getChildCount())
                            layout=(LinearLayout)line.getChildAt(j);
                        else{
				            layout = (LinearLayout) inflater.inflate(R.layout.group_detail_item, null);
                            layout.setLayoutParams(lineParam);
                            line.addView(layout);
                        }

				        ImageView imgView = (ImageView) layout.findViewById(R.id.iv_touxiang);
                        imgView.setImageResource(R.drawable.group_detail_ask_member);
                        imgView.getLayoutParams().height=itemWidth;
                        imgView.getLayoutParams().width=itemWidth;

                        ImageView memImageView = (ImageView) layout.findViewById(R.id.iv_member);
                        // INVISIBLE rather than GONE keeps the badge's space so the invite cell
                        // lines up with member cells.
                        memImageView.setVisibility(View.INVISIBLE);

                        TextView nameView = (TextView) layout.findViewById(R.id.tv_name);
                        nameView.setText("\u9080\u8bf7\u6210\u5458");
                        nameView.setTextColor(Color.parseColor("#f8913e"));
                        layout.setOnClickListener(new InviteMemberClickListener(this));
                    }

                    while(line.getChildCount()>layoutCount)
                        line.removeViewAt(line.getChildCount()-1);

				    // Slot 0 consumes column j without placing a member, so members start at the
				    // next column.
				    k++;
                    continue;
                }
                if(j<line.getChildCount())
                    layout=(LinearLayout)line.getChildAt(j);
                else{
                    layout = (LinearLayout) inflater.inflate(R.layout.group_detail_item, null);
                    layout.setLayoutParams(lineParam);
                    line.addView(layout);
                }
				layout.setOnClickListener(new ViewMembersClickListener(this));
				ImageView imgView = (ImageView) layout.findViewById(R.id.iv_touxiang);

                imgView.getLayoutParams().height=itemWidth;
                imgView.getLayoutParams().width=itemWidth;

				ImageView memImageView = (ImageView) layout.findViewById(R.id.iv_member);
				memImageView.setVisibility(View.VISIBLE);
				TextView nameView = (TextView) layout.findViewById(R.id.tv_name);

				// Placeholder name used when the user has no nick.
				nameView.setText("\u7528\u6237\u540d");
				String url = groupDetail.getUsers().get(k - 1).getHead();
				long type = groupDetail.getUsers().get(k - 1).getAccessType();
				// A blank or whitespace-only head URL falls back to default_face instead of
				// calling the loader.
				if (url != null && !"".equalsIgnoreCase(url.trim())) {
					imageLoader.displayImage(url, imgView,displayOptions);
				} else {
					imgView.setImageResource(R.drawable.default_face);
				}
				String name = groupDetail.getUsers().get(k - 1).getNick();
				if(!TextUtils.isEmpty(name)){
					// Nicks longer than four characters are cut: "Alexander" becomes "Alex...".
					if(name.length()>4)
						nameView.setText(name.substring(0, 4) + "...");
					else
						nameView.setText(name);
				}
				// Access type 3 gets the group_manager badge, 2 the group_member badge, and any
				// other type hides the badge.
				if (type == 3) {
					memImageView.setVisibility(View.VISIBLE);
					memImageView.setImageResource(R.drawable.group_manager);
				} else if (type == 2) {
					memImageView.setVisibility(View.VISIBLE);
					memImageView.setImageResource(R.drawable.group_member);
				} else {
					memImageView.setVisibility(View.GONE);
				}
				k++;
			}
		}
		gridLayout.setOnClickListener(new ViewMembersClickListener(this));
	}

    private void initViews() {
            // The inflater is kept in a field because refreshMemberGrid inflates grid items with
            // it.
            inflater = LayoutInflater.from(GroupDetailActivity.this);
        titleView = (TextView) findViewById(R.id.tv_title);
        avatarView = (ImageView) findViewById(R.id.touxiang);
        descView = (TextView) findViewById(R.id.tv_description);
        typeView = (TextView) findViewById(R.id.tv_type);
        // Hidden until showCategory finds at least one category.
        typeView.setVisibility(View.GONE);
        memberCountView = (TextView) findViewById(R.id.tv_groupmember_value);
        gridLayout=(LinearLayout)findViewById(R.id.lay_gridview);
        memberLayout = (RelativeLayout) findViewById(R.id.group_member_layout);
        allScheduleLayout = (RelativeLayout) findViewById(R.id.all_schedule_layout);
        bgPwdLayout = (LinearLayout) findViewById(R.id.bg_and_pwd_layout);
        View bgView = bgPwdLayout.findViewById(R.id.more_item_top_icon);
        bgView.setVisibility(View.GONE);
        TextView bgTextView = (TextView) bgPwdLayout
                .findViewById(R.id.more_item_top_text);
        bgTextView.setText("\u8bbe\u7f6e\u80cc\u666f\u56fe");

        View pwdView = bgPwdLayout.findViewById(R.id.more_item_bottom_icon);
        pwdView.setVisibility(View.GONE);
        TextView pwdTextView = (TextView) bgPwdLayout
                .findViewById(R.id.more_item_bottom_text);
        pwdTextView.setText("\u65e5\u5386\u5bc6\u7801\u8bbe\u7f6e");
        pwdStatusView = (TextView) bgPwdLayout.findViewById(R.id.more_item_right_second_text);
        // Right-side text of the password row; updatePwdStatus writes into it.
        pwdStatusView.setVisibility(View.VISIBLE);

        logoutButton = (Button) findViewById(R.id.logout_layout);
        promptView = (TextView) findViewById(R.id.group_prompt_text);
        syncSwitcher = (ImageView) findViewById(R.id.sync_switcher);
    }

    /**
     * Shows the calendar logo in avatarView, preferring a decodable file from the image loader's
     * disk cache over a network load.
     */
    final void loadCalendarLogo() {
        // 显示GroupLogo.
        float density = getResources().getDisplayMetrics().density;
        // The cache key is logoUrl plus a fixed suffix, so each calendar has its own cached logo
        // file.
        String calendarLog = logoUrl + "_calendar_logo";

        ImageLoader loader = ImageLoader.getInstance();

        File cacheFile = loader.getDiskCache().get(calendarLog);
        if (cacheFile != null && cacheFile.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                // A missing or undecodable cache file falls through to the network load instead of
                // leaving the avatar empty.
                if (bitmap != null && !bitmap.isRecycled()) {
                    avatarView.setImageBitmap(bitmap);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a usable cache the logo is loaded by logoUrl. The 90dp size is set only on this
        // path.
        loader.loadImage(logoUrl, new CalendarLogoLoadListener(this, density));
        avatarView.getLayoutParams().height = (int) (90 * density);
        avatarView.getLayoutParams().width = (int) (90 * density);
    }

    /**
     * Only access type 3 makes the avatar and title clickable for editing; other types leave them
     * without this listener.
     */
    final void bindEditClicks() {
        if (groupDetail.getAccessType() == 3) {
            avatarView.setOnClickListener(titleClickListener);
            titleView.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Shows only the first category; an empty list leaves typeView hidden.
     */
    final void showCategory() {
        if (groupDetail.getCategories().size() > 0) {
            typeView.setText(groupDetail.getCategories().get(0));
            typeView.setVisibility(View.VISIBLE);
        }
    }

    final void showDescription() {
        String desc = groupDetail.getDesc();
        // When v.a(desc) is true the fixed fallback text is shown instead.
        if (v.a(desc))
            desc = "\u521b\u5efa\u8005\u5f88\u61d2 \u5c1a\u672a\u586b\u5199\u7b80\u4ecb";
        descView.setText(desc);
        if (groupDetail.getAccessType() == 3) {
            descView.setOnClickListener(titleClickListener);
        }
    }

	private void bindScheduleClick(){
		allScheduleLayout.setOnClickListener(new ViewAllSchedulesClickListener(this));
	}

    private void bindSettingClicks() {
        // Top row of the settings block opens the background-image flow and the bottom row the
        // enroll/password options.
        bgPwdLayout.findViewById(R.id.top_layout).setOnClickListener(topClickListener);
        RelativeLayout bottomLayout = (RelativeLayout) bgPwdLayout.findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(new EnrollMethodClickListener(this));
    }

    /**
     * Tells the user which characters a password may contain; the OK button has no listener, so it
     * only closes the dialog.
     */
    final void showPasswordHint() {
        new AlertDialogBuilder(context)
                .setTitle("\u63d0\u793a")
                .setMessage("\u4ec5\u652f\u6301\u5b57\u6bcd\u6570\u5b57\u4ee5\u53ca\u4e0b\u5212\u7ebf\u4f5c\u4e3a\u5bc6\u7801\uff01")
                .setMessageColor(Color.parseColor("#1b1d1f"))
                .setMessageSize(18)
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * Enroll "approval" and "code" each set their own status text; any other value, including
     * null, leaves the current text unchanged.
     */
    final void updatePwdStatus() {
        if (groupDetail == null)
            return;
        if (groupDetail.getEnroll() != null && groupDetail.getEnroll().equals("approval")) {
            pwdStatusView.setText("\u672a\u8bbe\u7f6e\u5bc6\u7801");
        }
        if (groupDetail.getEnroll() != null && groupDetail.getEnroll().equals("code")) {
            pwdStatusView.setText("\u5bc6\u7801\u9a8c\u8bc1\u5f00\u542f");
        }
    }

    private void bindLogoutClick() {
        logoutButton.setOnClickListener(new QuitGroupClickListener(this));
    }

    private void initSyncSwitch() {
        SyncPrefs prefs = new SyncPrefs(this);
        // Despite the name, true means SyncPrefs holds this group's id, and the switch then shows
        // the "on" image.
        boolean off = prefs.hasCalendarId(String.valueOf(groupId));
        if (off) {
			syncSwitcher.setImageResource(R.drawable.group_create_switch_on);
		} else {
			syncSwitcher.setImageResource(R.drawable.group_create_switch_off);
		}
        syncSwitcher.setOnClickListener(new ToggleCalendarVisibilityListener(this));
    }

	/**
	 * Informs a removed user; its only button finishes the activity through
	 * FinishWithResultListener.
	 */
	final void showRemovedDialog() {
		new AlertDialogBuilder(context)
                .setMessage("\u60a8\u5df2\u88ab\u79fb\u9664\u8be5\u5171\u4eab\u65e5\u5386\uff0c\u65e0\u6cd5\u8fdb\u884c\u6d4f\u89c8\u6216\u64cd\u4f5c")
				.setMessageColor(Color.parseColor("#1b1d1f"))
				.setMessageSize(18)
				.setPositiveButton("\u77e5\u9053\u4e86", new FinishWithResultListener(this))
				.create()
                .show();
	}

	/**
	 * Bottom sheet with invite and share targets, as wide as the screen and 150dp tall.
	 */
	protected void showInviteDialog() {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_gridview_invitation, null);
		final Dialog shareDialog = new Dialog(this, R.style.citys_Dialog);
		shareDialog.setContentView(view);
		shareDialog.show();

		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// The size is set after show, on the dialog's window.
		dialogWindow.setLayout(DisplayUtils.getScreenWidth(this), (int) (150 * density));

		view.findViewById(R.id.img_365_layout).setOnClickListener(new InviteUserClickListener(this,shareDialog));
		view.findViewById(R.id.qq_layout).setOnClickListener(new ShareQqClickListener(this,shareDialog));
		view.findViewById(R.id.weixin_layout).setOnClickListener(new ShareWeixinClickListener(this,shareDialog));

		// 设置复制链接
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			view.findViewById(R.id.copy_linearLayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.copy_linearLayout).setOnClickListener(new ShareLinkClickListener(this,shareDialog));
		} else {
			view.findViewById(R.id.copy_linearLayout).setVisibility(View.GONE);
		}
	}

    /**
     * True when str holds any character in the range U+4E00 to U+9FA5; an empty string gives
     * false.
     */
    public boolean containsChinese(String str) {
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        boolean result = false;
        while (m.find()) {
            result = true;
        }
        return result;
    }

    public void showPasswordOptions() {
        List<ShareParams> paramsList = new ArrayList<>();
        // First entry shows the current code in grey; the other two are action entries in blue.
        paramsList.add(new ShareParams(this, "\u5f53\u524d\u5bc6\u7801" + "  " + groupDetail.getCode(), "#888e92"));
        paramsList.add(new ShareParams(this, "\u4fee\u6539\u5bc6\u7801", "#35adec"));
        paramsList.add(new ShareParams(this, "\u5207\u6362\u4e3a\u7528\u6237\u7533\u8bf7\u52a0\u5165", "#35adec"));
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.group_pwd_dialog, null);
        final Dialog menuDialog = new Dialog(this, R.style.citys_Dialog);
        menuDialog.setContentView(view);
        menuDialog.show();
        Window dialogWindow = menuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // -2 is LayoutParams.WRAP_CONTENT, so the sheet height follows the list.
        dialogWindow.setLayout(DisplayUtils.getScreenWidth(this), -2);

        ListView menuList = (ListView) view.findViewById(R.id.dialog_list);
        menuList.setDivider(null);
        menuList.setDividerHeight(1);
        PasswordMenuAdapter adapter = new PasswordMenuAdapter(this, context);
        adapter.setItems(paramsList);
        menuList.setAdapter(adapter);
        // The item listener gets the dialog so it can close it after a choice.
        menuList.setOnItemClickListener(new InviteItemClickListener(this, menuDialog));

        LinearLayout negativeButton = (LinearLayout) view.findViewById(R.id.dialog_negative);
        negativeButton.setOnClickListener(new DialogDismissClickListener(this, menuDialog));
    }

    /**
     * Routes returning results by request code; every branch acts only on RESULT_OK.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 20:
                if (resultCode == RESULT_OK) {
                    loadCalendarLogo();
                }
                break;
            case 50:
                // 50 reloads the whole detail from the server.
                if (resultCode == RESULT_OK) {
                    fetchGroupDetail();
                }
                break;
            case 60:
                // 60 finishes this page with RESULT_OK as well, passing the result on to the
                // caller.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    String path = "file://" + photoPath;
                    startCrop(path);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // 101 resolves the returned content Uri to a file path before cropping.
                    Uri selectedImage = data.getData();
                    String selectedImagePath = "file://" + UriPathUtils.getPath(this, selectedImage);
                    startCrop(selectedImagePath);
                }
                break;
            case 103:
                // 103 is the crop result from startCrop; selectedPath must be set before
                // UploadBackgroundTask runs.
                if (resultCode == RESULT_OK) {
                    selectedPath = data.getStringExtra("path");
                    new UploadBackgroundTask(this, this).executeTask();
                }
                break;
        }


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_detail_activity_layout);

		scheduleLayout=(LinearLayout)findViewById(R.id.schedule_linear_layout);
		// The schedule block stays hidden on this page.
		scheduleLayout.setVisibility(View.GONE);

        // Must be set before initImageLoader and any layout sizing, which multiply by it.
        density = getResources().getDisplayMetrics().density;

		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			// Long.MIN_VALUE marks a missing id.
			groupId = intent.getLongExtra("id", Long.MIN_VALUE);
			picUrl = intent.getStringExtra("picUrl");

			if (groupId == Long.MIN_VALUE) {
				updateReceiver = null;
				finish();
				return;
			}
		}

        shareHelper = new ThirdPartyShareHandler(this, getIntent());

		// Records one page-view event for this screen.
		MobclickAgent.onEvent(context, "600_GroupDetailActivity_PV");

        initImageLoader();

		initTitleBar();

		// Views are looked up before fetchGroupDetail and the bind methods, which use them.
		initViews();

        fetchGroupDetail();

		bindScheduleClick();

        bindSettingClicks();

        bindLogoutClick();

		initSyncSwitch();

        // The receiver listens for logo, user and detail update broadcasts while the activity
        // exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.coco.action.group.cal.logo.update");
        filter.addAction("com.coco.action.group.user.update");
        filter.addAction("com.coco.action.group.detail.update");
        registerReceiver(updateReceiver, filter);
	}

    @Override
    protected void onDestroy() {
        // Null only on the early-exit path in onCreate, where registerReceiver was never reached.
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
