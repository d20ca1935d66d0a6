/*
 * Fills each row of the joined-group search list with one schedule held in fragment.schedules,
 * reusing row views through a ViewHolder stored as the row tag. Title and description come from
 * the row's UserProfile (getAvatar and getUrl). Each is cut to fit the screen width, then has its
 * highlighted keywords marked and is rendered as HTML. The follow-name row and the time text come
 * from getRemark and getType. All text shaping is delegated to fragment.extractHighlights,
 * ellipsize, highlightKeyword and highlightEm, so those methods and this adapter must agree on the
 * <em> markup.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

/**
 * Row adapter over fragment.schedules. The list is read live on every call, so the count and
 * rows follow whatever the fragment holds at that moment.
 */
class SearchJoinGroupAdapter extends BaseAdapter {
    final SearchJoinGroupFragment fragment;
    LayoutInflater inflater;
    Context context;
    /**
     * Screen density in pixels per dp, used below to turn the 38dp margin into pixels.
     */
    float density;

    public SearchJoinGroupAdapter(SearchJoinGroupFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return fragment.schedules.size();
    }


    @Override
    public Object getItem(int position) {
        return fragment.schedules.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the fragment's list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its cached holder
        // is reused and every field below is overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_join_group_listview_item, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_group_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.search_group_description);
            holder.followNameView = (TextView) convertView.findViewById(R.id.search_group_follow_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.search_group_time);
            holder.followLayout = (RelativeLayout) convertView.findViewById(R.id.search_follow_rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserProfile up = fragment.schedules.get(position);
        String title = up.getAvatar();
        // Keywords are taken from the raw title, which still carries its <em> markers; showTitle
        // is the same text with the markers stripped, ready for measuring.
        List<String> keywordsList = fragment.extractHighlights(title);
        String showTitle = up.getAvatar().replace("<em>", "").replace("</em>", "");
        // Width available for text: the screen width minus a 38dp margin, e.g. a 1080 px screen at
        // density 3 gives 1080 - 114 = 966 px.
        int maxLength = DisplayUtils.getScreenWidth(fragment.getActivity()) - (int) (38 * density);
        if (!v.a(title)) {
            // The title is shortened around the first highlighted keyword, so that keyword stays
            // visible after ellipsizing.
            if (keywordsList.size() > 0) {
                title = fragment.ellipsize(holder.titleView, showTitle, maxLength, keywordsList.get(0));
            }
            // Every keyword found is marked in turn, so a title with two highlights gets two
            // highlightKeyword passes.
            for (int i = 0; i < keywordsList.size(); i++) {
                title = fragment.highlightKeyword(title, keywordsList.get(i));
            }
            // HTML rendering is used only when highlights exist; with none, the title is shown as
            // plain text.
            if (keywordsList.size() > 0) {
                holder.titleView.setText(Html.fromHtml(fragment.highlightEm(title)));
            } else {
                holder.titleView.setText(title);
            }
        } else {
            holder.titleView.setText(title);
        }

        String description = up.getUrl();
        List<String> descriptionList = fragment.extractHighlights(description);
        String showDescription = up.getUrl().replace("<em>", "").replace("</em>", "");
        // The description view is hidden when v.a(description) is true and shown again otherwise,
        // which matters because recycled rows keep their old visibility.
        if (v.a(description)) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
            if (descriptionList.size() > 0) {
                // The description fits around fragment.keyword, not around the first key found
                // in it.
                description = fragment.ellipsize(holder.descriptionView, showDescription, maxLength, fragment.keyword);
            }
            for (int i = 0; i < descriptionList.size(); i++) {
                description = fragment.highlightKeyword(description, descriptionList.get(i));
            }
            if (descriptionList.size() > 0) {
                holder.descriptionView.setText(Html.fromHtml(fragment.highlightEm(description)));
            } else {
                holder.descriptionView.setText(description);
            }
        }

        String followName = up.getRemark();
        // Both the layout and the name view are set in each branch, because a recycled row may
        // still carry the state of an earlier row.
        if (!v.a(followName)) {
            holder.followLayout.setVisibility(View.VISIBLE);
            holder.followNameView.setVisibility(View.VISIBLE);
            holder.followNameView.setText(followName);
        } else {
            holder.followNameView.setVisibility(View.GONE);
            holder.followLayout.setVisibility(View.GONE);
        }

        // The time text is whatever getType holds, which the search task fills from the "td"
        // field.
        holder.timeView.setText(up.getType());

        return convertView;
    }

}
