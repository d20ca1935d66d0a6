/*
 * Lets the user pick a group calendar category from a three-column grid and then create the group.
 * The category list comes from a JSON copy cached in shared preferences, which is shown first, and
 * a GroupTypeLoadTask is started every time the grid is built. loadGroupTypes refills the one
 * groupTypes list in place and marks the entry whose title matches the category passed in, if any.
 * onSaveClicked either starts CreateGroupTask or sends the user to a login screen.
 * pendingEventLabel carries state from that detour to onResume, so an analytics event can be sent
 * once the user comes back logged in.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarGroupTypeChoose extends BaseActivity {
    private GridView gridView;
    Bundle extras;
    String groupTypeJson;
    ArrayList<HashMap<String,Object>> groupTypes;
    GroupTypeAdapter adapter;
    Button rightButton;
    String categoryTitle;
    /**
     * Stays -1 until a category is known, and -1 is what onSaveClicked treats as nothing chosen;
     * when the extras carry a title but no id, getInt gives 0 instead.
     */
    int categoryId = -1;
    int selectedIndex = -1;
    /**
     * Holds a label only between launching the login prompt and the next onResume, which clears
     * it.
     */
    String pendingEventLabel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_calendar_type_choose);
        extras = getIntent().getExtras();
        // The title and id are read only when a title is present, so opening the screen with no
        // extras leaves categoryTitle null and categoryId at -1.
        if(getIntent().hasExtra("category_title")) {
            categoryTitle = extras.getString("category_title");
            categoryId = extras.getInt("category_id");
        }

        initTitleBar();
        initGridView();


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("desc","创基群组选择类型");
            ZhugeSDK.getInstance().track(this, "600_user_创基群组日历",jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }



    private void initTitleBar() {
        Button button = (Button) findViewById(R.id.title_text_button);
        button.setText("选择类别");
        Button leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(new TypeChooseBackListener(this));
        // The save button starts grey and disabled, so it cannot be pressed when the screen first
        // opens.
        rightButton = (Button)findViewById(R.id.title_right_button);
        rightButton.setText(R.string.crop_save);
        rightButton.setTextColor(Color.parseColor("#899098"));
        rightButton.setEnabled(false);
        rightButton.setOnClickListener(new DoneClickListener(this));
    }



    // Each row is one third of the screen width high.
    private void adjustGridHeight(GridView gridView, int columnCount) {
        // Height works out as rows × (screen width / 3): with 7 items and 3 columns, 7 / 3 = 2
        // plus 1 for the remainder gives 3 rows, so the grid is one screen width high; with 3 or
        // fewer items it is one row high.
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        View itemView = adapter.getView(0, null, gridView);
        itemView.measure(0, 0);
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        float eachWidth = (float) deviceWidth / 3;
        if (count <= columnCount) {
            totalHeight = (int) eachWidth;
        } else {
            int rowCount = count / columnCount;
            if (count % columnCount != 0) {
                rowCount += 1;
            }
            totalHeight = (int) (eachWidth * rowCount);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }


    private void initGridView() {
        gridView = (GridView)findViewById(R.id.gv_group_type);
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
        groupTypes = new ArrayList<>();
        // The cached category JSON is shown straight away if present; a parse failure is only
        // logged and leaves the grid empty until loadGroupTypes is called again.
        SharedPreferences sp = getSharedPreferences("calendarGroupType",MODE_PRIVATE);
        groupTypeJson = sp.getString("GroupType",null);
        if(groupTypeJson != null) {
            try {
                com.funambol.util.o.b("CalendarGroupTypeChoose", "Local have GroupType");
                JSONObject jsonObject = new JSONObject(groupTypeJson);
                loadGroupTypes(jsonObject.getJSONArray("category"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The load task is started whether or not a cached list was found.
        GroupTypeLoadTask groupTypeLoadTask = new GroupTypeLoadTask(this,this);
        groupTypeLoadTask.execute2(new Void[0]);
    }

    final void loadGroupTypes(JSONArray array) {
        try {
            // The list is cleared and refilled in place, and the adapter is built only once over
            // this same list, so later calls reuse it and only need notifyDataSetChanged.
            groupTypes.clear();
            for (int i = 0; i < array.length(); i++) {
                HashMap<String,Object> groupType = new HashMap<>();
                JSONObject object = array.getJSONObject(i);
                if(object.has("id"))
                    groupType.put("id",object.getInt("id"));
                if(object.has("title"))
                {
                    String title = object.getString("title");
                    groupType.put("title",title);
                    // A null categoryTitle matches no title, so nothing is marked; an entry
                    // without a title gets no be_selected key at all.
                    if(title.equals(categoryTitle) == true) {
                        groupType.put("be_selected",1);
                        selectedIndex = i;
                    }
                    else
                        groupType.put("be_selected",0);
                }

                // Entries missing id, title or pic are still added, just without those keys.
                if(object.has("pic"))
                    groupType.put("pic",object.getString("pic"));
                groupTypes.add(groupType);
            }

            if(adapter == null)
                adapter = new GroupTypeAdapter(this,groupTypes);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Each reload resizes the grid to fit the new item count.
            adjustGridHeight(gridView, 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1 passes RESULT_OK back to this screen's caller and closes it; a
        // cancelled result keeps the user here.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }
        } else if (requestCode == 2) {
            // Request 2 is the login prompt opened by onSaveClicked; on success the save is tried
            // again, and this time it checks the login state anew.
            if (resultCode == Activity.RESULT_OK) {
                onSaveClicked();
            }
        }
    }

    private void onSaveClicked() {
        if (categoryId == -1) {
            Toast.makeText(CalendarGroupTypeChoose.this,"未选择群组类型",Toast.LENGTH_SHORT).show();
        }else{
            if(LoginHelper.isLoggedIn(this)){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("desc","创基群组已登录");
                    ZhugeSDK.getInstance().track(this, "600_user_创基群组日历",jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                CreateGroupTask createGroupTask = new CreateGroupTask(this,this);
                createGroupTask.execute2(new Void[0]);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("desc","创基群组未登录");
                    ZhugeSDK.getInstance().track(this, "600_user_创基群组日历",jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("hint","创建日历需要先登录哦");
                intent.putExtra("zhuge_desc","600_user_创基群组日历");
                intent.setClass(CalendarGroupTypeChoose.this, LoginPromoteActivity.class);
                // Set just before the prompt opens, so the onResume that runs on returning can
                // report whether the login succeeded.
                pendingEventLabel = "创建日历登录";
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginHelper.isLoggedIn(this)) {
            MobclickAgent.onEvent(this, "600_MyGroupFragment_PV_REG");
            // The success event is sent only if a label was left by the login detour, and the
            // label is cleared straight after, so each prompt is reported at most once.
            if (!com.funambol.util.v.a(pendingEventLabel))
                MobclickAgent.onEvent(this, "600_CalendarGroupTypeChoose", pendingEventLabel + "成功");
        } else {
            MobclickAgent.onEvent(this, "600_CalendarGroupTypeChoose");
        }
        pendingEventLabel = "";
    }
    
}
