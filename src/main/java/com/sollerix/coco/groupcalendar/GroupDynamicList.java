/*
 * Shows a calendar's dynamic feed as a list over a blurred background picture. onCreate reads the
 * calendar id and picture URL from the launching intent. With a nonzero id, it builds the views,
 * starts the background load, and then starts LoadDynamicFeedsTask for that id. The background
 * listener, the task and the list adapter are each given this activity, so they can reach the
 * fields held here, such as items, adapter and bgLayout.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.Blur;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicList extends BaseActivity {
    private ListView listView;
    private RelativeLayout titleBar;
    private Button leftButton;
    private Button rightButton;
    private Button titleTextButton;
    /**
     * Zero means no calendar id arrived with the intent; onCreate then finishes without building
     * any views.
     */
    long calendarId = 0;
    List<DynamicItem> items = new ArrayList<>();
    DynamicListAdapter adapter;
    BlurBGLayout bgLayout;
    String picUrl = "";
    Bitmap bgBitmap;
    Bitmap blurBitmap;
    /**
     * Built when the activity is constructed, so initViews can attach it to the list straight
     * away.
     */
    AdapterView.OnItemClickListener itemClickListener = new DynamicItemClickListener(this);

    private void initViews() {
        bgLayout = (BlurBGLayout) findViewById(R.id.layout_bg);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        titleBar.setBackgroundColor(Color.parseColor("#3b454b"));
        titleTextButton = (Button) findViewById(R.id.title_text_button);
        titleTextButton.setText("动态");
        titleTextButton.setTextColor(Color.parseColor("#ffffff"));
        titleTextButton.setTextSize(17);
        leftButton = (Button) findViewById(R.id.title_left_button);
        leftButton.setBackgroundResource(R.drawable.back_bt);
        leftButton.setOnClickListener(new CloseClickListener3(this));
        rightButton = (Button) findViewById(R.id.title_right_button);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new DynamicListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    /**
     * With a null or empty URL, the bundled default picture is center-cropped to bgLayout's
     * current width and height and blurred on the spot. Otherwise loading goes to ImageLoader with
     * a listener that receives this activity.
     */
    private void loadBackground(String videoUrl) {
        if(videoUrl == null || videoUrl.equals("")){
            bgBitmap = BitmapUtils2.centerCropBitmap(this, ((BitmapDrawable)this.getResources().getDrawable(R.drawable.group_calendar_default_bg)).getBitmap(), bgLayout.getWidth(), bgLayout.getHeight(), 0);
            blurBitmap = Blur.blurBitmap(this, bgBitmap);
            // bgLayout gets both the sharp and the blurred bitmap.
            bgLayout.setBitmaps(bgBitmap, blurBitmap);
        } else {
            ImageLoader.getInstance().loadImage(videoUrl, new BlurBackgroundLoadListener(this));
        }
    }

    private void loadDynamics() {

        LoadDynamicFeedsTask task = new LoadDynamicFeedsTask(this, this);
        task.execute(calendarId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_dynamic_list_layout);
        Intent intent = getIntent();
        if(intent != null){
            // "cid" falls back to 0 when it is absent, which leads to finish below.
            calendarId = intent.getLongExtra("cid", 0);
            picUrl = intent.getStringExtra("picUrl");
        }
        if(calendarId == 0){
            finish();
        } else {
            // Order matters: loadBackground reads bgLayout, which initViews looks up, and the feed
            // task and adapter are both given this activity.
            initViews();
            loadBackground(picUrl);
            loadDynamics();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // titleBar is assigned only in initViews, which runs only when a calendar id was present.
        titleBar.setVisibility(View.VISIBLE);
        super.onResume();
    }
}
