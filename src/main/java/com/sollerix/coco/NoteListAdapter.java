/*
 * Feeds NoteList's groups to an ExpandableListView. Each NoteGroup becomes a header with its
 * title, note count and an expand arrow, and each Note becomes a child row whose colour and
 * caption depend on its group. Rows are recycled through tags holding GroupViewHolder or
 * ChildViewHolder, so inflation happens once per view and later binds only reset text, colour and
 * visibility. Every call reads noteList.groups directly, so changes to that list appear only after
 * the list view is told to refresh.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.nd.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class NoteListAdapter extends BaseExpandableListAdapter {
    final NoteList noteList;
    Context context;
    /**
     * Start of the day the adapter was built: the constructor clears hour, minute and second but
     * not milliseconds. Nothing in this class refreshes it, so deadline comparisons use that
     * build-time day.
     */
    Calendar today = Calendar.getInstance();
    /**
     * Date-only format used for past deadlines in group 1 and for deadlines in the remaining
     * groups.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    LayoutInflater inflater;

    public NoteListAdapter(NoteList noteList, Context context) {
        this.noteList = noteList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
    }

    /**
     * Indexes straight into noteList.groups and the group's items, so an out-of-range position
     * throws IndexOutOfBoundsException rather than returning null.
     */
    public Note getChildItem(int groupPosition, int childPosition) {
        return noteList.groups.get(groupPosition).getItems().get(childPosition);
    }

    public NoteGroup getGroupItem(int groupPosition) {
        return noteList.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the notes' own ids. NoteListChildClickListener receives this value as its
        // id argument and forwards it as the node_id extra.
        return noteList.groups.get(groupPosition).getItems().get(childPosition).getNoteId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // First use of a row: inflate once, look up the child views and store them in a holder set
        // as the tag. Recycled rows go straight to the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_child_view, null);
            convertView.setBackgroundResource(R.drawable.all_item_selector);
            holder = new ChildViewHolder(this);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.dividerView = (FrameLayout) convertView.findViewById(R.id.divider);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            // Default text colour set at inflate time. The branches below set the colour again for
            // their group, because a recycled row may last have shown a note from another group.
            holder.contentView.setTextColor(
                    noteList.getResources().getColorStateList(R.color.note_list_child_text));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        holder.contentView.setText(getChildItem(groupPosition, childPosition).getTitle());

        // 设置分割线
        if(childPosition == getChildrenCount(groupPosition)-1)holder.dividerView.setVisibility(View.GONE);
        else holder.dividerView.setVisibility(View.VISIBLE);


        Note note = getChildItem(groupPosition, childPosition);
        if(note!=null){
            // Group 2 shows the note's finish time formatted as a date followed by a literal
            // completion suffix, and always shows the time line.
            if(groupPosition==2){
                holder.contentView.setTextColor(
                        noteList.getResources().getColorStateList(R.color.note_list_child_text));
                holder.timeView.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  完成");
                holder.timeView.setText(sdf.format(note.getFinishTime()));
            }else if(groupPosition==1){
                String importantString="";
                holder.contentView.setTextColor(Color.parseColor("#1b1d1f"));
                Date dueDate = note.getDeadline();
                if(note.getPriority()==1) importantString="重要";
                if (dueDate!=null){
                    // A deadline at epoch 0 is handled like a null deadline. The time line shows
                    // only the important label, or is hidden when there is none.
                    if (dueDate.getTime()==0){
                        if(importantString!=null&&!importantString.equals("")){
                            holder.timeView.setVisibility(View.VISIBLE);
                            holder.timeView.setText(importantString);
                        }else{
                            holder.timeView.setVisibility(View.GONE);
                        }
                    }else{
                        holder.timeView.setVisibility(View.VISIBLE);
                        Calendar dueCal = Calendar.getInstance();
                        dueCal.setTime(dueDate);
                        // A non-negative result from CalendarUtils.daysBetween(today, dueCal)
                        // selects the relative-day label plus a deadline suffix. A negative result
                        // falls back to the plain yyyy-MM-dd date followed by the priority label.
                        if (CalendarUtils.daysBetween(today, dueCal) >= 0) {
                            holder.timeView.setText(CalendarUtils.getRelativeDayLabel(context,  dueCal) + "截止  " + importantString);
                        }else{
                            holder.timeView.setText(mSimpleDateFormat.format(dueCal.getTime()) + "  " +importantString);
                        }
                    }
                }else {
                    if(importantString!=null&&!importantString.equals("")){
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(importantString);
                    }else{
                        holder.timeView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every other group position, including 0, always shows the time line as date,
                // then the expired label, then the priority label. For example, a priority-1 note
                // with no deadline gives an empty date, so the line is the expired label followed
                // by two spaces and the important label.
                holder.timeView.setVisibility(View.VISIBLE);
                holder.contentView.setTextColor(Color.parseColor("#1b1d1f"));
                Date dueDate =  note.getDeadline();
                Calendar dueCal = Calendar.getInstance();
                String dateStr="";
                String importantStr="";
                if (dueDate!=null){
                    // The date is filled in only when the deadline is non-null and not epoch 0;
                    // otherwise dateStr stays empty.
                    if (dueDate.getTime() != 0){
                        dueCal.setTime(dueDate);
                        dateStr=mSimpleDateFormat.format(dueCal.getTime());
                    }
                }
                if(note.getPriority()==1)
                    importantStr="  重要";
                String outDateStr=dateStr+"过期"+importantStr;
                holder.timeView.setText(outDateStr);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return noteList.groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One header per entry in noteList.groups, so an empty list shows no headers.
        return noteList.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply positions; together with hasStableIds returning false, they are not
        // tied to any particular group object.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.note_group_view, null);
            holder = new GroupViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.titleView.setTextColor(
                    context.getResources().getColorStateList(R.color.note_list_group_text));
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.numView = (TextView) convertView.findViewById(R.id.num);
            holder.numView.setTextColor(
                    context.getResources().getColorStateList(R.color.note_list_group_text));
            holder.lineView = (FrameLayout)convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        // The header background is set on every bind, not only when the view is inflated.
        convertView.setBackgroundColor(Color.parseColor("#ecedef"));
        holder.titleView.setText(getGroupItem(groupPosition).getTitle());
        // The note count is shown in parentheses, so a group holding 3 notes shows (3).
        holder.numView.setText("("+getGroupItem(groupPosition).getItems().size()+")");

        // Empty groups get no arrow: both the icon background and drawable are cleared. Non-empty
        // groups show the open or closed arrow according to isExpanded, which also replaces a
        // cleared drawable on a recycled header.
        if(null != getGroupItem(groupPosition) && null != getGroupItem(groupPosition).getItems()
                && getGroupItem(groupPosition).getItems().size() == 0){
            holder.iconView.setBackgroundColor(0);
            holder.iconView.setImageDrawable(null);
        } else{
            if(isExpanded){
                holder.iconView.setImageResource(R.drawable.note_expand_list_group_icon_open);
            }else{
                holder.iconView.setImageResource(R.drawable.note_expand_list_group_icon_close);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets NoteListChildClickListener receive taps on any
        // note.
        return true;
    }
}
