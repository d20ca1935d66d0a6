/*
 * Runs off the main thread to build a per-day mark array for the owning MonthView's displayed
 * month, then on the main thread stores it in hasEventFlags and redraws. Schedule flags for the
 * primary calendar are ORed with the hot-spot active days. Cells from the stored JSON cell list
 * have their icons loaded synchronously and written into the owner's bitmapCache and dayIconNames
 * by day of month.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.g.StartupPrefs;
import com.sollerix.coco.manager.HotSpotManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background task that computes per-day mark flags for owner.displayMonth and fills bitmapCache
 * and dayIconNames for cells whose display period covers now.
 */
class CalendarMarkLoader extends AsyncTask<Void, Void, boolean[]>
{
  final MonthView owner;

  CalendarMarkLoader(MonthView monthView)
  {
    this.owner = monthView;
  }

  protected void applyResult(boolean[] markFlags)
  {
    // A null result, which comes from a missing context, leaves the previous flags in place and
    // skips the redraw.
    if (markFlags != null)
    {
      this.owner.hasEventFlags = markFlags;
      this.owner.invalidate();
    }
    super.onPostExecute(markFlags);
  }

  protected boolean[] loadMarks(Void... params)
  {
    Context context = this.owner.getContext();
    boolean[] markFlags;
    if (context == null)
    {
      markFlags = null;
    }
    else
    {
      long primaryCalendarId = new ScheduleDao(context).getPrimaryCalendarId();
      markFlags = ScheduleAlarmHelper.getScheduleFlags(context, this.owner.displayMonth, primaryCalendarId);
      boolean[] activeDays = new HotSpotManager(context).getActiveDays(this.owner.displayMonth);
      // Indexes 1 to 31 are days of the month, so both arrays need at least 32 entries; index 0
      // keeps the schedule value.
      for (int i = 1; i < 32; i++)
        markFlags[i] = (markFlags[i] | activeDays[i]);
      StartupPrefs startupPrefs = new StartupPrefs(context);
      String cellList = startupPrefs.getCellList();
      SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      // The cell pass is skipped when v.a returns true for the stored cell list.
      if (!com.funambol.util.v.a(cellList))
      {
        // A parse or JSON error stops the remaining cells, but flags and icons already written
        // stay.
        try
        {
          JSONArray cells = new JSONArray(cellList);
          Date now = Calendar.getInstance().getTime();
          for (int j = 0; j < cells.length(); j++)
          {
            JSONObject cell = cells.getJSONObject(j);
            Date displayStart = timeFormat.parse(cell.getString("display_start_time"));
            Date displayEnd = timeFormat.parse(cell.getString("display_end_time"));
            // Only cells whose display period covers the current time are marked
            if ((!now.before(displayEnd)) || (!now.after(displayStart)))
              continue;
            Date cellStart = dateFormat.parse(cell.getString("cell_start_date"));
            Calendar cellCalendar = Calendar.getInstance();
            cellCalendar.setTime(cellStart);
            // Moving 1 ms back lets the strict after() test include the start date.
            cellCalendar.add(Calendar.MILLISECOND, -1);
            cellStart = cellCalendar.getTime();
            cellCalendar.setTime(dateFormat.parse(cell.getString("cell_end_date")));
            // Adding a day lets the strict before() test include the whole end date. Example: a
            // cell from the 3rd to the 5th marks days 3, 4 and 5 at any time of day.
            cellCalendar.add(Calendar.DATE, 1);
            Date cellEnd = cellCalendar.getTime();
            Calendar day = (Calendar)this.owner.displayMonth.clone();
            day.set(Calendar.DATE, 1);
            // The day cursor starts on the 1st of the displayed month and advances one day per
            // pass.
            int daysInMonth = this.owner.displayMonth.getActualMaximum(Calendar.DATE);
            // A blocking load is acceptable because this runs in the background; a cell whose icon
            // fails to load is skipped.
            Bitmap icon = ImageLoader.getInstance().loadImageSync(startupPrefs.getCellPrefix() + cell.getString("icon"));
            if (icon == null)
              continue;
            for (int dayOfMonth = 1; dayOfMonth <= daysInMonth; dayOfMonth++)
            {
              if ((day.getTime().before(cellEnd)) && (day.getTime().after(cellStart)))
              {
                this.owner.bitmapCache.put(dayOfMonth, icon);
                this.owner.dayIconNames.put(dayOfMonth, cell.getString("icon"));
              }
              day.add(Calendar.DATE, 1);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return markFlags;
  }

  @Override
  protected boolean[] doInBackground(Void... params)
  {
    // Runs on the background thread.
    return loadMarks(params);
  }

  @Override
  protected void onPostExecute(boolean[] markFlags)
  {
    // Runs on the main thread, so the flag swap and invalidate happen on the UI thread.
    applyResult(markFlags);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
