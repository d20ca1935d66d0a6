/*
 * Runs the note keyword search in the background and then, on the UI thread, sorts the results,
 * refreshes the list, reports the count to the fragment's listener and switches between the list
 * and the empty view. The search result is stored on the fragment during doInBackground, before
 * onPostExecute runs.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.EventComparator;
import com.sollerix.coco.utils.DialogTask;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Collections;
import java.util.List;

class SearchNoteLoadTask extends DialogTask<String, Void, List<Note>> {
    final SearchNoteFragment fragment;

    public SearchNoteLoadTask(SearchNoteFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected List<Note> doInBackground(String... arg0) {
        NoteDao noteDao = new NoteDao(fragment.getActivity());
        // results is assigned off the UI thread, so the adapter can see the new list before
        // refresh() is called.
        fragment.results = noteDao.searchNotes(fragment.keyword);
        return fragment.results;
    }

    @Override
    protected void onPostExecute(List<Note> result) {
        super.onPostExecute(result);

        //更新notice个数
        if (result != null && result.size() > 0) {
            // 排序
            Collections.sort(result, new EventComparator());

            fragment.refresh();

            //更新个数
            if(fragment.listener != null)
                fragment.listener.onCountChanged(result.size());

            ZhugeSDK.getInstance().track(fragment.getActivity(), "611_待办有搜索结果");


            fragment.listView.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);

        } else {

            //无结果备忘中也显示0
            if(fragment.listener != null)
                fragment.listener.onCountChanged(0);

            MobclickAgent.onEvent(fragment.getActivity(), "610_SearchScheduleNoteListActivity_PV",
                    "待办搜索无结果页pv");

            // Clears the list so the adapter reports zero rows before the refresh.
            fragment.results.clear();
            fragment.refresh();

            fragment.listView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
