/*
 * A transparent list of one day's group schedules that loads its rows from DayCache and opens a
 * preview when a row is tapped. Setting a calendar id or a day calls reloadSchedules, which clears
 * the rows, shows loading and asks DayCache for that day. GroupScheduleLoadListener then fills
 * items and reports loading and footer state back through the ScheduleContainerView controller.
 * Touch handling hands vertical drags to the enclosing GroupView when the list is scrolled to its
 * top, and keeps them inside the list otherwise.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.loader.DayCache;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.infolist.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;

public class DayScheduleListView extends ListView
  implements AdapterView.OnItemClickListener
{
  Context context;
  Calendar time;
  long calendarId;
  /**
   * Rows shown by the adapter; GroupScheduleLoadListener adds to this same list object, so the
   * field must not be replaced with a new list.
   */
  ArrayList<EventItem> items = new ArrayList();
  ScheduleListAdapter adapter;
  private GroupView parentView;
  private ScheduleContainerView controller;
  int lastTouchY;

  public DayScheduleListView(Context context, Calendar date, ScheduleContainerView controller)
  {
    super(context);
    this.controller = controller;
    this.context = context;
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setDivider(null);
    setCacheColorHint(Color.TRANSPARENT);
    setSelector(R.drawable.group_schedule_item_selector);
    setBackgroundColor(Color.TRANSPARENT);
    this.adapter = new ScheduleListAdapter(context, this.items, date);
    this.adapter.setEditable(true);
    setAdapter(this.adapter);
    setOnItemClickListener(this);
    // setTime clones the date and starts the first load; while calendarId is still 0, that load
    // does nothing.
    setTime(date);
  }

  private void openSchedulePreview(ScheduleItem item){
    // Rows whose id is -1 open nothing.
    if (item.getId() != -1L){
      Intent intent = new Intent(this.context, GroupSchedulePreviewActivity.class);
      intent.putExtra("id", item.getRemindMillis());
      intent.putExtra("uuid", item.getRepeatRule());
      intent.putExtra("REPEAT_START_TIME", item.getEndMillis());
      // From GroupCalendarViewActivity the preview is started for a result with request code 6, so
      // that activity gets the outcome; any other context starts it plainly.
      if ((this.context instanceof GroupCalendarViewActivity)){
        ((GroupCalendarViewActivity)this.context).startActivityForResult(intent, 6);
        return;
      }
      this.context.startActivity(intent);
    }
  }

  void setLoading(boolean loading){
     controller.setLoading(loading, time);
  }

  /**
   * Forwards to controller.updateHint together with this list's day; the flags are, in order, show
   * hint, network error and has schedules.
   */
  final void setFooterState(boolean show, boolean networkError, boolean hasSchedule){
     controller.updateHint(show, time, networkError, hasSchedule);
  }

  private void setParentScrollAble(boolean scrollAble)
  {
    // Passing true clears the parent's disallow-intercept flag so it may take the gesture again;
    // passing false keeps the gesture in this list.
    this.parentView.requestDisallowInterceptTouchEvent(!scrollAble);
  }

  public void reloadSchedules(){
    // With no calendar chosen (id 0) nothing is loaded and the current rows are left as they are.
    if (this.calendarId == 0L){
      return;
    }
    // The hint is hidden, loading is shown and the old rows are cleared before the request, so a
    // previous day's rows are not on screen while the new day loads.
    setFooterState(false, false, false);
    setLoading(true);
    this.items.clear();
    this.adapter.notifyDataSetChanged();
    // The listener ignores replies whose day no longer matches time, so a late reply for an
    // earlier day never lands in these rows.
    DayCache.getInstance().loadDay(this.calendarId, this.time, new GroupScheduleLoadListener(this), getContext());
  }

  public Calendar getTime()
  {
    return this.time;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean intercepted;
    // When there is no parent, or the parent reports it is at its top, touches follow the normal
    // ListView path.
    if ((this.parentView == null) || (this.parentView.isAtTop())){
      intercepted = super.onInterceptTouchEvent(event);
    }
    else
      if (event.getAction() == MotionEvent.ACTION_DOWN){
        // The press point is kept so onTouchEvent can tell drag direction.
        this.lastTouchY = ((int)event.getY());
        // While the parent is not at its top, a press locks the parent out and a release gives
        // scrolling back to it.
        setParentScrollAble(false);
        intercepted = super.onInterceptTouchEvent(event);
      }
      else if (event.getAction() == MotionEvent.ACTION_UP){
        setParentScrollAble(true);
        intercepted = super.onInterceptTouchEvent(event);
      }
      else{
        intercepted = super.onInterceptTouchEvent(event);
      }
    return intercepted;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.items != null)
    {
      openSchedulePreview((ScheduleItem)this.items.get(position));
    }
    // The analytics event is recorded for every tap, including taps on rows with id -1 that open
    // nothing.
    MobclickAgent.onEvent(this.context, "600_GroupCalendarViewActivity_list", "群组日历主页列表");
  }

  @Override
    public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    // When the parent is at its top the list scrolls normally and drag direction is not tracked.
    if (this.parentView.isAtTop()){
     return super.onTouchEvent(event);
    }
    View firstChild = getChildAt(0);
    // If the finger moves down (y grows) while the first row is fully
    // visible at position 0, the parent gets the drag. Any other move keeps it here.
    if ((this.parentView != null) && (event.getAction() == MotionEvent.ACTION_MOVE)){
        int y = (int)event.getY();
        int visibleTop = 0;
        if (firstChild != null){
          Rect visibleRect = new Rect();
          // getLocalVisibleRect gives the visible part of the first row; if 20 px of it are
          // scrolled off, top is 20, so a downward drag stays in the list instead of going to the
          // parent.
          firstChild.getLocalVisibleRect(visibleRect);
          visibleTop = visibleRect.top;
        }
        if (this.lastTouchY < y){
          if ((visibleTop <= 0) && (getFirstVisiblePosition() == 0)){
            // the list is at its top: let the parent take the drag
            setParentScrollAble(true);
            return handled;
          }
          setParentScrollAble(false);
        }
        else if (this.lastTouchY > y){
          // An upward drag always stays with the list.
          setParentScrollAble(false);
        }
        this.lastTouchY =y;
    }
      return super.onTouchEvent(event);
  }

  public void setCalendarID(long calendarId)
  {
    // Each setter reloads at once, so calling setCalendarID and then setTime starts two loads.
    this.calendarId = calendarId;
    reloadSchedules();
  }

  public void setParent(GroupView parentView)
  {
    this.parentView = parentView;
  }

  public void setTime(Calendar time)
  {
    // The date is cloned, so later changes the caller makes to its own Calendar do not move this
    // list's day.
    this.time = ((Calendar)time.clone());
    reloadSchedules();
  }
}
