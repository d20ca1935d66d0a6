/*
 * Renders the join-group schedule search results held in the activity's results list. Each row
 * takes its title from the UserProfile avatar field, its description from url, its follow name
 * from remark and its time text from type. These are the fields SearchScheduleTask fills from the
 * server JSON. Text that contains <em> marks is cut around a match to fit the screen width, each
 * marked keyword is highlighted, and the em tags are turned into HTML for display; text with no
 * marks is shown as it is.
 */
package com.sollerix.coco;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

class SearchJoinGroupAdapter extends BaseAdapter {
    final SearchJoinGroupSchedule activity;
    Context context;
    LayoutInflater inflater;
    /**
     * Screen density, read once, used to turn the 38 dp side margin into pixels.
     */
    float density;

    public SearchJoinGroupAdapter(SearchJoinGroupSchedule activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        // Count and items come directly from activity.results, so the activity must call
        // notifyDataSetChanged after it changes that list.
        return activity.results.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if(view==null){
            view=inflater.inflate(R.layout.search_join_group_listview_item, null);
            holder = new ItemViewHolder(this);
            holder.titleView = (TextView)view.findViewById(R.id.search_group_title);
            holder.descriptionView =  (TextView)view.findViewById(R.id.search_group_description);
            holder.followNameView = (TextView)view.findViewById(R.id.search_group_follow_name);
            holder.timeView =  (TextView)view.findViewById(R.id.search_group_time);
            holder.followLayout =  (RelativeLayout) view.findViewById(R.id.search_follow_rel);
            view.setTag(holder);
        }else{
            holder = (ItemViewHolder) view.getTag();
        }

        UserProfile schedule = activity.results.get(pos);

        // A null title is treated as empty. titleKeys holds the emphasized words, and plainTitle
        // is the same text with both tag forms removed, which is the text ellipsizeAroundMatch
        // measures.
        String titleText = schedule.getAvatar() == null ? "" : schedule.getAvatar();
        List titleKeys = activity.extractEmphasized(titleText);
        String plainTitle = titleText.replace("<em>", "");
        plainTitle = plainTitle.replace("</em>", "");

        // Width available for row text, which is screen width minus 38 dp; for a getScreenWidth of
        // 720 and a density of 2.0 this is 720 - 76 = 644.
        int ellipsizeWrapContentMaxWidth = DisplayUtils.getScreenWidth(activity) - (int) (38 * density);
        if (!v.a(titleText)) {
            String title = titleText;
            if (titleKeys.size() > 0) {
                // Only the first emphasized word guides where the title is shortened; all of them
                // are highlighted afterwards.
                title = activity.ellipsizeAroundMatch(holder.titleView, plainTitle, ellipsizeWrapContentMaxWidth, (String) titleKeys.get(0));
            }
            for (int i = 0; i < titleKeys.size(); i++) {
                title = activity.highlightKeyword(title, (String)titleKeys.get(i));
            }
            if (titleKeys.size() > 0) {
                // Html.fromHtml runs only when keywords were found; otherwise setText shows the
                // string as plain text.
                holder.titleView.setText(Html.fromHtml(activity.replaceEmTags(title)));
            } else {
                holder.titleView.setText(title);
            }
        } else {
            holder.titleView.setText("");
        }

        String description = schedule.getUrl() == null ? "" : schedule.getUrl();
        List descriptionKeys = activity.extractEmphasized(description);
        String plainDescription = description.replace("<em>", "");
        plainDescription = plainDescription.replace("</em>", "");
        if (v.a(description)) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            String descriptionText = description;
            if (descriptionKeys.size() > 0) {
                // Unlike the title, the description is shortened around activity.keyword rather
                // than around its first emphasized word.
                descriptionText = activity.ellipsizeAroundMatch(holder.descriptionView, plainDescription, ellipsizeWrapContentMaxWidth, activity.keyword);
            }
            for (int i = 0; i < descriptionKeys.size(); i++) {
                descriptionText = activity.highlightKeyword(descriptionText, (String)descriptionKeys.get(i));
            }
            if (descriptionKeys.size() > 0) {
                holder.descriptionView.setText(Html.fromHtml(activity.replaceEmTags(descriptionText)));
            } else {
                holder.descriptionView.setText(descriptionText);
            }
        }

        String remark = schedule.getRemark();
        // The follow layout and the follow name are shown together or hidden together, depending
        // on v.a(remark).
        if (!v.a(remark)) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followNameView.setVisibility(View.VISIBLE);
            holder.followNameView.setText(remark);
        } else {
            holder.followNameView.setVisibility(View.GONE);
            holder.followLayout.setVisibility(View.GONE);
        }
        holder.timeView.setText(schedule.getType());

        return view;
    }

}
