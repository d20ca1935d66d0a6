package com.sollerix.coco.nd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.infolist.EventItem;
import com.sollerix.coco.infolist.LinkItem;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.infolist.SimpleEventItem;
import com.sollerix.coco.infolist.SwitchItem;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EventListView extends ListView
  implements AdapterView.OnItemClickListener
{
  com.sollerix.coco.infolist.InfoListAdapter infoListAdapter;
  private MonthScrollView parentScrollView;
  private InfoContainerView callback;
  /**
   * Backing list shared with infoListAdapter; it is refilled in place so the adapter keeps the
   * same reference.
   */
  private ArrayList<EventItem> items = new ArrayList<>();
  /**
   * Y of the last down or move event, compared on each move to tell the drag direction.
   */
  int lastTouchY;
  private Calendar selectedDate;

  public EventListView(Context context, Calendar calendar, InfoContainerView container)
  {
    super(context);
    this.callback = container;
    setBackgroundColor(-65536);
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setDivider(null);
    // A transparent cache hint and background let the parent show through while scrolling.
    setCacheColorHint(0);
    setBackgroundColor(0);
    setFocusable(false);
    setFocusableInTouchMode(false);
    setOnItemClickListener(this);
    this.infoListAdapter = new com.sollerix.coco.infolist.InfoListAdapter(context, this.items);
    setAdapter(this.infoListAdapter);
  }

  private void setParentScrollAble(boolean enabled)
  {
    // enabled=false asks the parent not to intercept, keeping the gesture in this list; callers
    // check parentScrollView first.
    this.parentScrollView.requestDisallowInterceptTouchEvent(!enabled);
  }

  private void updateEmptyState(boolean isEmpty)
  {
    // Tells the container whether to show its empty-day hint for selectedDate.
    this.callback.updateHint(isEmpty, this.selectedDate);
  }

  public Calendar getTime()
  {
    return this.selectedDate;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercepted;
    // While the parent is not at its top, ACTION_DOWN records Y and keeps the gesture in the
    // list, and ACTION_UP releases it. parentScrollView stays null until setParent is called.
    if ((this.parentScrollView != null) && (!this.parentScrollView.isAtTop()))
    {
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
        this.lastTouchY = (int)event.getY();
        setParentScrollAble(false);
        intercepted = super.onInterceptTouchEvent(event);
      }
      else
      {
        if (event.getAction() == MotionEvent.ACTION_UP)
          setParentScrollAble(true);
        intercepted = super.onInterceptTouchEvent(event);
      }
    }
    else
    {
      intercepted = super.onInterceptTouchEvent(event);
    }
    return intercepted;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    JSONObject trackProperties = new JSONObject();
    // View types 0, 1, 2, 4 and 5 open a target; any other type does nothing.
    switch (this.infoListAdapter.getItemViewType(position))
    {
    case 0:
    {
      ScheduleItem scheduleItem = (ScheduleItem)this.infoListAdapter.getInfo(position);
      // A schedule backed by a system calendar entry opens there; otherwise it opens by id with
      // its repeat rule, reminder and end time.
      if (scheduleItem.getSchedule() != null)
      {
        ScheduleOpenUtils.openInSystemCalendar(getContext(), scheduleItem.getSchedule());
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "系统日程");
        break;
      }
      ScheduleOpenUtils.openSchedule(getContext(), scheduleItem.getId(), scheduleItem.getRepeatRule(), scheduleItem.getRemindMillis(), scheduleItem.getEndMillis());
      MobclickAgent.onEvent(getContext(), "600_PersonalListView", "日程");
      break;
    }
    case 1:
    {
      SwitchItem switchItem = (SwitchItem)this.infoListAdapter.getInfo(position);
      if (switchItem.getNodeId() > 0L)
      {
        Intent previewIntent = new Intent(getContext(), TodoPreviewActivity.class);
        previewIntent.putExtra("type", "note");
        previewIntent.putExtra("node_id", switchItem.getNodeId());
        getContext().startActivity(previewIntent);
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "待办");
        break;
      }
      Intent listIntent = new Intent(getContext(), ScheduleNoteListActivity.class);
      listIntent.putExtra("extra_type", 1);
      getContext().startActivity(listIntent);
      MobclickAgent.onEvent(getContext(), "610_PersonalListView", "全部待办");
      break;
    }
    case 2:
    {
      SimpleEventItem birthdayItem = (SimpleEventItem)this.infoListAdapter.getInfo(position);
      Intent editIntent = new Intent(getContext(), EditBirthdayActivity.class);
      editIntent.putExtra("id", birthdayItem.getId());
      getContext().startActivity(editIntent);
      MobclickAgent.onEvent(getContext(), "600_PersonalListView", "生日");
      ZhugeSDK.getInstance().track(getContext(), "600_user_生日", trackProperties);
      break;
    }
    case 4:
    {
      MobclickAgent.onEvent(getContext(), "621_PersonalListView", "活动运营区-详情");
      LinkItem operationLink = (LinkItem)this.infoListAdapter.getInfo(position);
      getContext().startActivity(operationLink.getLaunchIntent());
      break;
    }
    case 5:
    {
      LinkItem linkItem = (LinkItem)this.infoListAdapter.getInfo(position);
      getContext().startActivity(linkItem.getLaunchIntent());
      // The ad flag only chooses the analytics label; the link opens either way.
      if (linkItem.isAd())
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "推广");
      else
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "小贴士");
      ZhugeSDK.getInstance().track(getContext(), "600_user_热点事件", trackProperties);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean handled = false;
    // With no parent, or the parent at its top, the list scrolls normally.
    if ((this.parentScrollView == null) || (this.parentScrollView.isAtTop()))
    {
      handled = super.onTouchEvent(event);
    }
    else
    {
      View firstChild = getChildAt(0);
      // Only move events change who scrolls; other actions go straight to the list.
      if ((this.parentScrollView != null) && (event.getAction() == MotionEvent.ACTION_MOVE))
      {
        int y = (int)event.getY();
        int top;
        if (firstChild != null)
        {
          Rect visibleRect = new Rect();
          firstChild.getLocalVisibleRect(visibleRect);
          // top is how much of the first child is clipped from above; 0 means it is fully shown.
          top = visibleRect.top;
        }
        else
        {
          top = 0;
        }
        // y above lastTouchY means the finger is moving down, pulling the list toward its start.
        if (this.lastTouchY < y)
        {
          // Hand the drag to the parent once the list is scrolled to its top
          if ((top <= 0) && (getFirstVisiblePosition() == 0))
          {
            setParentScrollAble(true);
            // Returns false without passing the event to the list, and lastTouchY is not updated
            // on this path.
            return handled;
          }
          setParentScrollAble(false);
        }
        else if (this.lastTouchY > y)
        {
          // An upward drag always keeps the gesture in the list.
          setParentScrollAble(false);
        }
        this.lastTouchY = y;
      }
      handled = super.onTouchEvent(event);
    }
    return handled;
  }

  public void reloadItems(int flags)
  {
    // Sources are added in a fixed order, which is the display order: secondary cards first,
    // primary cards last.
    this.items.clear();
    this.items.addAll(DayItemLoader.loadSecondaryCards(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadDayItems(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadTodoItems(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadBirthdayItems(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadPunchTaskItems(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadTodayItems(getContext(), this.selectedDate));
    this.items.addAll(DayItemLoader.loadPrimaryCards(getContext(), this.selectedDate));
    this.infoListAdapter.notifyDataSetChanged();
    if (this.items.size() == 0)
      updateEmptyState(true);
    else
      updateEmptyState(false);
  }

  public void setParent(MonthScrollView scrollView)
  {
    this.parentScrollView = scrollView;
  }

  public void setTime(Calendar calendar)
  {
    // Cloned so later changes to the caller's Calendar do not move the list's date.
    this.selectedDate = ((Calendar)calendar.clone());
    this.infoListAdapter.setDay(this.selectedDate);
    reloadItems(1);
  }
}
