/*
 * Displays one response message from the "response_type" and "wording" extras. Types 3, -1 and 106
 * show the layout_no_apply panel, with wording as its centre text and a type-specific title. Type
 * 6 treats wording as JSON and fills the layout_schedule panel with an avatar, nickname, schedule
 * title, calendar name and time, plus a button handled by ViewScheduleClickListener. Any other
 * type finishes at once. onCreate calls initButtons before loadResponseContent.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a response message; the layout depends on the "response_type" extra.
 */
public class MsgResponse extends BaseActivity {

    private final String myScheduleText = "我的日程";
    private final String sharedCalendarText="共享日历消息";
    private final String sharedScheduleText = "共享日程";
	private final String messageDetailText = "消息详情";
	/**
	 * Stays -1 when the extra is absent, which then selects the -1 case.
	 */
	private int responseType = -1;
	private String wording;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_response_layout);

		initButtons();
		loadResponseContent();
	}
	
	/**
	 * A view keeps one click listener, so the second setOnClickListener call replaces the first;
	 * ResponseBackClickListener is the one in effect on the left button.
	 */
	private void initButtons() {
		findViewById(R.id.title_left_button).setOnClickListener(new ResponseCloseClickListener(this));
		Button rightButton = ((Button) findViewById(R.id.title_right_button));
		rightButton.setVisibility(View.GONE);

		((Button) findViewById(R.id.title_left_button)).setOnClickListener(new ResponseBackClickListener(this));
	}

    private void loadResponseContent() {
        Intent startData = getIntent();
        // A missing extra gives -1, the same value as the field default.
        responseType = startData.getIntExtra("response_type", -1);
        wording = startData.getStringExtra("wording");
        // finish() does not return from this method, so return here and skip the switch below.
        if (com.funambol.util.v.a(wording)) {
            finish();
            return;
        }
        switch (responseType) {
            // Type 3 shows the no-apply panel with the myScheduleText title, the no-schedule icon
            // and the wording.
            case 3: {
                findViewById(R.id.layout_no_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_schedule).setVisibility(View.GONE);
                View view = findViewById(R.id.layout_no_apply);
                ((Button) findViewById(R.id.title_text_button)).setText(myScheduleText);
                ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
                iv_type.setImageDrawable(getResources().getDrawable(R.drawable.msg_response_no_schedule));
                TextView tv_mid = (TextView) view.findViewById(R.id.tv_mid);
                tv_mid.setText(wording);
            }
            break;
            // Type -1 uses the same panel and icon, titled with sharedScheduleText.
            case -1: {
                findViewById(R.id.layout_no_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_schedule).setVisibility(View.GONE);
                View view = findViewById(R.id.layout_no_apply);
                ((Button) findViewById(R.id.title_text_button)).setText(sharedScheduleText);
                ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
                iv_type.setImageDrawable(getResources().getDrawable(R.drawable.msg_response_no_schedule));
                TextView tv_mid = (TextView) view.findViewById(R.id.tv_mid);
                tv_mid.setText(wording);
            }
            break;
            // Type 6 expects the JSON that MsgActivity builds: a "detail" object plus a top-level
            // "time_stamp".
            case 6: {
                findViewById(R.id.layout_no_apply).setVisibility(View.GONE);
                findViewById(R.id.layout_schedule).setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(MsgResponse.this, "611_MsgResponse_PV","消息详情");
                ((Button) findViewById(R.id.title_text_button)).setText(messageDetailText);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Converts 44 dp to pixels for the displayer; at density 2.0 this gives 88.
                final float scaleDensity = this.getResources().getDisplayMetrics().density;
                // One drawable serves as both the loading and the failure placeholder. Images are
                // cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
                // pixel instead of 4.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.calendar_nav_item_loading)
                        .showImageOnFail(R.drawable.calendar_nav_item_loading)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer((int) (44.0F * scaleDensity), 0))
                        .build();
                View view = findViewById(R.id.layout_schedule);
                try {
                    JSONObject jsonObject = new JSONObject(wording);
                    // optString returns an empty string for missing keys, so absent fields show as
                    // blank. A missing "detail" object finishes the screen instead.
                    JSONObject detail = jsonObject.optJSONObject("detail");
                    if (detail != null) {
                        imageLoader.displayImage(detail.optString("header"), ((ImageView) view.findViewById(R.id.avatar)), options);
                        ((TextView) view.findViewById(R.id.name)).setText(detail.optString("nick") + " 已阅读日程");
                        ((TextView) view.findViewById(R.id.schedule_title)).setText(detail.optString("title"));
                        ((TextView) view.findViewById(R.id.from)).setText("来自 " + detail.optString("calName"));
                        ((TextView) view.findViewById(R.id.time)).setText(jsonObject.optString("time_stamp"));
                        // The listener receives the whole JSON object, not just detail.
                        view.findViewById(R.id.button_to).setOnClickListener(new ViewScheduleClickListener(this, jsonObject));
                    }else{
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints the stack trace; the schedule panel stays visible
                    // but unfilled.
                    e.printStackTrace();
                }
            }
            break;
            // Type 106 uses the no-apply panel with the sharedCalendarText title.
            case 106:{
                findViewById(R.id.layout_no_apply).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_schedule).setVisibility(View.GONE);
                View view = findViewById(R.id.layout_no_apply);
                ((Button) findViewById(R.id.title_text_button)).setText(sharedCalendarText);
                ImageView iv_type = (ImageView) view.findViewById(R.id.iv_type);
                iv_type.setImageDrawable(getResources().getDrawable(R.drawable.msg_response_no_schedule));
                TextView tv_mid = (TextView) view.findViewById(R.id.tv_mid);
                tv_mid.setText(wording);
            }
                break;
        // Every type without a case here closes the screen.
        default:finish();break;
        }
    }

}
