/*
 * Handles a click on one banner page: logs two analytics events, then reads the url and action
 * tags that LoadHotGroupsTask set on the page view and opens the matching screen. Action 1 opens a
 * group calendar by id, action 2 opens a web page with the url, and action 3 opens a schedule from
 * a two-part id string. Any other action, including the -1 stored when click_action is missing,
 * does nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter pagerAdapter;
    final int position;

    BannerClickListener(BannerPagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        MobclickAgent.onEvent(this.pagerAdapter.activity, "600_CalendarGroupHotActivity", "轮播图点击");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("desc", "点击单个热门群组");
            ZhugeSDK.getInstance().track(this.pagerAdapter.activity, "600_user_热门群组", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The position was fixed when BannerPagerAdapter created this listener, so it indexes the
        // same pageViews entry the tags were set on.
        Object urlObject = pagerAdapter.activity.pageViews.get(position).getTag(R.id.tag_url);
        Integer clickAction = (Integer) pagerAdapter.activity.pageViews.get(position).getTag(R.id.tag_action);
        switch (clickAction) {
            case 1:
                Intent intent = new Intent(pagerAdapter.activity, GroupCalendarViewActivity.class);
                Long id = Long.valueOf(urlObject.toString());
                // A banner with no url had its url tag set to -1, so its id parses to -1 and
                // nothing opens.
                if (id != -1) {
                    intent.putExtra("id", id);
                    pagerAdapter.activity.startActivity(intent);
                }
                break;
            case 2:
                Intent webIntent = new Intent(pagerAdapter.activity, HuodongWebView.class);
                webIntent.putExtra("url", urlObject.toString());
                pagerAdapter.activity.startActivity(webIntent);
                break;
            case 3:
                // Exactly two comma-separated parts are needed, e.g. "42,abc" passes "abc" and 42
                // to openSchedule; any other count of parts is ignored.
                String[] ids = (urlObject.toString()).split(",");
                if (ids.length == 2) {
                    ScheduleOpenUtils.openSchedule(pagerAdapter.activity, 0, ids[1], Long.valueOf(ids[0]), Long.MIN_VALUE);
                }
                break;
            default:
                break;
        }
    }
}
