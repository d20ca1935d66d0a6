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
 * and dayNotes for cells whose display period covers now.
 */
class CalendarMarkLoader extends AsyncTask<Void, Void, boolean[]>
{
  final MonthView owner;

  CalendarMarkLoader(MonthView paramMonthView)
  {
    this.owner = paramMonthView;
  }

  /**
   * Runs on the UI thread. A null result (no context) keeps the previous flags.
   */
  protected void applyResult(boolean[] paramArrayOfBoolean)
  {
    if (paramArrayOfBoolean != null)
    {
      this.owner.hasEventFlags = paramArrayOfBoolean;
      this.owner.invalidate();
    }
    super.onPostExecute(paramArrayOfBoolean);
  }

  protected boolean[] loadMarks(Void... paramArrayOfVoid)
  {
    Context localContext = this.owner.getContext();
    boolean[] arrayOfBoolean1;
    if (localContext == null)
    {
      arrayOfBoolean1 = null;
    }
    else
    {
      long l = new ScheduleDao(localContext).getPrimaryCalendarId();
      arrayOfBoolean1 = ScheduleAlarmHelper.getScheduleFlags(localContext, this.owner.displayMonth, l);
      boolean[] arrayOfBoolean2 = new HotSpotManager(localContext).getActiveDays(this.owner.displayMonth);
      // Indexes 1 to 31 are days of the month and index 0 is unused, so both arrays need at least
      // 32 entries.
      for (int i = 1; i < 32; i++)
        arrayOfBoolean1[i] = (arrayOfBoolean1[i] | arrayOfBoolean2[i]);
      StartupPrefs localStartupPrefs = new StartupPrefs(localContext);
      String str = localStartupPrefs.getCellList();
      SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
      if (!com.funambol.util.v.a(str))
      {
        try
        {
          JSONArray localJSONArray = new JSONArray(str);
          Date localDate1 = Calendar.getInstance().getTime();
          for (int j = 0; j < localJSONArray.length(); j++)
          {
            JSONObject localJSONObject = localJSONArray.getJSONObject(j);
            Date localDate2 = localSimpleDateFormat1.parse(localJSONObject.getString("display_start_time"));
            Date localDate3 = localSimpleDateFormat1.parse(localJSONObject.getString("display_end_time"));
            // Only cells whose display period covers the current time are marked
            if ((!localDate1.before(localDate3)) || (!localDate1.after(localDate2)))
              continue;
            Date localDate4 = localSimpleDateFormat2.parse(localJSONObject.getString("cell_start_date"));
            Calendar localCalendar1 = Calendar.getInstance();
            localCalendar1.setTime(localDate4);
            // 14 is Calendar.MILLISECOND. Moving 1 ms back lets the strict after() test include
            // the start date.
            localCalendar1.add(14, -1);
            localDate4 = localCalendar1.getTime();
            localCalendar1.setTime(localSimpleDateFormat2.parse(localJSONObject.getString("cell_end_date")));
            // 5 is Calendar.DATE. Adding a day lets the strict before() test include the whole end
            // date. Example: a cell from the 3rd to the 5th marks days 3, 4 and 5 at any time of
            // day.
            localCalendar1.add(5, 1);
            Date localDate5 = localCalendar1.getTime();
            Calendar localCalendar2 = (Calendar)this.owner.displayMonth.clone();
            localCalendar2.set(5, 1);
            int k = this.owner.displayMonth.getActualMaximum(5);
            // Loaded synchronously on the worker thread. A cell whose icon fails to load marks no
            // days.
            Bitmap localBitmap = ImageLoader.getInstance().loadImageSync(localStartupPrefs.getCellPrefix() + localJSONObject.getString("icon"));
            if (localBitmap == null)
              continue;
            for (int m = 1; m <= k; m++)
            {
              if ((localCalendar2.getTime().before(localDate5)) && (localCalendar2.getTime().after(localDate4)))
              {
                this.owner.bitmapCache.put(m, localBitmap);
                this.owner.dayNotes.put(m, localJSONObject.getString("icon"));
              }
              localCalendar2.add(5, 1);
            }
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    return arrayOfBoolean1;
  }

  @Override
  protected boolean[] doInBackground(Void... paramArrayOfVoid)
  {
    return loadMarks(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(boolean[] paramArrayOfBoolean)
  {
    applyResult(paramArrayOfBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }
}
