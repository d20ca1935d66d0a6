/*
 * Keeps one process-wide in-memory list of messages in step with the database behind MessageDao,
 * and broadcasts changes to the rest of the app. loadMore pages rows from the DAO 50 at a time. It
 * marks each row pinned or not by its type, fills in a summary from its calendar, sorts the page,
 * appends it and remembers the oldest timestamp for the next page. Mutating methods write to the
 * DAO first and then change the in-memory list or objects. Each then broadcasts
 * coco.action.message.update, with type 3 for read or click changes and type 4 for deletions.
 */
package com.sollerix.android.calendar365.messagebox;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageManager {

    // Singleton
    private static MessageManager instance = null;

    Context context;
    List<Message2> messages = new ArrayList<Message2>();
    MessageDao dao = new MessageDao();
    /**
     * Long.MIN_VALUE means no page has been loaded yet; loadMore tests for it and reset restores
     * it.
     */
    long lastTimestamp = Long.MIN_VALUE;

    private MessageManager() {
    }

    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager();
        }
        // The context is replaced on every call, so the DAO and the broadcasts use whichever
        // context asked last.
        instance.attachContext(context);
        return instance;
    }

    public void reset() {
        cancelNotification(context);
        // Clearing the list and the timestamp together makes the next loadMore start again from
        // the newest rows.
        messages.clear();
        lastTimestamp = Long.MIN_VALUE;
    }

    public void markRead(long messageId, boolean readFlag) {
        ContentValues values = new ContentValues();
        values.put("read", readFlag ? 1 : 0);
        dao.updateById(messageId, values);
        Message2 m = findById(messageId);
        // findById searches only the loaded list, so the database row is updated by id while the
        // object in memory is looked up separately.
        m.setRead(readFlag);
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 3);
        context.sendBroadcast(intent);
    }

    public void refreshMessages(Context context, long timestamp,
            LoadCallback callback) {
        reset();
        MessageLoadTask2 task = new MessageLoadTask2(this, context, 2);
        task.setTimestamp(timestamp);
        task.setCallback(callback);
        task.setDialogEnabled(false);
        task.execute2();
    }

    public void loadLocalPage(Context context, LoadCallback callback) {
        MessageLoadTask2 task = new MessageLoadTask2(this, context, 1);
        task.setCallback(callback);
        task.setDialogEnabled(true);
        task.execute2();
    }

    public void onMessageClick(Message2 message) {
        // Only messages that report stats do anything here. After removeStats the changed extend
        // text is saved to the row, so a later reload reads it back. An analytics event carrying
        // the id and title is then recorded.
        if (message != null && message.hasStats()) {
            message.removeStats();
            ContentValues values = new ContentValues();
            values.put("extend", message.getExtend());
            dao.updateById(message.getId(), values);
            MobclickAgent.onEvent(context, "message_click",
                    "id=" + message.getId() + ",message=" + message.getTitle());
            Intent intent = new Intent("coco.action.message.update");
            intent.putExtra("type", 3);
            context.sendBroadcast(intent);
        }
    }

    public List<Message2> getMessages() {
        return messages;
    }

    public void deleteMessage(long id) {
        dao.deleteById(id);
        Message2 message = findById(id);
        // The database row is removed first; if the id is not in the loaded list, remove(null)
        // leaves the list unchanged.
        messages.remove(message);
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 4);
        context.sendBroadcast(intent);
    }

    private void fillCalendarName(Message2 message) {
        ScheduleDao scheduleDao = new ScheduleDao(context);
        Calendar365 calendar = scheduleDao.getCalendarById(message
                .getCalendarId());
        if (calendar != null) {
            message.setSummary(calendar.getTitle());
        }
        if (message.getCalendarId() == -5 || message.getCalendarId() == -100
                || message.getType() == 901) {
            message.setSummary("365日历");
        }

    }

    private void attachContext(Context context) {
        this.context = context;
        dao.setContext(context);
    }

    public int getUnreadCount() {
        return dao.countUnread();
    }

    public Message2 findById(long messageId) {
        for (Message2 m : messages) {
            if (m.getId() == messageId) {
                return m;
            }
        }
        return null;
    }

    public void deleteCheckedMessages() {
        // Walking from the end means each removal shifts only items that were already visited, so
        // no unvisited item is skipped.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message2 m = messages.get(i);
            if (m.isDeletable()) {
                dao.deleteById(m.getId());
                messages.remove(m);
            }
        }
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 4);
        context.sendBroadcast(intent);
    }

    public void deleteAllMessages() {
        dao.deleteAll();
        messages.clear();
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 4);
        context.sendBroadcast(intent);
    }

    public void clickById(long messageId) {
        Message2 m = findById(messageId);
        onMessageClick(m);
    }

    public void markAllRead(boolean readFlag) {
        ContentValues values = new ContentValues();
        values.put("read", readFlag ? 1 : 0);
        dao.updateAll(values);
        for (Message2 m : messages) {
            m.setRead(readFlag);
        }
        Intent intent = new Intent("coco.action.message.update");
        intent.putExtra("type", 3);
        context.sendBroadcast(intent);
    }

    public List<Message2> loadMore() {
        List<Message2> list;
        // With no page loaded yet the newest 50 rows are fetched; otherwise the 50 rows older than
        // the last page's oldest time are fetched.
        if (lastTimestamp == Long.MIN_VALUE) {
            list = dao.queryLatest(50);
        } else {
            list = dao.queryBefore(lastTimestamp, 50);
        }
        if (list != null && list.size() > 0) {
            prepareMessages(list);
            Collections.sort(list, comparator);
            messages.addAll(list);
            // The page is sorted newest first, so its last element gives the next bound: a page
            // ending at time 1000 makes the next call ask for timeStamp < 1000. An empty page
            // leaves the bound unchanged.
            lastTimestamp = list.get(list.size() - 1).getTime().getTime();
        }
        return list;
    }

    public void prepareMessages(List<Message2> messages) {
        ScheduleDao scheduleDao = new ScheduleDao(context);
        for (Message2 message : messages) {
            switch (message.getType()) {
            case 1:
            case 2:
                message.setPinned(true);
                break;
            case 3:
                message.setPinned(false);
                break;
            // Types 4 and 102 are pinned only when the linked schedule or calendar exists and its
            // sync state is not d. Otherwise the pinned flag keeps whatever value it already had.
            case 4:
                Schedule schedule = scheduleDao.getScheduleByUuid(message
                        .getScheduleUuid());
                if (schedule != null && !"d".equalsIgnoreCase(schedule.getSyncState())) {
                    message.setPinned(true);
                }
                break;
            case 5:
                message.setPinned(false);
                break;
            case 8:
                message.setPinned(true);
                break;
            case 101:
                message.setPinned(true);
                break;
            case 102:
                Calendar365 calendar = scheduleDao.getCalendarById(message
                        .getCalendarId());
                if (calendar != null && !"d".equalsIgnoreCase(calendar.getSyncState())) {
                    message.setPinned(true);
                }
                break;
            case 901:
                String url = message.getUrl();
                // Type 901 is pinned exactly when it carries a non-empty url.
                if (url == null || url.equals(""))
                    message.setPinned(false);
                else
                    message.setPinned(true);
                break;
            case 1100:
                message.setPinned(true);
                break;

            default:
                message.setPinned(false);
                break;
            }
            fillCalendarName(message);
        }
    }

    /**
     * Field initializers run while the object is constructed, so the comparator exists before
     * loadMore can use it even though it is declared here.
     */
    Comparator<Message2> comparator = new MessageComparator2(this);

    public void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10001);
    }
}
