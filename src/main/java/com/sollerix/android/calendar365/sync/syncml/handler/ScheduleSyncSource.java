/*
 * Extends a and maps NoteProtoStore schedule records to i items, using each schedule's owner field
 * as the item key. Add writes a new record, and replaces an existing one only when the incoming
 * updateTime is newer. Replace always writes. Delete reports 200 even for unknown keys. t fills d
 * with every record, and u, v and w fill e, f and g with states "n", "u" and "d", each query also
 * passed a_3.f(). q saves a_3's serialized state under SOURCE_CONFIG2.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.funambol.syncml.spds.i;
import com.sollerix.android.calendar365.calendar.proto.NoteProtoStore;
import com.sollerix.android.calendar365.calendar.proto.RiliProtos$ProtoSchedule;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

public class ScheduleSyncSource extends com.funambol.syncml.a.a {
    private Context context;
    public ScheduleSyncSource(com.funambol.syncml.spds.g source, Context context) {
        super(source);
        this.context = context;
    }

    /**
     * Keyed by owner. When the description is nonempty, the first letter of its uppercase form is
     * set through a(char). The payload is the protobuf bytes, typed text/protobuf.
     */
    private i toSyncItem(RiliProtos$ProtoSchedule schedule) {
        i syncItem = new i(schedule.getOwner());
        String description = schedule.getDescription();
        if (description != null && description.length() > 0) {
            syncItem.a(schedule.getDescription().toUpperCase().charAt(0));
        }
        syncItem.b("text/protobuf");
        syncItem.a(schedule.toByteArray());
        return syncItem;
    }

    /**
     * Returns null when parsing fails, and each caller maps that to 500.
     */
    private RiliProtos$ProtoSchedule parseSchedule(i syncItem) {
        byte[] value = syncItem.h();
        RiliProtos$ProtoSchedule schedule = null;
        try {
            schedule = RiliProtos$ProtoSchedule.parseFrom(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schedule;
    }

    /**
     * Removes by the stored local id and answers 200 whether or not a record matched.
     */
    @Override
    public int a(String key) {
        NoteProtoStore store = NoteProtoStore.getInstance();
        RiliProtos$ProtoSchedule record = store.getByUuid(context, key);
        if (record != null) {
            store.delete(context, record.getLocalId());
        }
        return 200;
    }

    @Override
    protected i a(i funambolItem) {
        return toSyncItem(NoteProtoStore.getInstance().getByUuid(context, funambolItem.a()));
    }

    /**
     * Parse failures and a throwing store.add give 500. An existing record is overwritten only
     * when the incoming updateTime is strictly greater: 1200 over 1000 writes, 1000 over 1000
     * doesn't, and both return 200. Whenever parsing succeeds, the item is then keyed by the
     * owner.
     */
    @Override
    public int b(i item) {
        int statusCode = 200;
        NoteProtoStore store = NoteProtoStore.getInstance();
        RiliProtos$ProtoSchedule schedule = parseSchedule(item);
        if (schedule == null) {
            return 500;
        }
        String uuid = schedule.getOwner();
        RiliProtos$ProtoSchedule record = store.getByUuid(context, uuid);
        if (record == null) {
            try {
                store.add(context, schedule);
            } catch (Exception e) {
                statusCode = 500;
            }
        } else if (schedule.getUpdateTime() > record.getUpdateTime()) {
            store.update(context, schedule, record.getLocalId());
        }
        item.a(schedule.getOwner());
        return statusCode;
    }

    @Override
    public void b(int operation) {
        super.b(operation);
    }

    /**
     * Replace always writes without comparing update times. Unknown owners go through
     * addFromUpdate, and known ones through update on the stored local id.
     */
    @Override
    public int c(i item) {
        NoteProtoStore store = NoteProtoStore.getInstance();
        RiliProtos$ProtoSchedule schedule = parseSchedule(item);
        if (schedule == null) {
            return 500;
        }
        String uuid = schedule.getOwner();
        RiliProtos$ProtoSchedule record = store.getByUuid(context, uuid);
        if (record == null) {
            store.addFromUpdate(context, schedule);
        } else {
            store.update(context, schedule, record.getLocalId());
        }
        return 200;
    }

    /**
     * Runs the inherited q first, then stores a_3's state under SOURCE_CONFIG2 in syncPref.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void q() {
        super.q();
        SharedPreferences prefs = context.getSharedPreferences(
                "syncPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {

            ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
            DataOutputStream os = new DataOutputStream(buffer);
            a_3.a(os);
            editor.putString("SOURCE_CONFIG2", new String(com.funambol.util.c.a(buffer.toByteArray())));
            editor.commit();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every record, whatever its state, becomes an owner-keyed item with no payload.
     */
    @Override
    protected void t() {
        List<RiliProtos$ProtoSchedule> schedules = NoteProtoStore.getInstance().getAll(context);
        d = new i[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            i item = new i(schedules.get(i).getOwner());
            d[i] = item;
        }
    }

    /**
     * State "n" records, queried together with a_3.f(), go into e.
     */
    @Override
    protected void u() {
        List<RiliProtos$ProtoSchedule> schedules = NoteProtoStore.getInstance().getByState(context, "n", a_3.f());
        e = new i[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            i item = new i(schedules.get(i).getOwner());
            e[i] = item;
        }
    }

    /**
     * State "u" records go into f.
     */
    @Override
    protected void v() {
        List<RiliProtos$ProtoSchedule> schedules = NoteProtoStore.getInstance().getByState(context, "u", a_3.f());
        f = new i[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            i item = new i(schedules.get(i).getOwner());
            f[i] = item;
        }
    }

    /**
     * State "d" records go into g.
     */
    @Override
    protected void w() {
        List<RiliProtos$ProtoSchedule> schedules = NoteProtoStore.getInstance().getByState(context, "d", a_3.f());
        g = new i[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            i item = new i(schedules.get(i).getOwner());
            g[i] = item;
        }
    }

}
