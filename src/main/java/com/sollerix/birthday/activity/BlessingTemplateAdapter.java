/*
 * Feeds an ExpandableListView from an in-memory list of TemplateGroup objects: each group row
 * shows the group's recipient, and each child row shows one BlessingTemplate's content in a
 * LinedTextView. Callers fill the list through clearGroups and addGroup, and the list view then
 * pulls counts and rows through the BaseExpandableListAdapter callbacks. Recycled row views carry
 * a holder in their tag, so view lookups happen only when a row is inflated. Group and child
 * positions index straight into the lists, so an out-of-range position throws.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollerix.birthday.view.LinedTextView;
import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

class BlessingTemplateAdapter extends BaseExpandableListAdapter {
	final BlessingTemplateActivity activity;
	private LayoutInflater inflater;
	private LayoutInflater groupInflater;
	private List<TemplateGroup> groups = new ArrayList<TemplateGroup>();

	public BlessingTemplateAdapter(BlessingTemplateActivity act, Context context) {
		activity = act;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The list view is not notified here, so a change shows only after notifyDataSetChanged or a
	 * new setAdapter.
	 */
	public void clearGroups() {
		groups.clear();
	}

	public void addGroup(TemplateGroup group) {
		groups.add(group);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getBlessing(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// text view is cached in a ChildViewHolder stored as the view tag; later calls read that
		// tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.birthday_blessing_template_list_item, null);
			holder = new ChildViewHolder(this);
			holder.contentView = (LinedTextView) convertView
					.findViewById(R.id.blessing_content);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		BlessingTemplate bless = groups.get(groupPosition).getBlessing(childPosition);
		if (bless != null) {
			String text = bless.getContent();
			holder.contentView.setText(text);
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so the text view measures itself at
			// its natural size for the new text.
			holder.contentView.measure(0, 0);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getBlessingCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = groupInflater.inflate(
					R.layout.birthday_blessing_template_group, null);
			holder = new GroupViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.to_whom);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// Goes through getGroup, so an invalid position throws from the list before the null check
		// is reached.
		TemplateGroup group = (TemplateGroup) this.getGroup(groupPosition);
		if (group != null) {
			String title = group.getRecipient();
			holder.titleView.setText(title);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
