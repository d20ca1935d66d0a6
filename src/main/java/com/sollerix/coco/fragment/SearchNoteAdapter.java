/*
 * Supplies rows for the note search list, reading the fragment's results list live rather than
 * copying it; a null list counts as empty. Each row shows the title, shortened by the fragment and
 * highlighted on the keyword, and a remark built from the note's state: finish date when done,
 * else a deadline label, plus an importance tag.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class SearchNoteAdapter extends BaseAdapter {
    final SearchNoteFragment fragment;

    /**
     * Captured once at construction and used as the reference for deadline day counts, while
     * getView makes its own fresh today for year comparisons.
     */
    Calendar today;
    LayoutInflater inflater;
    float density;
    public SearchNoteAdapter(SearchNoteFragment fragment, Context ctx) {
        super();
        this.fragment = fragment;
        today = Calendar.getInstance();
        inflater = LayoutInflater.from(ctx);
        // Screen density, used to convert the fixed 35.5 offset from dp to pixels.
        density = ctx.getResources().getDisplayMetrics().density;
    }

    public Note getNoteAt(int position)
    {
        if (fragment.results != null)
            return fragment.results.get(position);
        else
            return null;
    }

    public int getCount() {
        return fragment.results == null ? 0 : fragment.results.size();
    }

    public Object getItem(int position) {
        return getNoteAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchNoteViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.search_note_fragment_list_item, null);
            holder = new SearchNoteViewHolder(this);
            holder.title = (TextView) convertView
                    .findViewById(R.id.search_note_title);
            holder.time = (TextView) convertView
                    .findViewById(R.id.search_note_time);
            convertView.setTag(holder);
        } else {
            holder = (SearchNoteViewHolder) convertView.getTag();
        }
        Note note = getNoteAt(position);

        // Available title width in pixels; e.g. a 1080px screen at density 3 gives 1080 - 106 =
        // 974, since the int cast truncates 106.5 to 106.
        int width = DisplayUtils.getScreenWidth(fragment.getActivity()) - (int)(35.5 * density);

        String rawTitle = note.getTitle();
        String curTitle = fragment.ellipsize(holder.title, rawTitle, width, fragment.keyword);
        // Highlighting is skipped when ellipsizing dropped the keyword, so the title is shown
        // plain.
        if (curTitle.contains(fragment.keyword))
            holder.title.setText(fragment.highlightKeyword(fragment.keyword, curTitle));
        else
            holder.title.setText(curTitle);

        String remark = "";
        SimpleDateFormat dfull = new SimpleDateFormat("yyyy-MM-dd");
        // 今天
        Calendar today = Calendar.getInstance();
        // 完成时间
        Calendar time = Calendar.getInstance();

        // 已完成
        if (note.getState() == 1) {
            remark += "已完成 ";
            time.setTime(note.getFinishTime());
            dfull = today.get(Calendar.YEAR) == time.get(Calendar.YEAR) ? new SimpleDateFormat(
                    "MM-dd") : new SimpleDateFormat("yyyy-MM-dd");
            remark += dfull.format(note.getFinishTime()) + " ";
        }
        // 待办的任务
        else {
            Date deadline = note.getDeadline();
            if (deadline != null && deadline.getTime() != 0) { // 时间不为空
                Calendar deadlineCal = Calendar.getInstance();
                deadlineCal.setTime(deadline);
                // Uses the adapter's construction-time today, so the count is measured from when
                // the adapter was built, not from this call.
                long days = CalendarUtils.daysBetween(this.today, deadlineCal);

                if (days >= 0) { // 截止或今日截止
                    // Deadlines in another year use the yyyy-MM-dd formatter still held in dfull,
                    // which this branch never reassigns.
                    if (today.get(Calendar.YEAR) != deadlineCal
                            .get(Calendar.YEAR)) // 不在同一年
                        remark += dfull.format(deadlineCal.getTime()) + "  截止";
                    else
                        // 在同一年
                        remark += CalendarUtils.getRelativeDayLabel(fragment.getActivity(), deadlineCal)
                                + "截止";
                } else { // 已过期
                    // Negates the count for display; e.g. -3 becomes "已过期3天". Only the same-year
                    // case uses the count.
                    days = -days;
                    if (today.get(Calendar.YEAR) != deadlineCal
                            .get(Calendar.YEAR)) // 不在同一年
                        remark += "已过期  " + dfull.format(deadlineCal.getTime());
                    else
                        // 在同一年
                        remark += "已过期" + days + "天";
                }
            }
        }
        if (note.getPriority() == 1) {// 重要
            remark += " 重要";
        }

        // The remark row is hidden when v.a(remark) is true; for an open note with no deadline and
        // priority other than 1, remark is still the empty string passed here.
        if (v.a(remark)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(remark);
        }

        return convertView;
    }

}
