/*
 * Searches group calendars by keyword behind a progress dialog and shows them on the
 * SearchGroupCalendar screen. runInBackground fetches and parses the response into GroupInfo
 * objects held in the static joinedResults list, ordered by the activity's comparator. onResult
 * then rebuilds the static groupResults with entries flagged isMember first and the rest after,
 * keeping the sorted order inside each group, and passes it to showResults. A null list from the
 * background step ends in a network-error toast instead.
 */
package com.sollerix.coco;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchGroupCalendarTask extends DialogTask<Void,Void,List<GroupInfo>>{

	ScheduleDao helper;
	final SearchGroupCalendar activity;
	String keyword;
	
	public SearchGroupCalendarTask(SearchGroupCalendar activity, Context context, String keyword)
	{
		super(context);
		this.activity = activity;
		this.keyword = keyword;
		helper = new ScheduleDao(activity);
		setMessageRes(R.string.searching_calendar);
	}

	private List<GroupInfo> fetchGroupCalendars()
	{
		// The shared list is replaced before the request, so the old entries are gone. A null or
		// empty response returns null, and a non-ok response returns an empty list.
		SearchGroupCalendar.joinedResults = new ArrayList<GroupInfo>();


		//获取网络数据
		String url = "http://app.example/coco/searchGroupCalendar.do?key="+Uri.encode(keyword);
		String httpResult = HttpRequestUtil.httpGet(activity, url);
		// When the body is missing or empty, parsing is skipped and null is returned.
		if (httpResult != null && !httpResult.equals("")) {
			try {
				JSONObject result = new JSONObject(httpResult);
				boolean hasSequence = false;
				if (result.has("state") && result.getString("state").equalsIgnoreCase("ok") &&
						result.has("list")) {
					// The list value is read as a string and parsed again, which works whether the
					// server sends an array or the array's JSON text.
					JSONArray jsonArray = new JSONArray(result.getString("list"));

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						GroupInfo groupInfo = new GroupInfo();
						if (jsonObject.has("id")) {
							// server ids 1, 2 and 3 are stored as -1, -3 and -2
							long groupId = jsonObject.getLong("id");
							if (groupId == 1) {
								groupId = -1;
							} else if (groupId == 2) {
								groupId = -3;
							} else if (groupId == 3) {
								groupId = -2;
							}
							groupInfo.groupId = groupId;

						}
						// hasSequence turns true if any entry carries a sequence, and it decides
						// whether the rank sort below runs.
						if (jsonObject.has("sequence")) {
							hasSequence = true;
							groupInfo.rank = jsonObject.getInt("sequence");
						}
						if (jsonObject.has("title")) {
							groupInfo.groupName = jsonObject.getString("title");
						}
						if (jsonObject.has("user_count")) {
							groupInfo.memberCount = jsonObject.getInt("user_count");
						}
						if (jsonObject.has("desc")) {
							groupInfo.description = jsonObject.getString("desc");
						}
						if (jsonObject.has("is_public")) {
							groupInfo.isPublic = jsonObject.getBoolean("is_public");
						}
						if (jsonObject.has("creator")) {
							groupInfo.creatorName = jsonObject.getString("creator");
						}
						if (jsonObject.has("is_recommend")) {
							// isMember is filled from is_recommend; onResult uses it to put these
							// groups first.
							groupInfo.isMember = jsonObject.getBoolean("is_recommend");
						}
						if (jsonObject.has("logo")) {
							groupInfo.logoUrl = jsonObject.getString("logo");
						}  else {
							// A missing logo becomes an empty string rather than null.
							groupInfo.logoUrl = "";
						}
						if (jsonObject.has("enroll")) {
							groupInfo.createdAt = jsonObject.getString("enroll");
						}
						groupInfo.isFavorite = false;
						SearchGroupCalendar.joinedResults.add(groupInfo);
					}
					if (!hasSequence) {
						Collections.sort(SearchGroupCalendar.joinedResults, new SequenceComparator(this));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		if (SearchGroupCalendar.joinedResults != null) {
			// This sort with the activity's comparator runs after any rank sort and sets the order
			// onResult keeps; Collections.sort is stable, so ties keep their earlier order.
			Collections.sort(SearchGroupCalendar.joinedResults, activity.comparator);
		}

		return SearchGroupCalendar.joinedResults;
	}

	@Override
	protected List<GroupInfo> runInBackground(Void... params)
	{
		return fetchGroupCalendars();
	}

	@Override
	protected void onResult(List<GroupInfo> list)
	{
		super.onResult(list);
		// The screen was destroyed while searching; its list is gone.
		if (SearchGroupCalendar.resultList == null) {
			return;
		}
		// groupResults is rebuilt on every result, so a previous search's list is dropped even
		// when this one failed.
		SearchGroupCalendar.groupResults = new ArrayList<GroupInfo>();
		if (list !=null) {
			if (list.size() > 0) {
				activity.noResultLayout.setVisibility(View.GONE);
				SearchGroupCalendar.resultList.setVisibility(View.VISIBLE);
				// Two passes split the list into members then non-members, e.g. [A non-member, B
				// member, C non-member] becomes [B, A, C].
				for (GroupInfo groupInfo: list) {
					if (groupInfo.isMember) {
						SearchGroupCalendar.groupResults.add(groupInfo);
					}
				}
				for (GroupInfo groupInfo: list) {
					if (!groupInfo.isMember) {
						SearchGroupCalendar.groupResults.add(groupInfo);
					}
				}
				activity.showResults(SearchGroupCalendar.groupResults);
			} else {
				activity.showResults(null);
				activity.noResultLayout.setVisibility(View.VISIBLE);
				SearchGroupCalendar.resultList.setVisibility(View.GONE);
			}

		} else {
			Toast.makeText(activity,activity.getString(R.string.net_error_try_later),Toast.LENGTH_SHORT).show();
		}

	}

}
