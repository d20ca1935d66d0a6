/*
 * Loads hot groups and banner items for the current city code and fills the hot-group activity
 * with them. runInBackground only performs the GET; dismissDialog receives the response, rebuilds
 * hotGroups and refreshes its adapter and list height, then inflates one banner view per rotate
 * entry with url and action tags for BannerClickListener, adds a dot per banner when there are
 * several, and refreshes the pager adapter. A null or empty response shows a failure toast, and a
 * JSON error stops parsing at the point it occurs.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.g.LocationPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadHotGroupsTask extends DialogTask<Void, Void, String> {
    final CalendarGroupHotActivity activity;

    public LoadHotGroupsTask(CalendarGroupHotActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setMessageRes(R.string.getting_hot_group_calendar);
    }

    @Override
    protected String runInBackground(Void... voids) {
        // The city code comes from LocationPrefs and is appended to the query as is.
        String url = "http://calendar-service.example/group/hotV2.do?citycode=" + new LocationPrefs(activity).getCityCode();

        return HttpRequestUtil.httpGet(activity, url);
    }

    @Override
    protected void dismissDialog(String response) {
        super.dismissDialog(response);
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                // A reply whose state is not ok leaves the lists untouched and shows nothing.
                if (jsonobject.has("state") && jsonobject.getString("state").equalsIgnoreCase("ok")) {
                    // Cleared before refilling so a repeat load replaces the rows instead of
                    // adding to them.
                    activity.hotGroups.clear();

                    if (jsonobject.has("hot") && jsonobject.get("hot") != null) {
                        JSONArray hot = jsonobject.getJSONArray("hot");
                        for (int i = 0; i < hot.length(); i++) {
                            // Each key is copied only when the row has it; calendar_id is kept as
                            // a Long and count as an Integer, the types HotItemClickListener and
                            // HotGroupAdapter convert from.
                            HashMap<String, Object> group = new HashMap<String, Object>();

                            JSONObject row = hot.getJSONObject(i);

                            if (row.has("calendar_id")) {
                                group.put("calendar_id", row.getLong("calendar_id"));
                            }
                            if (row.has("title")) {
                                group.put("title", row.getString("title"));
                            }
                            if (row.has("description")) {
                                group.put("description", row.getString("description"));
                            }
                            if (row.has("logo")) {
                                group.put("logo", row.getString("logo"));
                            }
                            if (row.has("count")) {
                                group.put("count", row.getInt("count"));
                            }
                            activity.hotGroups.add(group);
                        }
                        activity.hotAdapter.notifyDataSetChanged();
                        activity.setListViewHeight(activity.hotList);
                    }

                    // Banner images set no drawable for loading or an empty URI, unlike the list's
                    // logo options.
                    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading((Drawable) null)
                            .showImageForEmptyUri((Drawable) null)
                            .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    if (jsonobject.has("rotate") && jsonobject.get("rotate") != null) {
                        JSONArray rotates = jsonobject.getJSONArray("rotate");
                        // An empty rotate array hides the pager, while a missing rotate key leaves
                        // its visibility as it was.
                        if (rotates.length() <= 0) {
                            activity.pager.setVisibility(View.GONE);
                        } else {
                            activity.pager.setVisibility(View.VISIBLE);
                            for (int i = 0; i < rotates.length(); i++) {
                                HashMap<String, Object> rotate = new HashMap<String, Object>();
                                JSONObject row = rotates.getJSONObject(i);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.group_calendar_rotate_item, null, false);

                                // The url keeps its JSON type and BannerClickListener turns it
                                // into a string; -1 marks a missing url.
                                if (row.has("url")) {
                                    view.setTag(R.id.tag_url, row.get("url"));
                                } else {
                                    view.setTag(R.id.tag_url, -1);
                                }

                                // -1 for a missing click_action falls to BannerClickListener's
                                // default case, so that banner does nothing on click.
                                if (row.has("click_action")) {
                                    view.setTag(R.id.tag_action, row.getInt("click_action"));
                                } else {
                                    view.setTag(R.id.tag_action, -1);
                                }

                                if (row.has("msg")) {
                                    // Messages over 8 characters show the first 8 plus "...", e.g.
                                    // a 10-character msg shows 8 then the ellipsis.
                                    if (row.getString("msg").toString().length() > 8) {
                                        ((TextView) view.findViewById(R.id.tv_decs)).setText(row.getString("msg").substring(0, 8) + "...");
                                    } else {
                                        ((TextView) view.findViewById(R.id.tv_decs)).setText(row.getString("msg"));
                                    }
                                }
                                if (row.has("photo")) {
                                    ImageLoader.getInstance().displayImage(row.getString("photo"), (ImageView) view.findViewById(R.id.iv_hot_group), displayOptions);
                                }
                                // A view's index in pageViews is its page position in
                                // BannerPagerAdapter.
                                activity.pageViews.add(view);

                                // With several banners each gets a dot with 3 dp on each side,
                                // e.g. 6 px at density 2.0, and the first starts white to match
                                // page 0; a single banner hides the dot row instead.
                                if (rotates.length() > 1) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.leftMargin = (int) (3 * activity.getResources().getDisplayMetrics().density);
                                    params.rightMargin = (int) (3 * activity.getResources().getDisplayMetrics().density);
                                    ImageView iv = new ImageView(activity);
                                    if (i == 0) {
                                        iv.setImageBitmap(activity.whiteDot);
                                    } else {
                                        iv.setImageBitmap(activity.grayDot);
                                    }
                                    iv.setScaleType(ImageView.ScaleType.CENTER);
                                    activity.pointLayout.addView(iv, params);
                                } else {
                                    activity.pointLayout.setVisibility(View.GONE);
                                }
                            }
                            // Refreshed once after all views are added so the pager sees the full
                            // count.
                            activity.pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(activity, activity.getString(R.string.searching_calendar_apply_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
