/*
 * Shows blessing templates grouped by title in an expandable list, with every group expanded. When
 * a local cache file has content, it is parsed and shown at once. LoadTemplatesTask is started in
 * every case and is told to fetch online only when the cache was missing or empty. parseTemplates
 * turns the JSON into a map sorted by title, and refreshList copies that map into adapter groups.
 * refreshList creates the adapter on its first call and reuses it after that.
 */
package com.sollerix.birthday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.birthday.util.FileUtils;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlessingTemplateActivity extends BaseActivity {

	private ExpandableListView expandableList;
	/**
	 * Stays null until something is parsed. In that case refreshList clears the groups and adds
	 * none.
	 */
	Map<String,List<BlessingTemplate>> templates = null;
	
	ExpandableListView.OnGroupClickListener groupClickListener = new TemplateGroupClickListener(this);
	ExpandableListView.OnChildClickListener childClickListener = new TemplateChildClickListener(this);
	
	/**
	 * Expects a JSON array of objects whose keys are titles and whose values are arrays of
	 * strings. For example, [{"A":["x","y"]},{"A":["z"]}] gives one title "A" with three
	 * templates, because repeated titles merge. The TreeMap keeps titles in sorted order. On a
	 * parse error, whatever was gathered before the error is returned.
	 */
	final Map<String,List<BlessingTemplate>> parseTemplates(String content){
		Map<String,List<BlessingTemplate>> templates = new TreeMap<String,List<BlessingTemplate>>();
		try {
			JSONArray array = new JSONArray(content);
			for (int a = 0; a < array.length(); a++){
				JSONObject item = array.getJSONObject(a);
				Iterator<String> iterator = item.keys();
				while (iterator.hasNext()){
					String title = iterator.next();
					JSONArray contents = item.getJSONArray(title);
					for(int b = 0; b < contents.length(); b++){
						String templateText = contents.getString(b);
						BlessingTemplate t = new BlessingTemplate(this);
						t.setTitle(title);
						t.setContent(templateText);
						if (!templates.containsKey(title)){
							templates.put(title, new ArrayList<BlessingTemplate>());
						}
						templates.get(title).add(t);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return templates;
	}
	
	private void loadTemplates(){
		// The result stays cancelled unless a later step sets another one.
		setResult(RESULT_CANCELED);
		boolean fetchOnline = true;
		String content = FileUtils.readFile("blessingTemplate.cache");
		// Null and empty content are both treated as having no cache.
		if (content != null && !content.equals("")){
			templates = parseTemplates(content);
			refreshList();
			fetchOnline = false;
		}
		// The task runs even after a cache hit, with fetchOnline set to false.
		new LoadTemplatesTask(this,this).setFetchOnline(fetchOnline).execute();
	}
	 
	private void setupViews(){
		setupTitleBar();
		setupList();
	}
	
	private void setupTitleBar() {
		TextView title = (TextView) this.findViewById(R.id.title_text);
		title.setText(R.string.birthday_template);
		Button right = (Button) this.findViewById(R.id.right_button);
		right.setVisibility(View.INVISIBLE);
		ImageView backBtn = (ImageView) this.findViewById(R.id.left_button);
		backBtn.setOnClickListener(new BlessingTemplateBackListener(this));
	}
	
	private void setupList(){
		expandableList = (ExpandableListView) this.findViewById(R.id.list);
		expandableList.setClickable(true);
		expandableList.setOnGroupClickListener(groupClickListener);
		expandableList.setOnChildClickListener(childClickListener);
		expandableList.setCacheColorHint(0);
		expandableList.setGroupIndicator(null);
	}
	
	final void refreshList(){
		BlessingTemplateAdapter adapter = null;
		if (expandableList.getExpandableListAdapter() == null){
			adapter = new BlessingTemplateAdapter(this,this);
			expandableList.setAdapter(adapter);
		}else {
			adapter = (BlessingTemplateAdapter) expandableList.getExpandableListAdapter();
		}
		// Groups are cleared before they are added again, so repeated calls do not duplicate them.
		adapter.clearGroups();
		if (templates != null){
			Set<String> keys = templates.keySet();
			for (String key : keys){
				TemplateGroup group = new TemplateGroup(this);
				group.setRecipient(key);
				for (BlessingTemplate temp : templates.get(key))
					group.addBlessing(temp);
				adapter.addGroup(group);
			}
			adapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged so that every group in the refreshed adapter is
			// expanded.
			for (int a = 0; a < adapter.getGroupCount(); a++)
				expandableList.expandGroup(a);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_blessing_template);
		
		setupViews();
		// Runs after setupViews, because refreshList needs expandableList to be assigned.
		loadTemplates();
	}

}
