/*
 * Runs the combined group search. doInBackground requests the search endpoint with the encoded
 * keyword. onPostExecute parses the JSON reply into the fragment's schedules and calendars lists,
 * writes the count headers, and switches the sections, more links, scroll view and empty view. The
 * fragment's lists, views and both adapters are written directly, so they must exist before the
 * task runs. Each section keeps at most three items, and the server count decides whether a more
 * link appears.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchAllGroupTask extends DialogTask<Void, Void, String> {
	final SearchAllGroupFragment fragment;
	String keyword;

	public SearchAllGroupTask(SearchAllGroupFragment fragment, Context context,
			String keyword) {
		super(context);
		this.fragment = fragment;
		this.keyword = keyword;
		// The message resource is handed to DialogTask in the constructor, so it is in place
		// before the task starts.
		this.setMessageRes(R.string.search_calendar);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Uri.encode percent-escapes the keyword (a space becomes %20) so it cannot break the
		// query string.
		String url = "http://calendar.example/search/all.do?key="
				+ Uri.encode(keyword);
		return HttpRequestUtil.httpGet(fragment.getActivity(), url);
	}

	@Override
	protected void onPostExecute(String str) {
		// The parent's onPostExecute runs before any parsing.
		super.onPostExecute(str);
		// When v.a reports true for the reply, nothing below runs, so lists and views stay as they
		// were.
		if (!v.a(str)) {
			JSONObject object;
			try {
				object = new JSONObject(str);
				// optString gives an empty string for a missing state, so only an explicit "ok"
				// goes on.
				String state = object.optString("state");
				if ("ok".equals(state)) {
					if (object.has("schedules")) {
						JSONObject jsonObject = object
								.getJSONObject("schedules");
						// Without a count, scheduleSize keeps its previous value and the header
						// shows 日程 (schedules) with no number.
						if (jsonObject.has("count")) {
							fragment.scheduleSize = jsonObject
									.getInt("count");
							fragment.groupScheduleCount.setText("日程 (" + fragment.scheduleSize
									+ ")");
						} else {
							fragment.groupScheduleCount.setText("日程");
						}
						if (jsonObject.has("data")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							if (jsonArray != null) {
								int length = jsonArray.length();
								// Only the first three entries are kept. For example, count 7 with
								// 7 entries adds 3 items, and the later scheduleSize > size check
								// then shows the more link.
								if (length > 3)
									length = 3;
								for (int i = 0; i < length; i++) {
									// Each key is copied only if present. The mapping reuses
									// profile fields: id to userId, uuid to name, title to avatar,
									// description to url, td to type, cid to expireTime and
									// calName to remark.
									UserProfile userProfile = new UserProfile();
									JSONObject schedule_object = jsonArray
											.getJSONObject(i);
									if (schedule_object.has("id")) {
										userProfile.setUserId(schedule_object
												.getInt("id"));
									}
									if (schedule_object.has("uuid")) {
										userProfile.setName(schedule_object
												.getString("uuid"));
									}
									if (schedule_object.has("title")) {
										userProfile.setAvatar(schedule_object
												.getString("title"));
									}
									if (schedule_object.has("description")) {
										userProfile.setUrl(schedule_object
												.getString("description"));
									}
									if (schedule_object.has("td")) {
										userProfile.setType(schedule_object
												.getString("td"));
									}
									if (schedule_object.has("cid")) {
										userProfile.setExpireTime(schedule_object
												.getInt("cid"));
									}
									if (schedule_object.has("calName")) {
										userProfile
												.setRemark(schedule_object.getString("calName"));
									}

									// Items are appended; this task never clears
									// fragment.schedules, so earlier contents stay ahead of them.
									fragment.schedules.add(userProfile);
								}
							}
						}
					}
					if (object.has("calendars")) {
						JSONObject jsonObject = object
								.getJSONObject("calendars");
						if (jsonObject.has("count")) {
							fragment.calendarSize = jsonObject
									.getInt("count");
							fragment.groupCalendarCount.setText("日历 (" + fragment.calendarSize + ")");
						} else {
							fragment.groupCalendarCount.setText("日历");
						}
						// optJSONArray returns null when data is missing or not an array, so the
						// loop is then skipped instead of throwing.
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						if (jsonArray != null) {
							int length = jsonArray.length();
							if (length > 3)
								length = 3;
							for (int i = 0; i < length; i++) {
								// Calendar keys map onto EventDetail fields: id to startTime,
								// title to title, description to location, logo to detail,
								// user_count to owner, creator to date, official_photo to cover
								// and more to imageUrl. The calendar adapter reads them under
								// those names.
								EventDetail eventDetail = new EventDetail();
								JSONObject jsonCalendar = jsonArray
										.getJSONObject(i);
								if (jsonCalendar.has("id")) {
									eventDetail.setStartTime(jsonCalendar
											.getInt("id"));
								}
								if (jsonCalendar.has("title")) {
									eventDetail.setTitle(jsonCalendar
											.getString("title"));
								}
								if (jsonCalendar.has("description")) {
									eventDetail.setLocation(jsonCalendar
											.getString("description"));
								}
								if (jsonCalendar.has("logo")) {
									eventDetail.setDetail(jsonCalendar
											.getString("logo"));
								}
								if (jsonCalendar.has("user_count")) {
									eventDetail.setOwner(jsonCalendar
											.getString("user_count"));
								}
								if (jsonCalendar.has("creator")) {
									eventDetail.setDate(jsonCalendar
											.getString("creator"));
								}
								if (jsonCalendar.has("official_photo")) {
									eventDetail.setCover(jsonCalendar
											.getString("official_photo"));
								}
								if (jsonCalendar.has("more")) {
									eventDetail.setImageUrl(jsonCalendar
											.getString("more"));
								}
								fragment.calendars.add(eventDetail);
							}
						}
					}
					// A non-empty list logs an analytics event, shows the section and scroll view,
					// hides the empty view and refreshes the adapter. The more link appears only
					// when the server count exceeds the items held; for example, 2 held with count
					// 2 hides it.
					if (fragment.schedules != null
							&& fragment.schedules.size() > 0) {
						ZhugeSDK.getInstance().track(
								fragment.getActivity(),
								"611_共享日历搜索_全部内容_日程有结果");
						if (fragment.scheduleSize > fragment.schedules
								.size()) {
							fragment.groupScheduleMoreLayout.setVisibility(View.VISIBLE);
						} else {
							fragment.groupScheduleMoreLayout.setVisibility(View.GONE);
						}
						fragment.scrollView.setVisibility(View.VISIBLE);
						fragment.groupScheduleLayout.setVisibility(View.VISIBLE);
						fragment.emptyView.setVisibility(View.GONE);
						fragment.groupScheduleAdapter.notifyDataSetChanged();
					} else {

						fragment.groupScheduleLayout.setVisibility(View.GONE);
					}
					// The calendar section follows the same rules as schedules, using calendarSize
					// against the number of calendars held.
					if (fragment.calendars != null
							&& fragment.calendars.size() > 0) {
						ZhugeSDK.getInstance().track(
								fragment.getActivity(),
								"611_共享日历搜索_全部内容_日历有结果");
						if (fragment.calendarSize > fragment.calendars
								.size()) {
							fragment.groupCalendarMoreLayout.setVisibility(View.VISIBLE);
						} else {
							fragment.groupCalendarMoreLayout.setVisibility(View.GONE);
						}
						fragment.scrollView.setVisibility(View.VISIBLE);
						fragment.groupCalendarLayout.setVisibility(View.VISIBLE);
						fragment.emptyView.setVisibility(View.GONE);
						fragment.groupCalendarAdapter.notifyDataSetChanged();
					} else {

						fragment.groupCalendarLayout.setVisibility(View.GONE);
					}

					// Only when both lists are empty is the scroll view hidden and the empty view
					// shown. If either list has items, an earlier branch has already shown the
					// scroll view.
					if (fragment.calendars.size() <= 0
							&& fragment.schedules.size() <= 0) {
						fragment.scrollView.setVisibility(View.GONE);
						fragment.emptyView.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				// A JSONException, for example from a data entry that is not an object, ends
				// parsing at that point. Items already appended stay, and later count, visibility
				// and notifyDataSetChanged steps do not run.
				e.printStackTrace();
			}
		}
	}
}
