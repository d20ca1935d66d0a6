/*
 * Keeps the punch task list as one JSON array string in preferences and offers static read, write
 * and sync helpers over it. Every read goes through loadTaskMap, which parses that string into a
 * map keyed by the task id as a string. Every write changes that map, serializes the whole list
 * back through serializeTasks and broadcasts an update action. A sync builds its request from all
 * tasks with buildSyncJson. handleSyncResponse then merges the server's delete and data lists into
 * the map, drops tasks marked "d", clears every sync state, stores the result and the current
 * date, and broadcasts a sync action. removeTask drops tasks in state "n" or "d" outright and
 * marks any other task "d".
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.funambol.util.v;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.NetworkUtil;

public class PunchTaskManager {
    /**
     * Intent extra keys shared with the screens that open a task; TaskItemClickListener puts the
     * task id and an operation code under them.
     */
    public static String KEY_ID = "id";
    public static String KEY_OPERATION = "add_update_delete";
    /**
     * One instance of each comparator is enough, because neither comparator keeps any state
     * between calls.
     */
    static Comparator<TaskItem> createTimeComparator = new CreateTimeComparator();
    static Comparator<TaskItem> checkDateComparator = new CheckDateComparator();

    /**
     * 每次同步之后，更新本地的数据
     */
    public static void handleSyncResponse(Context context, String response)
    {
        // The map is loaded before the response is parsed; a response without "state", or with a
        // state other than "ok", returns early and leaves storage untouched.
        PunchTaskPrefs prefs = new PunchTaskPrefs(context);
        Map<String, TaskItem> taskItemMap = loadTaskMap(context);
        try
        {

            JSONObject response_obj = new JSONObject(response);

            if(!response_obj.has("state"))
            {
                return;
            }
            String state = response_obj.getString("state");
            if(!state.equals("ok"))
            {
                return;
            }
            if(response_obj.has("delete"))
            {
                JSONArray deletes = response_obj.getJSONArray("delete");
                if(deletes != null)
                {
                    // Each id in the delete list is marked "d" through markTaskDeleted, which
                    // loads, changes and rewrites storage once per id and returns false for ids
                    // not stored locally.
                    for (int i = 0; i < deletes.length(); i++)
                    {
                        markTaskDeleted(context, (Integer)deletes.get(i));
                    }
                    // 删除标记已写入本地，重新读取以免被旧数据覆盖
                    taskItemMap = loadTaskMap(context);
                }
            }

            if(response_obj.has("data"))
            {
                JSONArray datas = response_obj.getJSONArray("data");
                if (datas != null)
                {
                    int len = datas.length();
                    // One timestamp serves the whole batch, and countWithoutId advances only for
                    // newly added tasks, so new tasks get distinct create times in array order:
                    // with a base of 1000, three new tasks get 1000, 1001 and 1002, and
                    // CreateTimeComparator then lists the last one first.
                    long createTime = System.currentTimeMillis();
                    TaskItem taskItem = null;
                    int countWithoutId = 0;
                    for (int i = 0; i < len; i++)
                    {
                        JSONObject one = datas.getJSONObject(i);
                        String id;
                        if(one.has("id"))
                        {
                            id = String.valueOf(one.getLong("id"));
                            // A known id reuses the stored object, so any field missing from this
                            // entry keeps its local value.
                            if (taskItemMap.containsKey(id))
                            {
                                //更新
                                taskItem = taskItemMap.get(id);
                            }

                            else
                            {
                                String title = one.optString("title", null);
                                String des = one.optString("des", null);
                                String pic = one.optString("pic", null);
                                String alarm = one.optString("alarm", null);
                                // A new task is added only when none of title, des, pic and alarm
                                // is flagged by v.a; otherwise the entry is skipped, as is any
                                // entry without an id.
                                if (v.a(title) || v.a(des) || v.a(pic) || v.a(alarm)) {
                                    continue;
                                }
                                //添加
                                taskItem = new TaskItem();
                                taskItem.setCreateTime(createTime + countWithoutId);
                                taskItem.setId(one.getLong("id"));
                                countWithoutId++;

                            }
                        }
                        else
                        {
                            continue;
                        }

                        // Any pending change mark on the item is cleared before the entry's fields
                        // are copied onto it.
                        taskItem.setSyncState("");
                        // Each text field is overwritten only when its key is present, and a value
                        // flagged by v.a is stored as an empty string.
                        if(one.has("title"))
                        {
                            String title = one.getString("title");
                            if(v.a(title))
                            {
                                taskItem.setTitle("");
                            }else
                            {
                                taskItem.setTitle(title);
                            }
                        }
                        if(one.has("des"))
                        {
                            String des = one.getString("des");
                            if(v.a(des))
                            {
                                taskItem.setDes("");
                            }else
                            {
                                taskItem.setDes(des);
                            }
                        }
                        if(one.has("pic"))
                        {

                            String pic = one.getString("pic");

                            if(v.a(pic))
                            {
                                taskItem.setPic("");
                            }else
                            {
                                taskItem.setPic(pic);
                            }
                        }

                        // The alarm value is itself a JSON array encoded as a string and is parsed
                        // a second time; every element may set days and time, so when there are
                        // several, later elements overwrite earlier ones.
                        if(one.has("alarm") && !v.a(one.getString("alarm")))
                        {

                            String alarm = one.getString("alarm");

                            JSONArray alarms = new JSONArray(alarm);

                            if(alarms != null)
                            {
                                for (int j = 0; j < alarms.length(); j++)
                                {
                                    JSONObject alarm_one = alarms.getJSONObject(j);
                                    if(alarm_one.has("day"))
                                    {
                                        JSONArray day_arr = alarm_one.getJSONArray("day");

                                        if(day_arr != null)
                                        {
                                            // The day list is replaced outright, not merged with
                                            // the local one.
                                            ArrayList<Integer> days = new ArrayList<Integer>();

                                            for(int k = 0; k < day_arr.length(); k ++)
                                            {
                                                days.add((Integer) day_arr.get(k));
                                            }
                                            taskItem.setDays(days);
                                        }

                                    }
                                    if(alarm_one.has("time"))
                                    {
                                        String time = alarm_one.getString("time");
                                        if(v.a(time))
                                        {
                                            taskItem.setTime("");
                                        }else
                                        {
                                            taskItem.setTime(time);
                                        }

                                    }
                                }
                            }
                        }

                        if(one.has("alarm_doc"))
                        {
                            String alarmDoc = one.getString("alarm_doc");
                            if(v.a(alarmDoc))
                            {
                                taskItem.setAlarmDoc("");
                            }else
                            {
                                taskItem.setAlarmDoc(alarmDoc);
                            }
                        }

                        if(one.has("check_date"))
                        {
                            JSONArray check_date = one.getJSONArray("check_date");
                            if(check_date != null)
                            {
                                // Only a task already stored under this id merges dates; a newly
                                // added task is not in the map until the put below, so it takes
                                // the server list as is.
                                if(taskItemMap.containsKey(id))
                                {

                                    ArrayList<Integer> checkDates = taskItem.getCheckDates();

                                    // Dates are compared as strings and appended only if missing,
                                    // keeping the local order first: local [5, 7] and server [7,
                                    // 9] give [5, 7, 9].
                                    for(int k = 0; k < check_date.length(); k ++)
                                    {
                                        boolean found = false;
                                        String date = check_date.get(k).toString();
                                        for(int l = 0; l < checkDates.size(); l ++)
                                        {
                                            if(checkDates.get(l).toString().equals(date))
                                            {
                                                found = true;
                                                break;
                                            }
                                        }

                                        if(!found)
                                        {
                                            checkDates.add((Integer) check_date.get(k));
                                        }

                                    }

                                    taskItem.setCheckDates(checkDates);
                                }
                                else
                                {
                                    ArrayList<Integer> checkDates = new ArrayList<Integer>();
                                    for(int k = 0; k < check_date.length(); k ++)
                                    {
                                        checkDates.add((Integer) check_date.get(k));
                                    }

                                    taskItem.setCheckDates(checkDates);
                                }
                            }
                        }

                        // Stores the new or updated item under its id string; for an existing id
                        // this puts back the same object.
                        taskItemMap.put(id, taskItem);

                    }
                }
            }

            // Any task still marked "d" is dropped, whether it came from the delete list above or
            // from a local removal waiting to sync.
            Iterator<Map.Entry<String, TaskItem>> it = taskItemMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry<String, TaskItem> entry = it.next();
                String key = entry.getKey();
                TaskItem task = entry.getValue();
                if(task.getSyncState().equals("d"))
                {
                    it.remove();
                }
            }

            // Every remaining task's sync state is cleared, including local marks such as "n",
            // before the whole list is stored.
            List<TaskItem> tasks = new ArrayList<TaskItem>(taskItemMap.values());
            for(int i = 0; i < tasks.size(); i ++)
            {
                tasks.get(i).setSyncState("");
            }
            String jsonArray = serializeTasks(tasks);

            prefs.setPunchJson(jsonArray);

            // The date is stored as a yyyyMMdd integer, so numeric order matches calendar order.
            // It is written only after the lists above are applied and stored, so it does not
            // advance if parsing throws.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            prefs.setSyncDate(Integer.parseInt(dateFormat.format(new Date())));

            // PunchTaskUpdateReceiver refreshes the task screens on this action.
            context.sendBroadcast(new Intent("coco.action.punch.task.sync"));
        }catch (JSONException e)
        {
            // On a JSON error, deletions already saved by markTaskDeleted stay in storage, but the
            // merged list and the sync date are not written.
            e.printStackTrace();
        }


    }

    /**
     * 产生同步Json
     */
    public static String buildSyncJson(Context context, int last_sync_date, List<TaskItem> tasks)
    {
        // Preferences are read here only for the per-task check date that SyncTask records after
        // an earlier successful upload.
        PunchTaskPrefs prefs = new PunchTaskPrefs(context);

        String ret = null;

        try
        {
            JSONObject root = new JSONObject();
            JSONArray data = new JSONArray();
            // The caller's last sync date is sent back; SyncTask passes the stored value, which is
            // 0 until one has been stored.
            root.put("sync_date", last_sync_date);

            for (int i = 0; i < tasks.size(); i ++)
            {
                JSONObject one = new JSONObject();
                TaskItem taskItem = tasks.get(i);
                one.put("id", taskItem.getId());
                // A task marked "d" is sent as just its id and "d"; its alarm and check dates are
                // left out.
                if (taskItem.getSyncState().equals("d"))
                {
                    one.put("sync_state", "d");
                    data.put(one);
                }else
                {
                    // A task with any other non-empty mark also sends one alarm entry with its
                    // days and time, plus its create time as "created"; a task with an empty mark
                    // sends only its id and check dates.
                    if (!taskItem.getSyncState().equals(""))
                    {
                        one.put("sync_state", taskItem.getSyncState());
                        JSONArray alarm = new JSONArray();
                        JSONObject alarmEntry = new JSONObject();
                        JSONArray dayArray = new JSONArray();

                        List<Integer> daysInt = taskItem.getDays();

                        if (daysInt != null && daysInt.size() > 0)
                        {
                            for(int j = 0; j < daysInt.size(); j ++)
                            {
                                dayArray.put(daysInt.get(j));
                            }
                        }
                        alarmEntry.put("day", dayArray);

                        String time = taskItem.getTime();
                        if (v.a(time))
                        {
                            alarmEntry.put("time", "");
                        }else
                        {
                            alarmEntry.put("time", time);
                        }

                        alarm.put(alarmEntry);

                        one.put("alarm",alarm);
                        one.put("created", taskItem.getCreateTime());
                    }


                    List<Integer> check_dates = taskItem.getCheckDates();
                    JSONArray check_date = new JSONArray();
                    if (check_dates != null && check_dates.size() > 0)
                    {
                        for(int j = 0; j < check_dates.size(); j ++)
                        {
                            int checkDate = check_dates.get(j);

                            // A check date is sent when it is on or after the last sync date and
                            // differs from the date stored for this id: with a last sync date of
                            // 100, dates [90, 100, 105] and a stored 105, only 100 is sent.
                            if(checkDate >= last_sync_date)
                            {
                                int sync_date = prefs.getCheckDate(String.valueOf(taskItem.getId()));
                                if(sync_date != checkDate)
                                {
                                    check_date.put(checkDate);
                                }

                            }

                        }
                    }


                    // The check_date key is written even when the filtered array is empty.
                    one.put("check_date", check_date);
                    data.put(one);
                }
            }
            root.put("data", data);
            // ret stays null, and null is returned, when building fails with a JSON error.
            ret = root.toString();
        }catch (JSONException e)
        {
            e.printStackTrace();

        }

        return ret;



    }

    /**
     * 将Task序列化为JSONArray字符串并返回
     */
    private static String serializeTasks(List<TaskItem> taskItems)
    {
        // Writes the storage format read back by loadTaskMap; a task's time is written under both
        // "time" and "alarm_time", and on load the latter wins.
        String ret = "";
        try{
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < taskItems.size(); i ++){

                TaskItem item = taskItems.get(i);
                // Null entries are skipped, so the stored array can be shorter than the list.
                if (item != null) {
                    JSONObject item_obj = new JSONObject();

                    item_obj.put("id", item.getId());

                    String title = item.getTitle();
                    // Text fields flagged by v.a are written as empty strings, so every stored
                    // object carries these keys.
                    if (v.a(title))
                    {
                        item_obj.put("title", "");
                    }else
                    {
                        item_obj.put("title", title);
                    }

                    String des = item.getDes();
                    if (v.a(des))
                    {
                        item_obj.put("des", "");
                    }else
                    {
                        item_obj.put("des", des);
                    }

                    String pic = item.getPic();
                    if (v.a(pic))
                    {
                        item_obj.put("pic", "");
                    }else
                    {
                        item_obj.put("pic", pic);
                    }

                    // The day and check_date keys are always written, as empty arrays when the
                    // lists are null or empty.
                    JSONArray days = new JSONArray();

                    List<Integer> daysInt = item.getDays();

                    if (daysInt != null && daysInt.size() > 0){
                        for (int j = 0; j < daysInt.size(); j ++){
                            days.put(daysInt.get(j));
                        }
                        item_obj.put("day", days);
                    }else{

                        item_obj.put("day", days);
                    }

                    String time = item.getTime();
                    if (v.a(time))
                    {
                        item_obj.put("time", "");
                    }else
                    {
                        item_obj.put("time", time);
                    }

                    JSONArray day_dates = new JSONArray();
                    List<Integer> daysDate = item.getCheckDates();

                    if (daysDate != null && daysDate.size() > 0){
                        for (int j = 0; j < daysDate.size(); j ++){
                            day_dates.put(daysDate.get(j));
                        }
                        item_obj.put("check_date", day_dates);
                    }else{
                        item_obj.put("check_date", day_dates);
                    }
                    item_obj.put("create_time", item.getCreateTime());

                    String state = item.getSyncState();
                    if (v.a(state))
                    {
                        item_obj.put("sync_state", "");
                    }else
                    {
                        item_obj.put("sync_state", state);
                    }

                    // open_alarm and alarm_doc are kept in local storage only; buildSyncJson does
                    // not send them.
                    item_obj.put("open_alarm", item.isOpenAlarm());
                    item_obj.put("alarm_time", item.getTime());
                    item_obj.put("alarm_doc", item.getAlarmDoc());

                    jsonArray.put(item_obj);
                }

            }

            ret = jsonArray.toString();


        }catch (JSONException e)
        {
            // Any JSON error yields an empty string, which saveTask checks with v.a before
            // writing.
            e.printStackTrace();
            ret= "";
        }

        return ret;
    }

    /**
     * 获取当天应该打卡的任务列表
     */
    public static List<TaskItem> getTodayTasks(Context context){
        List<TaskItem> taskItems = getAllTasks(context);
        List<TaskItem> ret = new ArrayList<TaskItem>();

        // DAY_OF_WEEK uses fixed constants, Sunday 1 to Saturday 7, regardless of the first day of
        // week, so subtracting 2 maps Monday to 0 and Saturday to 5, and Sunday's -1 is moved to
        // 6; Wednesday, for example, is 4 - 2 = 2.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (day < 0) day = 6;

        for(TaskItem taskItem : taskItems){
            // Tasks whose mark contains "d" are left out; the rest are kept when their day list
            // holds today's index.
            if(!(!taskItem.getSyncState().equals("") && taskItem.getSyncState().contains("d"))){

                if(taskItem.getDays().contains(day)) ret.add(taskItem);
            }
        }
        // Tasks not yet checked today come first, newest first among them.
        Collections.sort(ret, checkDateComparator);
        return ret;
    }

    /**
     *
     * @param checkDate 打卡日期，格式为yyyyMMdd
     */
    public static boolean isCheckedToday(ArrayList<Integer> checkDate) {
        Calendar calendar = Calendar.getInstance();
        // Builds today as a yyyyMMdd integer, shifting Calendar's zero-based month by one: month
        // 3, day 5 adds 305 to the year times 10000, so the list must hold dates in the same form.
        int date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        return checkDate.contains(date);
    }

    public static ArrayList<TaskItem> getActiveTasks(Context context) {
        List<TaskItem> all = getAllTasks(context);
        ArrayList<TaskItem> activeTasks = new ArrayList<TaskItem>();
        for (TaskItem taskItem : all) {
            // Uses the same "d" filter as getTodayTasks, without the day check, and sorts newest
            // first by create time.
            if (!(!taskItem.getSyncState().equals("") && taskItem.getSyncState().contains("d")))
                activeTasks.add(taskItem);
        }

        Collections.sort(activeTasks, createTimeComparator);
        return activeTasks;
    }

    /**
     * 新建或已删除的任务直接从本地移除，其余标记为待删除
     */
    public static boolean removeTask(Context context, long taskid) {
        PunchTaskPrefs prefs = new PunchTaskPrefs(context);
        Map<String, TaskItem> map = loadTaskMap(context);
        boolean r = false;
        // Returns false, with no write and no broadcast, when the id is not stored.
        if (map != null && map.containsKey(String.valueOf(taskid))) {
            TaskItem task = map.get(String.valueOf(taskid));
            if (task == null) return r;
            // A task marked "n" or "d" is removed from storage outright; any other task is marked
            // "d" and saved, so the next sync request reports its deletion.
            if (!task.getSyncState().equals("n") && !task.getSyncState().equals("d")) {
                task.setSyncState("d");
                saveTask(context, task);
            } else {
                map.remove(String.valueOf(taskid));
                List<TaskItem> tasks = new ArrayList<TaskItem>(map.values());
                String jsonArray = serializeTasks(tasks);

                prefs.setPunchJson(jsonArray);
            }

            // The update broadcast is sent on both paths; on the marking path saveTask has already
            // sent one as well.
            Intent intent = new Intent("coco.action.punch.task.update");
            context.sendBroadcast(intent);
            r = true;
        }
        return r;
    }

    /**
     * 任务存在且未被标记删除
     */
    public static boolean isTaskActive(Context context, long taskid) {
        boolean r = false;
        Map<String, TaskItem> map = loadTaskMap(context);
        if (map == null) return r;
        if (map.containsKey(String.valueOf(taskid))) {
            // Compares the mark with "d" exactly, while getActiveTasks and getTodayTasks drop any
            // mark that contains "d".
            r = !map.get(String.valueOf(taskid)).getSyncState().equals("d");
        }
        return r;
    }

    public static boolean markTaskDeleted(Context context, long taskid) {
        boolean r = false;
        PunchTaskPrefs prefs = new PunchTaskPrefs(context);
        Map<String, TaskItem> map = loadTaskMap(context);
        // Returns false when the id is not stored. Otherwise the saved mark makes isTaskActive
        // report false until a sync response drops the task, and saveTask sends the update
        // broadcast.
        if (map == null || !map.containsKey(String.valueOf(taskid))) return r;

        TaskItem task = map.get(String.valueOf(taskid));
        if (task == null) return r;
        task.setSyncState("d");

        saveTask(context, task);
        r = true;
        return r;
    }

    public static boolean saveTask(Context context, TaskItem taskItem)
    {
        if(taskItem != null)
        {
            Map<String, TaskItem> map = loadTaskMap(context);
            if (map == null)
            {
                map = new HashMap<String, TaskItem>();
            }
            // The item replaces any stored task with the same id, and all tasks are then
            // serialized and written back together.
            map.put(String.valueOf(taskItem.getId()), taskItem);
            List<TaskItem> tasks = new ArrayList<TaskItem>(map.values());
            PunchTaskPrefs prefs = new PunchTaskPrefs(context);

            String jsonArray = serializeTasks(tasks);
            // The write is skipped when v.a flags the serialized string, but the update broadcast
            // is still sent, and true is returned even for a null item.
            if (!v.a(jsonArray))
            {
                prefs.setPunchJson(jsonArray);
            }


            Intent intent = new Intent("coco.action.punch.task.update");

            context.sendBroadcast(intent);
        }
        return true;
    }

    public static TaskItem getTask(Context context, long taskid){
        Map<String, TaskItem> map = loadTaskMap(context);
        // Returns null for an unknown id; the result is a new object parsed from storage, so
        // changes to it reach storage only through saveTask.
        if(map.containsKey(String.valueOf(taskid))){
            return map.get(String.valueOf(taskid));
        }
        return null;
    }

    public static List<TaskItem> getAllTasks(Context context){
        Map<String, TaskItem> map = loadTaskMap(context);
        // HashMap order is unspecified, so callers that need an order sort the list themselves, as
        // getTodayTasks and getActiveTasks do.
        return new ArrayList<TaskItem>(map.values());
    }

    /**
     * 有网络且已登录时才同步
     */
    public static void startSync(Context context)
    {
        // Without a network or a login, nothing happens and nothing is reported.
        if(NetworkUtil.isNetworkAvailable(context) && LoginHelper.isLoggedIn(context))
        {
            SyncTask syncTask = new SyncTask(context);
            syncTask.execute();
        }
    }

    /**
     * 从本地读取所有任务，以任务id为key
     */
    public static Map<String, TaskItem> loadTaskMap(Context context)
    {
        // Always returns a non-null map, empty when nothing is stored; on a JSON error it keeps
        // the entries parsed before the failure.
        Map<String, TaskItem> ret = new HashMap<String, TaskItem>();
        PunchTaskPrefs prefs = new PunchTaskPrefs(context);
        String jsonString = prefs.getPunchJson();

        if(!v.a(jsonString))
        {
            try
            {
                JSONArray jsonArray = new JSONArray(jsonString);

                if(jsonArray!= null && jsonArray.length() > 0)
                {
                    int len = jsonArray.length();

                    for(int i = 0; i < len; i++)
                    {
                        // An entry without an id is stored under "0", so several such entries
                        // replace one another.
                        long itemId = 0;
                        TaskItem taskItem = new TaskItem();

                        JSONObject one = jsonArray.getJSONObject(i);

                        if(one.has("id"))
                        {
                            itemId = one.getLong("id");
                            taskItem.setId(itemId);
                        }

                        if(one.has("title"))
                        {
                            String title = one.getString("title");

                            if(v.a(title))
                            {
                                taskItem.setTitle("");
                            }else
                            {
                                taskItem.setTitle(title);
                            }
                        }

                        if(one.has("des"))
                        {
                            String des = one.getString("des");

                            if(v.a(des))
                            {
                                taskItem.setDes("");
                            }else
                            {
                                taskItem.setDes(des);
                            }
                        }

                        if(one.has("pic"))
                        {

                            String pic = one.getString("pic");

                            if(v.a(pic))
                            {
                                taskItem.setPic("");
                            }else
                            {
                                taskItem.setPic(pic);
                            }
                        }

                        if(one.has("day"))
                        {
                            JSONArray days = one.getJSONArray("day");

                            if(days != null)
                            {
                                ArrayList<Integer> daysInt = new ArrayList<Integer>();

                                for(int j = 0; j < days.length(); j++)
                                {
                                    daysInt.add((Integer) days.get(j));
                                }

                                taskItem.setDays(daysInt);
                            }
                        }

                        if(one.has("time"))
                        {
                            String time = one.getString("time");

                            if(v.a(time))
                            {
                                taskItem.setTime("");
                            }else
                            {
                                taskItem.setTime(time);
                            }
                        }


                        if(one.has("check_date"))
                        {
                            JSONArray checkDateArray = one.getJSONArray("check_date");

                            if(checkDateArray != null)
                            {
                                ArrayList<Integer> checkDates = new ArrayList<Integer>();

                                for(int j = 0; j < checkDateArray.length(); j++)
                                {
                                    checkDates.add((Integer) checkDateArray.get(j));
                                }
                                taskItem.setCheckDates(checkDates);

                            }
                        }

                        if(one.has("create_time"))
                        {
                            taskItem.setCreateTime(one.getLong("create_time"));
                        }

                        if(one.has("sync_state"))
                        {
                            taskItem.setSyncState(one.getString("sync_state"));
                        }

                        if(one.has("open_alarm"))
                        {
                            taskItem.setOpenAlarm(Boolean.valueOf(one.getBoolean("open_alarm")));
                        }

                        // alarm_time is read after time, so its value wins when both keys are
                        // present.
                        if(one.has("alarm_time"))
                        {
                            taskItem.setTime(one.getString("alarm_time"));
                        }

                        if(one.has("alarm_doc"))
                        {
                            taskItem.setAlarmDoc(one.getString("alarm_doc"));
                        }



                        ret.put(String.valueOf(itemId), taskItem);
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public boolean saveTaskItem(Context context, TaskItem taskItem)
    {
        boolean ret = false;

        if(taskItem != null)
        {
            // Same write as saveTask, but the broadcast is sent only when the list was actually
            // written, and false is returned for a null item.
            Map<String, TaskItem> map = loadTaskMap(context);
            if (map == null)
            {
                map = new HashMap<String, TaskItem>();
            }
            map.put(String.valueOf(taskItem.getId()), taskItem);
            List<TaskItem> tasks = new ArrayList<TaskItem>(map.values());
            PunchTaskPrefs prefs = new PunchTaskPrefs(context);

            String jsonArray = serializeTasks(tasks);
            if (!v.a(jsonArray))
            {
                prefs.setPunchJson(jsonArray);

                Intent intent = new Intent("coco.action.punch.task.update");

                context.sendBroadcast(intent);
            }

            return true;

        }

        return ret;
    }
}
