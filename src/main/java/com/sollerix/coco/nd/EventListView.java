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

/**
 * List of the items for selectedDate, placed inside a MonthScrollView. Vertical drags are shared
 * with that parent, and clicks are routed by item view type.
 */
public class EventListView extends ListView
  implements AdapterView.OnItemClickListener
{
  com.sollerix.coco.infolist.InfoListAdapter infoListAdapter;
  private MonthScrollView parentScrollView;
  private InfoContainerView callback;
  private ArrayList<EventItem> items = new ArrayList<>();
  int lastTouchY;
  private Calendar selectedDate;

  public EventListView(Context paramContext, Calendar paramCalendar, InfoContainerView paramInfoContainerView)
  {
    super(paramContext);
    this.callback = paramInfoContainerView;
    setBackgroundColor(-65536);
    setScrollContainer(false);
    setVerticalScrollBarEnabled(false);
    setDivider(null);
    // A transparent cache color hint stops a solid color from being painted behind items while
    // scrolling.
    setCacheColorHint(0);
    setBackgroundColor(0);
    setFocusable(false);
    setFocusableInTouchMode(false);
    setOnItemClickListener(this);
    this.infoListAdapter = new com.sollerix.coco.infolist.InfoListAdapter(paramContext, this.items);
    setAdapter(this.infoListAdapter);
  }

  /**
   * true lets the parent intercept touches again; false blocks it.
   */
  private void setParentScrollAble(boolean paramBoolean)
  {
    this.parentScrollView.requestDisallowInterceptTouchEvent(!paramBoolean);
  }

  private void updateEmptyState(boolean paramBoolean)
  {
    this.callback.updateHint(paramBoolean, this.selectedDate);
  }

  public Calendar getTime()
  {
    return this.selectedDate;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool;
    // While the parent is not at its top, ACTION_DOWN (0) records Y and keeps the gesture in the
    // list, and ACTION_UP (1) releases it. parentScrollView stays null until setParent is called.
    if ((this.parentScrollView != null) && (!this.parentScrollView.isAtTop()))
    {
      if (paramMotionEvent.getAction() == 0)
      {
        this.lastTouchY = (int)paramMotionEvent.getY();
        setParentScrollAble(false);
        bool = super.onInterceptTouchEvent(paramMotionEvent);
      }
      else
      {
        if (paramMotionEvent.getAction() == 1)
          setParentScrollAble(true);
        bool = super.onInterceptTouchEvent(paramMotionEvent);
      }
    }
    else
    {
      bool = super.onInterceptTouchEvent(paramMotionEvent);
    }
    return bool;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    JSONObject jt = new JSONObject();
    switch (this.infoListAdapter.getItemViewType(paramInt))
    {
    case 0:
    {
      ScheduleItem localScheduleItem = (ScheduleItem)this.infoListAdapter.getInfo(paramInt);
      // Schedules from the system calendar open there; others open by id with their repeat and
      // time fields.
      if (localScheduleItem.getSchedule() != null)
      {
        ScheduleOpenUtils.openInSystemCalendar(getContext(), localScheduleItem.getSchedule());
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "系统日程");
        break;
      }
      ScheduleOpenUtils.openSchedule(getContext(), localScheduleItem.getId(), localScheduleItem.getRepeatRule(), localScheduleItem.getRemindMillis(), localScheduleItem.getEndMillis());
      MobclickAgent.onEvent(getContext(), "600_PersonalListView", "日程");
      break;
    }
    case 1:
    {
      SwitchItem localSwitchItem = (SwitchItem)this.infoListAdapter.getInfo(paramInt);
      if (localSwitchItem.getNodeId() > 0L)
      {
        Intent localIntent2 = new Intent(getContext(), TodoPreviewActivity.class);
        localIntent2.putExtra("type", "note");
        localIntent2.putExtra("node_id", localSwitchItem.getNodeId());
        getContext().startActivity(localIntent2);
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "待办");
        break;
      }
      Intent localIntent3 = new Intent(getContext(), ScheduleNoteListActivity.class);
      localIntent3.putExtra("extra_type", 1);
      getContext().startActivity(localIntent3);
      MobclickAgent.onEvent(getContext(), "610_PersonalListView", "全部待办");
      break;
    }
    case 2:
    {
      SimpleEventItem localSimpleEventItem = (SimpleEventItem)this.infoListAdapter.getInfo(paramInt);
      Intent localIntent1 = new Intent(getContext(), EditBirthdayActivity.class);
      localIntent1.putExtra("id", localSimpleEventItem.getId());
      getContext().startActivity(localIntent1);
      MobclickAgent.onEvent(getContext(), "600_PersonalListView", "生日");
      ZhugeSDK.getInstance().track(getContext(), "600_user_生日", jt);
      break;
    }
    case 4:
    {
      MobclickAgent.onEvent(getContext(), "621_PersonalListView", "活动运营区-详情");
      LinkItem localLinkItem2 = (LinkItem)this.infoListAdapter.getInfo(paramInt);
      getContext().startActivity(localLinkItem2.getLaunchIntent());
      break;
    }
    case 5:
    {
      LinkItem localLinkItem3 = (LinkItem)this.infoListAdapter.getInfo(paramInt);
      getContext().startActivity(localLinkItem3.getLaunchIntent());
      // Visibility only chooses the analytics label; the link opens either way.
      if (localLinkItem3.isVisible())
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "推广");
      else
        MobclickAgent.onEvent(getContext(), "600_PersonalListView", "小贴士");
      ZhugeSDK.getInstance().track(getContext(), "600_user_热点事件", jt);
      break;
    }
    default:
      break;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    // With no parent, or the parent at its top, the list handles touches normally.
    if ((this.parentScrollView == null) || (this.parentScrollView.isAtTop()))
    {
      bool = super.onTouchEvent(paramMotionEvent);
    }
    else
    {
      View localView = getChildAt(0);
      // 2 is ACTION_MOVE.
      if ((this.parentScrollView != null) && (paramMotionEvent.getAction() == 2))
      {
        int i = (int)paramMotionEvent.getY();
        int top;
        if (localView != null)
        {
          Rect localRect = new Rect();
          localView.getLocalVisibleRect(localRect);
          // A top of 0 means the first child is not clipped at the top edge.
          top = localRect.top;
        }
        else
        {
          top = 0;
        }
        // A downward drag while the list is already at its top goes to the parent and returns
        // false without updating lastTouchY. Upward drags always stay with the list.
        if (this.lastTouchY < i)
        {
          // Hand the drag to the parent once the list is scrolled to its top
          if ((top <= 0) && (getFirstVisiblePosition() == 0))
          {
            setParentScrollAble(true);
            return bool;
          }
          setParentScrollAble(false);
        }
        else if (this.lastTouchY > i)
        {
          setParentScrollAble(false);
        }
        this.lastTouchY = i;
      }
      bool = super.onTouchEvent(paramMotionEvent);
    }
    return bool;
  }

  /**
   * The order of these calls sets the display order, from secondary cards first to primary cards
   * last. The empty hint is updated after the adapter is notified.
   */
  public void reloadItems(int paramInt)
  {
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

  public void setParent(MonthScrollView paramMonthScrollView)
  {
    this.parentScrollView = paramMonthScrollView;
  }

  public void setTime(Calendar paramCalendar)
  {
    // Cloned so later changes to the caller's Calendar don't move this list's date. Call setTime
    // before reloadItems, because the loaders read selectedDate.
    this.selectedDate = ((Calendar)paramCalendar.clone());
    this.infoListAdapter.setDay(this.selectedDate);
    reloadItems(1);
  }
}
