/*
 * Performs the same steps as CategoryLoadTask: a background HTTP fetch, then on the UI thread a
 * check of the reply, parsing, tag-based preselection, caching of the raw text and a new
 * ScheduleCategoryAdapter on the grid.
 */
package com.sollerix.coco.schedule;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.g.CategoryPrefs;
import com.sollerix.coco.utils.HttpRequestUtil;

class CategoryReloadTask extends AsyncTask<Void, Void, String> {
	final ScheduleCategoryActivity activity;
	final CategoryPrefs resultCache;

	CategoryReloadTask(ScheduleCategoryActivity a, CategoryPrefs rc) {
		activity = a;
		resultCache = rc;
	}

	protected String doInBackground(Void... params) {
		return HttpRequestUtil.httpGet(activity.context, "http://api.example/schedule/category.do");
	}

	protected void onPostExecute(String result) {
		// A true result from v.a, or a null parse, ends with a toast only; after a null parse,
		// categories is left null while the grid keeps its old adapter.
		if (com.funambol.util.v.a(result)) {
			Toast.makeText(activity.context, "暂无网络，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.categories = activity.parseCategories(result);
			if(activity.categories == null){
				Toast.makeText(activity.context, "暂无网络，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}else {
				for (int i = 0; i < activity.categories.size(); i++) {
					if (activity.categories.get(i).getTitle().equals(
							activity.tag)) {
						activity.categoryId = activity.categories.get(i).getId();
					}
				}
				// The cache is written only after a successful parse, so a failed reply never
				// replaces the cached text.
				resultCache.setList(result);
				activity.adapter = new ScheduleCategoryAdapter(activity, activity.context,
						activity.categories);
				activity.gridView.setAdapter(activity.adapter);
			}
		}
	}
};
