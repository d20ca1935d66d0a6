/*
 * Fetches the category list text over HTTP on a background thread. Back on the UI thread, it
 * parses the text through the activity and preselects the category whose title equals the tag. It
 * then caches the raw text and installs a new grid adapter. A rejected reply or a null parse only
 * shows a toast and leaves the cache and grid as they were.
 */
package com.sollerix.coco.schedule;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.g.CategoryPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

class CategoryLoadTask extends AsyncTask<Void, Void, String> {
	final ScheduleCategoryActivity activity;
	final CategoryPrefs resultCache;

	CategoryLoadTask(ScheduleCategoryActivity a, CategoryPrefs rc) {
		activity = a;
		resultCache = rc;
	}

	protected String doInBackground(Void... params) {
		return HttpRequestUtil.httpGet(activity.context, "http://api.example/schedule/category.do");
	}

	protected void onPostExecute(String result) {
		if (com.funambol.util.v.a(result)) {
			Toast.makeText(activity.context, "暂无网络，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.categories = activity.parseCategories(result);
			if(activity.categories == null){
				Toast.makeText(activity.context, "暂无网络，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}else {
				// If several titles match the tag, the last one wins; if none matches, categoryId
				// keeps its earlier value.
				for (int i = 0; i < activity.categories.size(); i++) {
					if (activity.categories.get(i).getTitle().equals(
							activity.tag)) {
						activity.categoryId = activity.categories.get(i).getId();
					}
				}
				resultCache.setList(result);
				activity.adapter = new ScheduleCategoryAdapter(activity, activity.context,
						activity.categories);
				activity.gridView.setAdapter(activity.adapter);
			}
		}
	}
};
