/*
 * Confirms the category screen with RESULT_OK under the extra "category". The value is the chosen
 * title wrapped in a JSON object, or an empty string when nothing is selected.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryOkClickListener implements View.OnClickListener {
	final ScheduleCategoryActivity activity;

	CategoryOkClickListener(ScheduleCategoryActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedCategory != null) {
			String tag = "";
			// For a title "Work" the extra is {"category":"Work"}. On JSONException only a trace
			// is printed and the empty tag is sent.
			try{
				JSONObject categoryObject = new JSONObject();
				categoryObject.put("category", activity.selectedCategory.getTitle());
				tag = categoryObject.toString();
			}catch(JSONException e){
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.putExtra("category", tag);
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("category", "");
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();
		}
	}

};
