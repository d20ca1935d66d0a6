// Stand-in for the Funambol sync engine as the app starts it (com.funambol.a.a.b): a small SyncML-like
// engine that syncs the app's own sources (schedules, notes, birthdays: the SyncSources and listeners in
// com.sollerix.android.calendar365.sync.syncml.handler) with the sync store of the app's server
// replacement, one JSON-over-HTTP exchange per source.
//
// a(schedules, notes, birthdays, slow) syncs the chosen sources, b() all of them, c() all of them in a
// slow sync (every item both ways, as after signing in). A session runs on its own thread; a request
// made while one runs is kept and started when it ends (a() tells whether one waits, a(context) starts
// it). A source's two anchors live in its SourceConfig, which the source saves in the "syncPref"
// preferences as SOURCE_CONFIG<id> (Base64): with no anchor yet the sync is slow.
//
// The exchange: POST <base>/syncml/sync.do, form fields source (schedule, note, birthday) and payload =
// {"anchor": server anchor, "slow": bool, "items": [{"key", "cmd": Add|Replace|Delete, "type", "data":
// Base64}]}, sent with the account's key in x-365rili-key; the answer is {"state": "ok", "anchor": new
// server anchor, "statuses": [{"key", "cmd", "status"}] for the items sent, "items": [...] the server's
// changes since the anchor (all its items in a slow sync)}, or {"state": "wrongpass"} for a refused key.
// <base> is the system property "coco.server" (e.g. http://127.0.0.1:8765), else http://sync.example.
package com.funambol.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.funambol.b.b.c;
import com.funambol.syncml.b.e;
import com.funambol.syncml.spds.SyncException;
import com.funambol.syncml.spds.f;
import com.funambol.syncml.spds.g;
import com.funambol.syncml.spds.i;
import com.funambol.syncml.spds.j;
import com.funambol.syncml.spds.n;
import com.sollerix.android.calendar365.sync.syncml.handler.BirthdaySyncListener;
import com.sollerix.android.calendar365.sync.syncml.handler.BirthdaySyncSource;
import com.sollerix.android.calendar365.sync.syncml.handler.NoteSyncSource;
import com.sollerix.android.calendar365.sync.syncml.handler.ScheduleSyncListener;
import com.sollerix.android.calendar365.sync.syncml.handler.ScheduleSyncSource;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncEventListener;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncNotifier;
import com.sollerix.android.calendar365.sync.syncml.handler.SyncProgressListener;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class b {
    private static final int SCHEDULES = 2;
    private static final int NOTES = 4;
    private static final int BIRTHDAYS = 5;
    /** Sources asked for while a session ran: schedules, notes, birthdays, slow. */
    private static final boolean[] pending = new boolean[4];

    private final Context context;

    public b(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void b() {
        a(true, true, true, false);
    }

    public void c() {
        a(true, true, true, true);
    }

    public void a(final boolean schedules, final boolean notes, final boolean birthdays, final boolean slow) {
        if (!schedules && !notes && !birthdays) {
            return;
        }
        synchronized (pending) {
            if (!com.funambol.a.b.a().take()) {
                pending[0] |= schedules;
                pending[1] |= notes;
                pending[2] |= birthdays;
                pending[3] |= slow;
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    session(schedules, notes, birthdays, slow);
                } catch (RuntimeException error) {
                    // failed before the session's end could free the lock
                    error.printStackTrace();
                    com.funambol.a.b.a().d();
                }
            }
        }, "sync-engine").start();
    }

    /** True when a sync was asked for while a session ran. */
    public static boolean a() {
        synchronized (pending) {
            return pending[0] || pending[1] || pending[2];
        }
    }

    /** Starts the sync asked for while a session ran. */
    public static void a(Context context) {
        boolean[] asked;
        synchronized (pending) {
            asked = pending.clone();
            java.util.Arrays.fill(pending, false);
        }
        new b(context).a(asked[0], asked[1], asked[2], asked[3]);
    }

    private void session(boolean schedules, boolean notes, boolean birthdays, boolean slow) {
        SyncNotifier notifier = SyncNotifier.getInstance();
        c events = new SyncEventListener(context, notifier);
        AccountInfo account = new AccountManager(context).getAccount();
        String key = v(account.getHttpToken()) ? account.getToken() : account.getHttpToken();
        if (!new com.funambol.platform.b(context).c()) {
            events.d();
            endEarly();
            return;
        }
        if (account.getUserId() <= 0 || v(key)) {
            events.b();
            endEarly();
            return;
        }
        notifier.sendWhat(1);
        events.a();
        Vector<com.funambol.b.c.a> sources = new Vector<com.funambol.b.c.a>();
        boolean failed = false;
        int[] ids = {SCHEDULES, NOTES, BIRTHDAYS};
        boolean[] chosen = {schedules, notes, birthdays};
        for (int k = 0; k < ids.length; k++) {
            if (!chosen[k]) {
                continue;
            }
            com.funambol.b.c.a source = new com.funambol.b.c.a(ids[k], name(ids[k]));
            sources.add(source);
            events.a(source);
            try {
                syncSource(ids[k], key, slow, notifier);
                events.b(source);
            } catch (SyncException error) {
                failed = true;
                if (error.getCode() == SyncException.CONN_ERROR) {
                    events.e();
                }
                events.a(source, error);
                if (error.getCode() == SyncException.AUTH_ERROR) {
                    break;
                }
            } catch (RuntimeException error) {
                // a fault in a source or listener ends that source, not the session
                error.printStackTrace();
                failed = true;
                events.a(source, new SyncException(SyncException.SERVER_ERROR, String.valueOf(error)));
            }
        }
        try {
            events.a(sources, failed);
            events.f();
        } catch (RuntimeException error) {
            error.printStackTrace();
            com.funambol.a.b.a().d();
        }
    }

    /** Frees the lock of a session that ends before its sources (no network, no account) and starts what was asked meanwhile. */
    private void endEarly() {
        com.funambol.a.b.a().d();
        if (a()) {
            a(context);
        }
    }

    private static String name(int id) {
        return id == SCHEDULES ? "schedule" : id == NOTES ? "note" : "birthday";
    }

    private static boolean v(String s) {
        return s == null || s.length() == 0;
    }

    private g loadConfig(int id) {
        String saved = context.getSharedPreferences("syncPref", Context.MODE_PRIVATE).getString("SOURCE_CONFIG" + id, null);
        if (saved != null) {
            try {
                g config = g.read(new DataInputStream(new ByteArrayInputStream(com.funambol.util.c.b(saved.getBytes()))));
                if (config.getName().equals(name(id))) {
                    return config;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new g(name(id));
    }

    private void syncSource(int id, String key, boolean slow, SyncNotifier notifier) throws SyncException {
        g config = loadConfig(id);
        com.funambol.syncml.a.a source;
        j listener;
        if (id == SCHEDULES) {
            source = new ScheduleSyncSource(config, context);
            listener = new ScheduleSyncListener(context, notifier);
        } else if (id == NOTES) {
            source = new NoteSyncSource(config, context);
            listener = new SyncProgressListener(context, notifier);
        } else {
            source = new BirthdaySyncSource(config, context);
            listener = new BirthdaySyncListener(context, notifier);
        }
        int mode = slow || config.f() == 0 ? com.funambol.syncml.a.a.SLOW : com.funambol.syncml.a.a.TWO_WAY;
        listener.a();
        if (!listener.a(mode, new e())) {
            return;
        }
        listener.b(mode);
        long started = System.currentTimeMillis();
        source.b(mode);

        // Outgoing items: in a slow sync every item and the deleted ones, else the new, updated and
        // deleted ones.
        JSONArray out = new JSONArray();
        Map<String, i> sentItems = new HashMap<String, i>();
        int added = 0, replaced = 0, deleted = 0;
        try {
            if (mode == com.funambol.syncml.a.a.SLOW) {
                replaced = put(out, sentItems, source, source.allItems(), "Replace");
                deleted = put(out, sentItems, source, source.deletedItems(), "Delete");
            } else {
                added = put(out, sentItems, source, source.newItems(), "Add");
                replaced = put(out, sentItems, source, source.updatedItems(), "Replace");
                deleted = put(out, sentItems, source, source.deletedItems(), "Delete");
            }
        } catch (JSONException e) {
            throw new SyncException(SyncException.SERVER_ERROR, e.getMessage());
        }
        listener.a(added, replaced, deleted);

        JSONObject answer = exchange(name(id), key, config.getServerAnchor(), mode == com.funambol.syncml.a.a.SLOW, out);
        n report = new n();
        JSONArray statuses = answer.optJSONArray("statuses");
        for (int s = 0; statuses != null && s < statuses.length(); s++) {
            JSONObject status = statuses.optJSONObject(s);
            String itemKey = status.optString("key");
            String cmd = status.optString("cmd");
            report.addSent(new f(itemKey, cmd, status.optInt("status", 500)));
            i item = sentItems.get(itemKey);
            int size = item != null && item.h() != null ? item.h().length : 0;
            if ("Add".equals(cmd)) {
                listener.a(itemKey, cmd, size);
            } else if ("Replace".equals(cmd)) {
                listener.d(itemKey, cmd, size);
            } else {
                listener.c(item);
            }
        }

        // Incoming items, applied to the source.
        JSONArray in = answer.optJSONArray("items");
        int count = in == null ? 0 : in.length();
        listener.c(count);
        for (int s = 0; s < count; s++) {
            JSONObject o = in.optJSONObject(s);
            i item = new i(o.optString("key"));
            item.b(o.optString("type", "text/protobuf"));
            String data = o.optString("data", "");
            item.a(Base64.decode(data, Base64.DEFAULT));
            String cmd = o.optString("cmd", "Add");
            int status;
            try {
                if ("Delete".equals(cmd)) {
                    status = source.a(item.a());
                    listener.b(item);
                } else if ("Replace".equals(cmd)) {
                    status = source.c(item);
                    listener.a(item, item);
                } else {
                    status = source.b(item);
                    listener.a(item);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
            }
            report.addReceived(new f(item.a(), cmd, status));
        }
        listener.d();

        config.setAnchors(started, answer.optLong("anchor", config.getServerAnchor()));
        source.q();
        listener.a(report);
    }

    /** Adds the items to the outgoing list (with their content, but for deletes) and returns how many. */
    private static int put(JSONArray out, Map<String, i> sent, com.funambol.syncml.a.a source, i[] items, String cmd)
            throws JSONException {
        int count = 0;
        for (i listed : items) {
            i item = listed;
            if (!"Delete".equals(cmd)) {
                try {
                    item = source.content(listed);
                } catch (RuntimeException e) {
                    // gone from the store since it was listed
                    e.printStackTrace();
                    continue;
                }
            }
            JSONObject o = new JSONObject();
            o.put("key", listed.a());
            o.put("cmd", cmd);
            if (item.h() != null) {
                o.put("type", item.getType());
                o.put("data", Base64.encodeToString(item.h(), Base64.NO_WRAP));
            }
            out.put(o);
            sent.put(listed.a(), item);
            count++;
        }
        return count;
    }

    private static JSONObject exchange(String source, String key, long anchor, boolean slow, JSONArray items)
            throws SyncException {
        String base = System.getProperty("coco.server", "http://sync.example");
        HttpURLConnection connection = null;
        try {
            JSONObject payload = new JSONObject();
            payload.put("anchor", anchor);
            payload.put("slow", slow);
            payload.put("items", items);
            byte[] form = ("source=" + URLEncoder.encode(source, "UTF-8") + "&payload="
                    + URLEncoder.encode(payload.toString(), "UTF-8")).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(base + "/syncml/sync.do").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setRequestProperty("x-365rili-key", key);
            OutputStream body = connection.getOutputStream();
            body.write(form);
            body.close();
            int code = connection.getResponseCode();
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int r; stream != null && (r = stream.read(buffer)) > 0; ) {
                reply.write(buffer, 0, r);
            }
            JSONObject answer = new JSONObject(new String(reply.toByteArray(), "UTF-8"));
            String state = answer.optString("state");
            if ("wrongpass".equals(state)) {
                throw new SyncException(SyncException.AUTH_ERROR, "Invalid credentials");
            }
            if (!"ok".equals(state)) {
                throw new SyncException(SyncException.SERVER_ERROR, "Server error: " + answer.optString("reason", state));
            }
            return answer;
        } catch (IOException e) {
            throw new SyncException(SyncException.CONN_ERROR, "Network error: " + e.getMessage());
        } catch (JSONException e) {
            throw new SyncException(SyncException.SERVER_ERROR, "Bad answer: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
