/*
 * Lets the user choose which users to remind about a schedule. The user list, the selection and
 * the paging state are static, so they outlive each instance until clearCache empties them.
 * onCreate takes the selection from the "select_list" extra and marks matching cached users by
 * nick. initList then shows the cached list, or starts ScheduleUserLoadTask when a network is
 * available. The back key goes through confirmExit, which asks first when edited is set.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.ListViewForMenuLeft;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程， 提醒谁看
 *
 */
public class ScheduleRemindAcriviry extends BaseActivity {
    /**
     * Shared by every instance. Cached users keep their selected and fromPre flags between screens
     * until onCreate resets selected.
     */
    public static List<ScheduleUser> allUsers = new ArrayList<ScheduleUser>();
    public static ArrayList<ScheduleUser> selectedUsers = new ArrayList<ScheduleUser>();
    /**
     * Paging state kept alongside the cached list; only clearCache resets it here.
     */
    static boolean hasMore = false;
    static int nextIndex = 0;

    ListViewForMenuLeft remindList;
    ScheduleRemindUserAdapter adapter;
    boolean edited = false;
    //确定按钮
    Button rightButton;
    int totalCount;
    LinearLayout emptyLayout;
    /**
     * Boxed id from the "id" extra, defaulting to Long.MIN_VALUE when the extra is missing.
     */
    Long id;

    /**
     * The bottom refresher loads more users through LoadMoreRefreshListener.
     */
    SwipeRefreshLayoutBottom refresher;
    boolean selectionChanged = false;

    /**
     * Empties both shared lists and resets hasMore and nextIndex, so the next screen loads users
     * again.
     */
    public static void clearCache() {
        if (allUsers != null) {
            allUsers.clear();
            hasMore = false;
            nextIndex = 0;
        }
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
    }

    private void initList() {
        refresher = (SwipeRefreshLayoutBottom) findViewById(R.id.refresher);
        refresher.setOnRefreshListener(
                new LoadMoreRefreshListener(this));

        remindList = (ListViewForMenuLeft) findViewById(R.id.schedule_remind_list);
        adapter = new ScheduleRemindUserAdapter(this, this, false);

        remindList.setAdapter(adapter);
        remindList.setOnItemClickListener(
                new RemindUserItemClickListener(this));

        // A filled cache is shown at once without any network request, and last-selected users are
        // listed as well.
        if (allUsers != null && allUsers.size() > 0) {
            adapter.setUsers(allUsers);
            adapter.notifyDataSetChanged();
            showLastSelected();
        } else {
            //判断网络状态
            if (NetworkUtil.isNetworkAvailable(this)) {
                ScheduleUserLoadTask loadTask = new ScheduleUserLoadTask(
                        this, this);
                loadTask.execute2();
            } else {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
            }
        }
        emptyLayout = (LinearLayout) findViewById(R.id.remind_empty);
    }

    private void initTitleBar() {
        rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        Button titleText = (Button) findViewById(R.id.title_text_button);

        rightButton.setText("确定");
        rightButton.setTextColor(Color.parseColor("#899098"));
        // Confirm starts disabled and grey.
        rightButton.setEnabled(false);

        rightButton.setOnClickListener(
                new ScheduleRemindConfirmListener(this));
        leftButton.setOnClickListener(
                new ScheduleRemindSelectListener(this));
        titleText.setText("提醒谁看");
    }

    final void confirmExit() {
        // Without edits the screen closes at once. With edits, the dialog's two listeners decide
        // what happens.
        if (edited) {
            new AlertDialogBuilder(this)
                    .setTitle("确定退出吗？")
                    .setMessage("本次操作将不被保存")
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new ScheduleRemindExitDialogListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new ScheduleRemindIgnoreDialogListener(this))
                    .create().show();
        } else {
            finish();
        }
    }

    /**
     * 方法功能说明： 显示上次选择的人
     *
     */
    final void showLastSelected() {
        // Lists previously selected users whose nick matches no user in allUsers. Matching uses
        // the nick alone. Nothing is built once hasMore is true.
        List<ScheduleUser> lastUsers = new ArrayList<ScheduleUser>();
        if (!hasMore) {
            LinearLayout last_layout = (LinearLayout) findViewById(R.id.last_layout);
            ListViewForMenuLeft last_list = (ListViewForMenuLeft) findViewById(R.id.last_list);
            for (int j = 0; j < selectedUsers.size(); j++) {
                ScheduleUser selectedUser = selectedUsers.get(j);
                boolean contain = false;
                for (int i = 0; i < allUsers.size(); i++) {
                    ScheduleUser user = allUsers.get(i);
                    // Matching is by nick only. For example, with selected nicks [x, y] and cached
                    // nicks [y], the last list shows only x.
                    if (user.getNick().equals(selectedUser.getNick())) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    lastUsers.add(selectedUser);
                }
            }
            // The last layout becomes visible only when there is at least one user to show.
            // Otherwise its visibility is left as laid out.
            if (lastUsers.size() > 0) {
                last_layout.setVisibility(View.VISIBLE);
                ScheduleRemindUserAdapter last_adapter = new ScheduleRemindUserAdapter(this, this, true);
                last_adapter.setUsers(lastUsers);
                last_list.setAdapter(last_adapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_remind_layout);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getLongExtra("id", Long.MIN_VALUE);
            if (intent.hasExtra("select_list")) {
                // The current shared list is emptied before the field is pointed at the list from
                // the intent. Without the extra, the list is only emptied.
                selectedUsers.clear();
                selectedUsers = (ArrayList<ScheduleUser>) intent
                        .getSerializableExtra("select_list");
            } else {
                selectedUsers.clear();
            }

            for (int i = 0; i < allUsers.size(); i++) {
                // Every cached user is unselected first, then matched by nick against the
                // selection. With cache [a, b] and selection [b with fromPre], a ends unselected
                // and b ends selected with fromPre true. fromPre is only ever set here, never
                // cleared.
                allUsers.get(i).setSelected(false);
                ScheduleUser user = allUsers.get(i);
                for (int j = 0; j < selectedUsers.size(); j++) {
                    ScheduleUser selectedUser = selectedUsers.get(j);
                    boolean isSelected = user.getNick().equals(
                            selectedUser.getNick());
                    if (isSelected) {
                        allUsers.get(i).setSelected(true);
                        if (selectedUser.getFromPre()) {
                            allUsers.get(i).setFromPre(true);
                        }
                    }
                }
            }
        }

        // An id of 0 closes the screen at once. Any other value, including the Long.MIN_VALUE
        // default, builds the screen.
        if (id == 0)
            finish();
        else {
            initTitleBar();
            initList();
            // Records a page-view event through MobclickAgent on each open that is not closed
            // early.
            MobclickAgent.onEvent(this, "611_ScheduleRemindAcriviry_PV", "提醒谁看页面");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key triggers confirmExit. Back events are consumed
        // here and not passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
