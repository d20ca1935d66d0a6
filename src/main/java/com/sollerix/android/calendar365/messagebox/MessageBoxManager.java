/*
 * Process-wide singleton that keeps the in-memory message list for the message box, backed by
 * MessageStore. getInstance rebinds the context on every call, so broadcasts and the store use the
 * context passed last. Reads page through the store 50 messages at a time, with lastLoadedTime as
 * the cursor. Writes go to the store first, then to the cached Message2 objects, then out as a
 * coco.action.message.update broadcast. Its type extra is 3 after field changes and 4 after
 * deletions. MessageLoadTask reads and updates the same fields.
 */
package com.sollerix.android.calendar365.messagebox;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MessageBoxManager {
	/**
	 * Loaded pages in display order. loadNextPage and local MessageLoadTask loads append to it;
	 * reset and deleteAll empty it.
	 */
	List<Message2> messages = new ArrayList<Message2>();
	Context context;
	MessageStore store = new MessageStore();
	/**
	 * Time in ms of the last message of the most recently loaded page. Long.MIN_VALUE means no
	 * page is loaded, so the next load starts from the latest messages.
	 */
	long lastLoadedTime = Long.MIN_VALUE;
	Comparator<Message2> comparator;

	private static MessageBoxManager instance = null;

	private MessageBoxManager() {
		comparator = new MessageComparator(this);
	}

	public static MessageBoxManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageBoxManager();
		}
		instance.bindContext(context);
		return instance;
	}

	private void bindContext(Context context) {
		this.context = context;
		store.setContext(context);
	}

	/**
	 * Clears the cache and cursor but not the store, so the next page load starts over from the
	 * newest stored messages.
	 */
	public void reset() {
		cancelNotification(context);
		messages.clear();
		lastLoadedTime = Long.MIN_VALUE;
	}

	public void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(10002);
	}

	public List<Message2> getMessages() {
		return messages;
	}

	/**
	 * Scans only the loaded messages and returns null for ids not yet paged in.
	 */
	public Message2 getMessageById(long id) {
		for (Iterator<Message2> iterator = messages.iterator(); iterator
				.hasNext();) {
			Message2 m = iterator.next();
			if (m.getId() == id) {
				return m;
			}
		}
		return null;
	}

	/**
	 * If the message is not loaded, remove(null) leaves the list unchanged.
	 */
	public void deleteMessage(long id) {
		store.deleteById(id);
		Message2 message = getMessageById(id);
		messages.remove(message);

		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 4);
		context.sendBroadcast(intent);
	}

	/**
	 * The id must be among the loaded messages, because the found message is used without a null
	 * check.
	 */
	public void setRead(long id, boolean isRead) {
		ContentValues values = new ContentValues();
		values.put("read", isRead ? 1 : 0);
		store.updateById(id, values);

		Message2 m = getMessageById(id);
		m.setRead(isRead);

		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 3);
		context.sendBroadcast(intent);
	}

	public void setAllRead(boolean isRead) {
		ContentValues values = new ContentValues();
		values.put("read", isRead ? 1 : 0);
		store.updateAll(values);

		for (Iterator<Message2> iterator = messages.iterator(); iterator
				.hasNext();) {
			Message2 m = iterator.next();
			m.setRead(isRead);
		}

		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 3);
		context.sendBroadcast(intent);

	}

	/**
	 * The cached message changes first, because the stored extend is copied from it. The id must
	 * be loaded.
	 */
	public void setAcceptType(long id, int type) {
		Message2 m = getMessageById(id);
		m.setAcceptType(type);

		ContentValues values = new ContentValues();
		values.put("extend", m.getExtend());
		store.updateById(id, values);

		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 3);
		context.sendBroadcast(intent);
	}

	/**
	 * Sets pinned from the type and overrides the summary of every message via fixSummary. Case 4
	 * only ever sets true, so it never unpins.
	 */
	public void applyTypeRules(List<Message2> messageList) {
		ScheduleDao dao = new ScheduleDao(context);
		for (Iterator<Message2> iterator = messageList.iterator(); iterator
				.hasNext();) {
			Message2 message = iterator.next();
			switch (message.getType()) {
			case 1:
				message.setPinned(true);
				break;
			case 2:
				message.setPinned(true);
				break;
			case 3:
				message.setPinned(false);
				break;
			case 4:
				// pinned only while the referenced schedule still exists and is not deleted
				Schedule schedule = dao.getScheduleByUuid(message
						.getScheduleUuid());
				if (schedule != null
						&& !"d".equalsIgnoreCase(schedule.getSyncState())) {
					message.setPinned(true);
				}
				break;
			case 8:
				message.setPinned(true);
				break;
			case 101:
				message.setPinned(true);
				break;
			case 102:
				message.setPinned(true);
				break;
			// Type 901 is pinned only when extend holds a non-empty url.
			case 901:
				String url = message.getUrl();
				if (url != null && !url.equals("")) {
					message.setPinned(true);
					break;
				}
				message.setPinned(false);
				break;
			case 1100:
				message.setPinned(true);
				break;
			// Types without a rule, such as the 5 given to the recommendation message, are
			// unpinned.
			default:
				message.setPinned(false);
				break;
			}

			fixSummary(message);
		}
	}

	/**
	 * Calendar ids -5 and -100 and type 901 get the fixed summary text; other messages keep their
	 * summary.
	 */
	private void fixSummary(Message2 message) {
		if (message.getCalendarId() == -5
				|| message.getCalendarId() == -100
				|| message.getType() == 901) {
			message.setSummary("365日历");
		}
	}

	/**
	 * Counts in the store, so it includes messages that have not been paged in.
	 */
	public int getUnreadCount() {
		return store.countUnread();
	}

	public void deleteAll() {
		store.deleteAll();
		messages.clear();

		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 4);
		context.sendBroadcast(intent);
	}

	/**
	 * Walks backwards so that a removal never shifts an index not yet visited. It checks the
	 * deletable flag, not selected, and broadcasts type 4 even when nothing was removed.
	 */
	public void deleteCheckedMessages() {
		for (int i = messages.size() - 1; i >= 0; --i) {
			Message2 message = messages.get(i);
			if (message.isDeletable()) {
				store.deleteById(message.getId());
				messages.remove(message);
			}
		}
		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 4);
		context.sendBroadcast(intent);
	}

	/**
	 * The remote task writes to the store and broadcasts ids but does not fill messages. After
	 * this reset the list is refilled only by later page loads.
	 */
	public void refreshMessages(Context context, long timestamp,
			MessageLoadListener listener) {
		reset();
		MessageLoadTask task = new MessageLoadTask(this, context,
				MessageLoadTask.LOAD_REMOTE);
		task.setTimestamp(timestamp);
		task.setListener(listener);
		task.setDialogEnabled(false);
		task.execute2();
	}

	public void loadMore(Context context, MessageLoadListener listener) {
		MessageLoadTask task = new MessageLoadTask(this, context,
				MessageLoadTask.LOAD_LOCAL);
		task.setListener(listener);
		task.setDialogEnabled(true);
		task.execute2();
	}

	/**
	 * A null message, or one without stats, causes no store write and no broadcast.
	 */
	public void clearStats(Message2 message) {
		if (message == null) {
			return;
		}
		if (!message.hasStats()) {
			return;
		}
		message.removeStats();
		ContentValues values = new ContentValues();
		values.put("extend", message.getExtend());
		store.updateById(message.getId(), values);
	
		Intent intent = new Intent("coco.action.message.update");
		intent.putExtra("type", 3);
		context.sendBroadcast(intent);
	}

	public void clearStatsById(long messageId) {
		Message2 message = getMessageById(messageId);
		clearStats(message);
	}
	
	/**
	 * Uses the same paging as a LOAD_LOCAL task, but on the calling thread. The first call uses
	 * queryLatest(50). If that sorted page ends with a message at time 5000, the next call passes
	 * 5000 to queryOlderThan. An empty page leaves the cursor unchanged.
	 */
	public List<Message2> loadNextPage() {
		List<Message2> localMessages;
		if (lastLoadedTime == Long.MIN_VALUE) {
			localMessages = store.queryLatest(50);
		} else {
			localMessages = store.queryOlderThan(lastLoadedTime,
					50);
		}
		if (localMessages != null && localMessages.size() > 0) {
			applyTypeRules(localMessages);
			Collections.sort(localMessages, comparator);
			messages.addAll(localMessages);
			lastLoadedTime = localMessages.get(localMessages.size() - 1)
					.getTime().getTime();
		}
		return localMessages;
	}
}
