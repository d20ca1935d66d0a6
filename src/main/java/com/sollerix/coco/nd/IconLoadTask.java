/*
 * Background task that works out, for the seven days from WeekView.weekStart, which days carry
 * events, and picks a cell icon for some of those days. Schedule flags and hot-spot flags are
 * merged with OR. Then stored cells whose display window contains the current time are matched
 * against the week, and their icons go into dayIcons and dayIconNames by day index 0–6. On the UI
 * thread the flags replace hasEventFlags and the view redraws.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.manager.HotSpotManager;
import com.sollerix.coco.g.StartupPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class IconLoadTask extends AsyncTask<Void, Void, boolean[]> {
	final WeekView view;

	IconLoadTask(WeekView view) {
		super();
		this.view = view;
	}

	/**
	 * A null result, from a missing context, keeps the existing flags and skips the redraw.
	 */
	protected void applyResult(boolean[] result) {
		if (result != null) {
			this.view.hasEventFlags = result;
			this.view.invalidate();
		}
		super.onPostExecute(result);
	}

	protected boolean[] computeEventDays(Void... unused) {
		Context context = view.getContext();
		if (context == null) return null;
		ScheduleDao dao = new ScheduleDao(context);
		long primaryId = dao.getPrimaryCalendarId();
		//先获取日程数据
		boolean[] flags = ScheduleAlarmHelper.getScheduleFlags(context, view.weekStart, 7, primaryId);
		//获取热点数据
		HotSpotManager hotSpotManager = new HotSpotManager(context);
		boolean[] spotFlags = hotSpotManager.getActiveDaysInRange(view.weekStart, 7);
		// Indices 1 to 31 are merged; index 0 keeps only the schedule flag.
		for (int i = 1; i < 32; i++) {
			flags[i] = flags[i] | spotFlags[i];
		}
		StartupPrefs startupPrefs = new StartupPrefs(context);
		String cellList = startupPrefs.getCellList();
        SimpleDateFormat sdfA1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfA2 = new SimpleDateFormat("yyyy-MM-dd");
        if (!v.a(cellList)) {
            try {
                JSONArray cellArray = new JSONArray(cellList);
                Date tempD = Calendar.getInstance().getTime();
                for (int i = 0; i < cellArray.length(); i++) {
                    JSONObject jCell = cellArray.getJSONObject(i);
                    Date display_start_time = sdfA1.parse(jCell.getString("display_start_time"));
                    Date display_end_time = sdfA1.parse(jCell.getString("display_end_time"));
                    // A cell is used only while the current time lies strictly inside its display
                    // window.
                    if (!(tempD.before(display_end_time) && tempD.after(display_start_time))) continue;

                    Date cell_start_date = sdfA2.parse(jCell.getString("cell_start_date"));
                    Date cell_start_time;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(cell_start_date);
                    // Going back 1 ms lets a day at exactly midnight on the start date pass the
                    // strict after() test.
                    cal.add(Calendar.MILLISECOND, -1);
                    cell_start_time = cal.getTime();
                    Date cell_end_date = sdfA2.parse(jCell.getString("cell_end_date"));
                    Date cell_end_time;
                    cal.setTime(cell_end_date);
                    // The end limit moves to the next midnight, so any time on the end date passes
                    // before().
                    cal.add(Calendar.DATE, 1);
                    cell_end_time = cal.getTime();
                    Calendar calendar = (Calendar) view.weekStart.clone();
                    Bitmap cellBitmap = ImageLoader.getInstance().loadImageSync(startupPrefs.getCellPrefix() + jCell.getString("icon"));
                    // A cell whose icon cannot be loaded is skipped, and no day is marked for it.
                    if (cellBitmap == null) continue;
                    for (int j = 0; j < 7; j++) {
                        if (calendar.getTime().before(cell_end_time) && calendar.getTime().after(cell_start_time)) {
                            // When several cells cover the same day, the last one in the list
                            // wins.
                            view.dayIcons.put(j, cellBitmap);
                            view.dayIconNames.put(j, jCell.getString("icon"));
                        }
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            } catch (Exception e) {
                // A JSON or date parsing failure stops handling the remaining cells, but the
                // merged flags are still returned.
                e.printStackTrace();
            }
        }
        return flags;
	}

	@Override
	protected boolean[] doInBackground(Void... params) {
		return computeEventDays(params);
	}
	@Override
	protected void onPostExecute(boolean[] result) {
		applyResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
