/*
 * Group search screen. It holds a keyword field and a ViewPager with two pages: page 0 searches
 * all groups and page 1 searches joined groups. onCreate sets the layout, records a page-view
 * analytics event, then builds the title bar and the views. Each listener class receives this
 * activity. performSearch, showEmptyState and hideKeyboard are package-visible for that reason. A
 * search needs a network connection and a non-blank keyword. It then swaps the placeholder image
 * for the results area and passes the keyword to the fragments.
 */
package com.sollerix.coco;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.groupcalendar.fragment.SearchAllGroupFragment;
import com.sollerix.coco.groupcalendar.fragment.SearchJoinGroupFragment;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchActivity extends BaseFragmentActivity {
    Button joinedGroupsTabButton;
    Button allGroupsTabButton;

    ImageView emptyImage;

    private LinearLayout searchBody;
    SearchAllGroupFragment allGroupFragment;
    SearchJoinGroupFragment joinGroupFragment;

    EditText searchEditText;
    ImageView clearButton;

    ImageView joinedGroupsTabIcon;
    ImageView allGroupsTabIcon;

	ViewPager viewPager; // viewPager相关

    /**
     * Starts true; while true, performSearch sends the keyword only to the all-groups fragment.
     */
    boolean onlyAllGroups = true;

    List<Fragment> fragments = new ArrayList<Fragment>();

    String keyword;

    /**
     * Created during field initialisation with this activity, then attached to the edit text in
     * initViews.
     */
    TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_search_layout);
        /* 统计-进入页面 */
        MobclickAgent.onEvent(GroupSearchActivity.this, "610_GroupSearchActivity_PV");

        initTitleBar();
        initViews();
    }

    private void initViews() {
        searchBody = (LinearLayout) findViewById(R.id.search_body);

        searchEditText = (EditText) findViewById(R.id.group_serach_editText);
        searchEditText.setOnClickListener(new GroupSearchInputClickListener(this));

        clearButton = (ImageView) findViewById(R.id.group_serach_clear);
        clearButton.setOnClickListener(new GroupSearchClearListener(this));

        searchEditText.setHint("请输入关键字");
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnKeyListener(new GroupSearchKeyListener(this));

        RelativeLayout searchButton = (RelativeLayout) findViewById(R.id.group_search_btn);
        searchButton.setOnClickListener(new SearchButtonListener(this));

        emptyImage = (ImageView) findViewById(R.id.group_search_frist_img);

        allGroupFragment = new SearchAllGroupFragment();
        joinGroupFragment = new SearchJoinGroupFragment();
        // The add order fixes the page order: index 0 is all groups and index 1 is joined groups.
        fragments.add(allGroupFragment);
        fragments.add(joinGroupFragment);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
        GroupSearchActivity$MyFragmentPagerAdapter adapter = new GroupSearchActivity$MyFragmentPagerAdapter(this,
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        allGroupsTabIcon = (ImageView) findViewById(R.id.iv_tab_schedule);
        joinedGroupsTabIcon = (ImageView) findViewById(R.id.iv_tab_todo);

        allGroupsTabButton = (Button) findViewById(R.id.title_schedule);

        allGroupsTabButton
                .setOnClickListener(new ScheduleTabClickListener(this));

        joinedGroupsTabButton = (Button) findViewById(R.id.title_todo);
        joinedGroupsTabButton.setOnClickListener(new TodoTabClickListener(this));
    }

    /**
     * 显示搜索初始图片，隐藏搜索结果区域
     */
    final void showEmptyState() {
        // The reverse of the visibility swap in performSearch: the placeholder image returns and
        // the results area is removed from layout.
        emptyImage.setVisibility(View.VISIBLE);
        searchBody.setVisibility(View.GONE);
    }

    final void performSearch() {
        // Trimming makes whitespace-only input count as empty.
        keyword = searchEditText.getText().toString().trim();
        // The network check comes first, so with no connection only the no-network toast appears,
        // even for an empty keyword.
        if (NetworkUtil.isNetworkAvailable(GroupSearchActivity.this)) {
            if (keyword == null || keyword.equals("")) {
                Toast.makeText(GroupSearchActivity.this,
                        "请输入搜索关键字", Toast.LENGTH_LONG).show();
            } else {
                emptyImage.setVisibility(View.GONE);
                searchBody.setVisibility(View.VISIBLE);

                // The all-groups fragment always gets the keyword; the joined fragment gets it
                // only once onlyAllGroups is false.
                allGroupFragment.searchKeyword(keyword);
                if (!onlyAllGroups) {
                    joinGroupFragment.searchKeyword(keyword);
                }

                // 隐藏键盘
                hideKeyboard();
            }
        } else {
            Toast.makeText(GroupSearchActivity.this, R.string.no_network,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void initTitleBar() {
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        Button backButton = (Button) findViewById(R.id.title_left_button);
        Button title = (Button) findViewById(R.id.title_text_button);
        // This screen has no right-hand action, so that button is hidden.
        rightButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new BackClickListener(this));
        title.setText("搜索");
    }

    /**
     * 隐藏输入键盘
     */
    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) GroupSearchActivity.this
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case the keyboard is left as is and only a log
        // line is written.
        if (inputManager != null) {
        	LogUtil.printConsole("hide?");
            // The token of the search field's window is used, and flag 0 hides the keyboard
            // unconditionally.
            inputManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(), 0);
        } else {
        	LogUtil.printConsole("hide failed");
        }
    }
}
