/*
 * Reloads the schedule list's day groups in the background and pushes them into the adapter. The
 * constructor shows a spinning loading indicator. doInBackground calls
 * ScheduleList.collectDayGroups off the UI thread. onPostExecute hides the indicator, replaces the
 * contents of the shared dayGroups list and notifies the adapter. ScheduleList.dataLoaded is
 * raised in showDialog and cleared once results are applied; LoadingWaitThread polls that flag.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerix.coco.utils.DialogTask;

import java.util.List;

class LoadDayGroupsTask extends DialogTask<Void, Void, List<DayGroup>> {

    RelativeLayout loadingLayout;
    ImageView loadingIcon;

    public LoadDayGroupsTask(ScheduleList scheduleList, Context context) {
        super(context);
        this.scheduleList = scheduleList;
        // The base class's dialog is switched off; the inline loading layout serves as the
        // progress display instead.
        setDialogEnabled(false);
        loadingLayout = (RelativeLayout) scheduleList.findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) scheduleList.findViewById(R.id.loading_icon);
        loadingLayout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.weather_rotate_anim);
        loadingIcon.startAnimation(anim);
    }

    final ScheduleList scheduleList;

    @Override
    protected List<DayGroup> doInBackground(Void... params) {
        return scheduleList.collectDayGroups(true);
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        scheduleList.dataLoaded = true;
    }

    @Override
    protected void onPostExecute(List<DayGroup> dayGroups) {
        super.onPostExecute(dayGroups);
        loadingLayout.setVisibility(View.GONE);
        if(loadingIcon.getAnimation()!=null){
            loadingIcon.setAnimation(null);
        }

        scheduleList.dayGroups.clear();
        scheduleList.dayGroups.addAll(dayGroups);
        scheduleList.adapter.notifyDataSetChanged();
        scheduleList.dataLoaded = false;

        scheduleList.refreshListLater();
    }
}
