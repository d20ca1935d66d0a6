/*
 * Loads messages for MessageBoxManager in runInBackground, in one of three modes set by loadType.
 * It reads a 50-message page from the local store, fetches from the server and upserts each
 * message into the store, or builds a single recommendation message. runInBackground then applies
 * the manager's type rules and sort. onLoadFinished either appends a local page to owner.messages
 * and advances owner.lastLoadedTime, or broadcasts the ids of a remote or recommendation batch.
 * setTimestamp and setListener must be called before execute2.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageLoadTask extends DialogTask<Integer, Integer, List<Message2>> {
    final MessageBoxManager owner;
    private long timestamp;
    private MessageLoadListener listener;
    /**
     * One of LOAD_LOCAL, LOAD_REMOTE or LOAD_RECOMMEND_CALENDAR; any other value yields a null
     * result.
     */
    private int loadType;

    public MessageLoadTask(MessageBoxManager messageBoxManager, Context context, int loadType) {
        super(context);
        owner = messageBoxManager;
        this.loadType = loadType;
        setMessageRes(R.string.loading);
    }

    /**
     * Returns null when the response is null or empty or has no state, and an empty list for a
     * state other than ok. An exception while parsing is printed, and the messages stored so far
     * are still returned, so a partial batch counts as success.
     */
    private List<Message2> fetchFromServer() {
        // msgType is always 2. ts comes from setTimestamp and is 0 if it was never set.
        String url = (new StringBuilder())
                .append("https://app-server.example/")
                .append("message/getMessageByType.do?")
                .append("ts=")
                .append(timestamp)
                .append("&msgType=")
                .append(2).toString();
        List<Message2> serverMessages = null;
        String result = HttpRequestUtil.httpGet(owner.context, url);
        if (result == null || result.equals("")) {
            return serverMessages;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (!json.has("state")) {
                return serverMessages;
            }
            serverMessages = new ArrayList<Message2>();

            String state = json.getString("state");
            if (state.equalsIgnoreCase("ok")) {
                if (json.has("messages")) {
                    JSONArray jMessages = new JSONArray(json
                            .getString("messages"));
                    for (int i = 0; i < jMessages.length(); i++) {
                        JSONObject jMessage = jMessages.getJSONObject(i);
                        Message2 message = Message2.fromJson(jMessage);
                        if (message == null)
                            continue;

                        // Messages start unread. One whose extend has event 1 sets the GuidePrefs
                        // flag and is stored as read. An unparseable extend only skips this check.
                        message.setRead(false);
                        if (!(message.getExtend() == null)
                                && !message.getExtend().equals("")) {
                            try {
                                JSONObject jExtend = new JSONObject(message.getExtend());
                                if (jExtend.has("event") && jExtend.getInt("event") == 1) {
                                    GuidePrefs guidePrefs = new GuidePrefs(owner.context);
                                    guidePrefs.setMyHuodong(true);
                                    message.setRead(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Upsert by id: insert when queryById finds nothing, update otherwise.
                        Message2 mLocal = owner.store.queryById(message
                                .getId());
                        if (mLocal == null) {
                            owner.store.insert(message);
                        } else {
                            owner.store.update(message);
                        }
                        serverMessages.add(message);
                    }
                }
                // nextTS is saved through MessageStatus.setGroupMessageTimestamp.
                if (json.has("nextTS")) {
                    MessageStatus messageStatus = new MessageStatus(
                            owner.context);
                    messageStatus.setGroupMessageTimestamp(json
                            .getLong("nextTS"));
                }

                // sysmsgs entries are always stored as read and follow the messages entries in the
                // same result list.
                if (json.has("sysmsgs")) {
                    JSONArray jSysmsgs = new JSONArray(json
                            .getString("sysmsgs"));
                    for (int i = 0; i < jSysmsgs.length(); i++) {
                        JSONObject jMessage = jSysmsgs.getJSONObject(i);
                        Message2 message = Message2.fromJson(jMessage);
                        if (message == null)
                            continue;
                        message.setRead(true);
                        Message2 mLocal = owner.store.queryById(message
                                .getId());
                        if (mLocal == null) {
                            owner.store.insert(message);
                        } else {
                            owner.store.update(message);
                        }
                        serverMessages.add(message);
                    }
                }
            }
            // wrongpass shows a toast and returns the empty list. The listener sees this as a
            // successful load with no more data.
            if (state.equalsIgnoreCase("wrongpass")) {
                Toast.makeText(owner.context, "未登录账号", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverMessages;
    }

    /**
     * Reads the same page as MessageBoxManager.loadNextPage but leaves the cursor alone;
     * onLoadFinished moves it.
     */
    private List<Message2> loadLocal() {
        List<Message2> localMessages;
        if (owner.lastLoadedTime == Long.MIN_VALUE) {
            localMessages = owner.store.queryLatest(50);
        } else {
            localMessages = owner.store.queryOlderThan(owner.lastLoadedTime,
                    50);
        }
        return localMessages;
    }

    @Override
    protected List<Message2> runInBackground(Integer... params) {
        List<Message2> result = null;
        if (loadType == LOAD_LOCAL) {
            result = loadLocal();
        } else if (loadType == LOAD_REMOTE) {
            result = fetchFromServer();
        } else if (loadType == LOAD_RECOMMEND_CALENDAR) {
            result = new ArrayList<Message2>();
            Calendar c = Calendar.getInstance();
            // Fixed id -1, so repeated loads replace the same stored row. Calendar id -5 gets the
            // fixed summary in fixSummary.
            Message2 message = new Message2();
            message.setId(-1L);
            message.setCalendarId(-5L);
            message.setType(5);
            message.setTitle(owner.context
                    .getString(R.string.cal_recommend));
            message.setTime(new Date(c.getTimeInMillis()));
            message.setRead(false);
            message.setSummary("365日历");
            Message2 local = owner.store.queryById(-1L);

            if (local == null) {
                owner.store.insert(message);
            } else {
                owner.store.update(message);
            }
            result.add(message);
        }
        // Type rules and sorting run here for all three modes, so onLoadFinished receives pinned
        // flags, summaries and display order already set.
        if (result != null && result.size() > 0) {
            owner.applyTypeRules(result);
            Collections.sort(result, owner.comparator);
        }
        return result;
    }

    /**
     * onStart is reported from showDialog, not from the start of the task.
     */
    @Override
    protected void showDialog() {
        super.showDialog();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setTimestamp(long ts) {
        timestamp = ts;
    }

    public void setListener(MessageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadFinished(List<Message2> result) {
        if (result != null && result.size() > 0) {
            if (loadType == LOAD_LOCAL) {
                // Example: a sorted page ending with a message at time 5000 sets lastLoadedTime to
                // 5000, which the next local load passes to queryOlderThan.
                owner.lastLoadedTime = result.get(result.size() - 1).getTime()
                        .getTime();
                owner.messages.addAll(result);
            } else if (loadType == LOAD_REMOTE ||
                    loadType == LOAD_RECOMMEND_CALENDAR) {
                // Type 901 messages add their own id to system; all others add their calendar id
                // to normal. For example, type 901 id 7, type 4 calendar 12 and type 1 calendar 12
                // give system [7] and normal [12, 12], keeping duplicates.
                List<Long> calendarIds = new ArrayList<Long>();
                List<Long> systemMessageIds = new ArrayList<Long>();
                for (Iterator<Message2> iterator = result.iterator(); iterator
                        .hasNext();) {
                    Message2 message = iterator.next();
                    if (message.getType() == 901) {
                        systemMessageIds.add(message.getId());
                    } else {
                        calendarIds.add(message.getCalendarId());
                    }
                }
                Intent intent = new Intent("coco.action.message.update");
                intent.putExtra("type", loadType);

                // Each array extra is added only when it is non-empty, so either key can be
                // missing from the broadcast.
                if (calendarIds.size() > 0) {
                    long[] cids = new long[calendarIds.size()];
                    for (int i = 0; i < calendarIds.size(); ++i) {
                        long id = calendarIds.get(i);
                        cids[i] = id;
                    }
                    intent.putExtra("normal", cids);
                }

                if (systemMessageIds.size() > 0) {
                    long[] sids = new long[systemMessageIds.size()];
                    for (int i = 0; i < systemMessageIds.size(); ++i) {
                        long id = systemMessageIds.get(i);
                        sids[i] = id;
                    }
                    intent.putExtra("system", sids);
                }

                owner.context.sendBroadcast(intent);
            }
        }

        // onFinished(false) means only a null result. A batch under 50, including an empty one,
        // also triggers onNoMoreData.
        if (listener != null) {
            listener.onFinished(result != null);
        }
        if (listener != null && result != null && result.size() < 50) {
            listener.onNoMoreData();
        }
        super.onLoadFinished(result);
    }

    /**
     * LOAD_REMOTE and LOAD_RECOMMEND_CALENDAR also serve as the type extra of the update
     * broadcast. They differ from the 3 and 4 that MessageBoxManager sends.
     */
    public static final int LOAD_LOCAL = 1;
    public static final int LOAD_REMOTE = 2;
    public static final int LOAD_RECOMMEND_CALENDAR = 5;
}
