/*
 * Holds a follower set parsed from JSON: a count plus an array of objects whose head, n and u keys
 * give avatar, name and uid. Index accessors fall back to an empty string or 0 when the array is
 * absent or the index is out of range. Removal rebuilds the array and resets count to its length.
 */
package com.sollerix.coco.schedule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerList {
	/**
	 * count comes from the JSON's own count field, not the array length, until removeFollower
	 * resets it.
	 */
	int count = 0;
	int total = 0;

	JSONArray followers;

	public int getCount() {
		return this.count;
	}

	public String getHead(int index) {
		if (this.followers != null) {
			try {
				return this.followers.getJSONObject(index).optString("head");
			} catch (JSONException e) {
			}
		}
		return "";
	}

	/**
	 * Parse errors are swallowed, so a bad string leaves the previous array in place.
	 */
	public void fromJson(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			this.count = json.optInt("count");
			this.followers = json.getJSONArray("followers");
		} catch (JSONException e) {
		}
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("count", this.count);
			json.put("followers", this.followers);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	public String getName(int index) {
		if (this.followers != null) {
			try {
				return this.followers.getJSONObject(index).optString("n");
			} catch (JSONException e) {
			}
		}

		return "";
	}

	public long getUid(int index) {
		if (this.followers != null) {
			try {
				return this.followers.getJSONObject(index).optLong("u");
			} catch (JSONException e) {
			}
		}
		return 0L;
	}

	/**
	 * Drops the entry at that array index. Count then becomes the new length.
	 */
	public void removeFollower(int index) {
		// Requires a parsed, non-null array. Example: with 3 followers and index 1, entries 0 and
		// 2 are copied and count becomes 2. An index outside the array copies every entry.
		JSONArray followers = new JSONArray();
		for (int i = 0; i < this.followers.length(); i++) {
			if (i != index) {
				try {
					followers.put(this.followers.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		this.followers = followers;
		this.count = this.followers.length();
	}
}
