package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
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

/**
 * Day list of group schedules. While the parent GroupView is not at its top, drag handling decides
 * whether the parent or this list takes vertical scrolling.
 */
public class DayScheduleListView extends ListView
  implements AdapterView.OnItemClickListener
{
  Context context;
  Calendar time;
  long calendarId;
  ArrayList<EventItem> items = new ArrayList();
  ScheduleListAdapter adapter;
  private GroupView parentView;
  private ScheduleContainerView controller;
  int lastTouchY;

  public DayScheduleListView(Context paramContext, Calendar paramCalendar, ScheduleContainerView paramController)
  {
    super(paramContext);
    this.controller = paramController;
    this.context = paramContext;
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setDivider(null);
    // Transparent cache hint and background let the list draw over its container with no solid
    // fill.
    setCacheColorHint(0);
    setSelector(R.drawable.group_schedule_item_selector);
    setBackgroundColor(0);
    this.adapter = new ScheduleListAdapter(paramContext, this.items, paramCalendar);
    this.adapter.setEditable(true);
    setAdapter(this.adapter);
    setOnItemClickListener(this);
    // setTime clones the calendar and tries a load; while calendarId is still 0, the load returns
    // at once.
    setTime(paramCalendar);
  }

  private void openSchedulePreview(ScheduleItem item){
    if (item.getId() != -1L){
      Intent localIntent = new Intent(this.context, GroupSchedulePreviewActivity.class);
      localIntent.putExtra("id", item.getRemindMillis());
      localIntent.putExtra("uuid", item.getRepeatRule());
      localIntent.putExtra("REPEAT_START_TIME", item.getEndMillis());
      if ((this.context instanceof GroupCalendarViewActivity)){
        ((GroupCalendarViewActivity)this.context).startActivityForResult(localIntent, 6);
        return;
      }
      this.context.startActivity(localIntent);
    }
  }

  void setLoading(boolean flag){
     controller.setLoading(flag, time);
  }

  final void setFooterState(boolean flag1, boolean flag2, boolean flag3){
     controller.updateHint(flag1, time, flag2, flag3);
  }

  private void setParentScrollAble(boolean paramBoolean)
  {
    // true lets the parent intercept touches again; false keeps the current gesture inside this
    // list.
    this.parentView.requestDisallowInterceptTouchEvent(!paramBoolean);
  }

  public void reloadSchedules(){
    // With no calendar set, nothing loads and the current items stay as they are.
    if (this.calendarId == 0L){
      return;
    }
    setFooterState(false, false, false);
    setLoading(true);
    // Clear first so the previous day's rows never show beside the new results;
    // GroupScheduleLoadListener appends into this same list.
    this.items.clear();
    this.adapter.notifyDataSetChanged();
    DayCache.getInstance().loadDay(this.calendarId, this.time, new GroupScheduleLoadListener(this), getContext());
  }

  public Calendar getTime()
  {
    return this.time;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean bool;
    // With no parent, or with the parent already at its top, events pass through unchanged.
    if ((this.parentView == null) || (this.parentView.isAtTop())){
      bool = super.onInterceptTouchEvent(event);
    }
    else
      if (event.getAction() == 0){
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. The press point is kept so onTouchEvent can
        // tell drag direction.
        this.lastTouchY = ((int)event.getY());
        setParentScrollAble(false);
        bool = super.onInterceptTouchEvent(event);
      }
      else if (event.getAction() == 1){
        setParentScrollAble(true);
        bool = super.onInterceptTouchEvent(event);
      }
      else{
        bool = super.onInterceptTouchEvent(event);
      }
    return bool;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.items != null)
    {
      // The position indexes items directly, and the cast requires every loaded item to be a
      // ScheduleItem.
      openSchedulePreview((ScheduleItem)this.items.get(paramInt));
    }
    MobclickAgent.onEvent(this.context, "600_GroupCalendarViewActivity_list", "群组日历主页列表");
  }

  @Override
    public boolean onTouchEvent(MotionEvent event) {
    boolean bool = false;
    if (this.parentView.isAtTop()){
     return super.onTouchEvent(event);
    }
    View localView = getChildAt(0);
    // Action 2 is ACTION_MOVE. If the finger moves down (y grows) while the first row is fully
    // visible at position 0, the parent gets the drag. Any other move keeps it here.
    if ((this.parentView != null) && (event.getAction() == 2)){
        int i = (int)event.getY();
        int j = 0;
        if (localView != null){
          Rect localRect = new Rect();
          localView.getLocalVisibleRect(localRect);
          j = localRect.top;
        }
        if (this.lastTouchY < i){
          if ((j <= 0) && (getFirstVisiblePosition() == 0)){
            // the list is at its top: let the parent take the drag
            setParentScrollAble(true);
            return bool;
          }
          setParentScrollAble(false);
        }
        else if (this.lastTouchY > i){
          setParentScrollAble(false);
        }
        // Updated on every move, so direction is judged step by step, not from the press point.
        this.lastTouchY =i;
    }
      return super.onTouchEvent(event);
  }

  public void setCalendarID(long paramLong)
  {
    this.calendarId = paramLong;
    reloadSchedules();
  }

  public void setParent(GroupView paramGroupView)
  {
    this.parentView = paramGroupView;
  }

  public void setTime(Calendar paramCalendar)
  {
    // Copy, so later changes to the caller's calendar do not shift this list's day.
    this.time = ((Calendar)paramCalendar.clone());
    reloadSchedules();
  }
}
