/*
 * Extends a and maps between ProtoBirthday records and i items keyed by uuid, using
 * BirthdayDataStore for storage. Incoming adds and replaces are parsed from protobuf bytes before
 * being written. Deletes remove by uuid. Outgoing items are rebuilt from the store by toSyncItem.
 * t, u, v and w fill the inherited arrays d, e, f and g with uuid-only items: all records to sync,
 * then states "n", "u" and "d". q stores a_3's serialized state, passed through
 * com.funambol.util.c.a, in preferences.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.funambol.syncml.spds.i;
import com.sollerix.android.calendar365.calendar.proto.BirthdayDataStore;
import com.sollerix.android.calendar365.calendar.proto.BirthdayProtos.ProtoBirthday;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

public class BirthdaySyncSource extends com.funambol.syncml.a.a {
	private Context context;

	public BirthdaySyncSource(com.funambol.syncml.spds.g source, Context context) {
		super(source);
		this.context = context;
	}

	/**
	 * The item key is the uuid. The first letter of the uppercased sync state is set only for a
	 * nonempty state. The payload is the serialized protobuf, typed text/protobuf.
	 */
	private i toSyncItem(ProtoBirthday birthday) {
		i syncItem = new i(birthday.getUuid());

		String state = birthday.getSyncstate();
		if (state != null && state.length() > 0) {
			syncItem.a(birthday.getSyncstate().toUpperCase().charAt(0));
		}
		syncItem.b("text/protobuf");
		syncItem.a(birthday.toByteArray());
		return syncItem;
	}

	/**
	 * Returns null when the bytes don't parse, and the callers turn that into status 500.
	 */
	private ProtoBirthday parseBirthday(i syncItem) {
		byte[] value = syncItem.h();
		ProtoBirthday birthday = null;
		try {
			birthday = ProtoBirthday.parseFrom(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return birthday;
	}

	/**
	 * Deleting a uuid with no local record still reports 200, so repeated deletes succeed.
	 */
	@Override
	public int a(String key) {
		BirthdayDataStore store = BirthdayDataStore.getInstance();
		ProtoBirthday record = store.getBirthdayByUuid(context, key);
		if (record != null) {
			store.deleteBirthday(context, record.getId());
		}
		return 200;
	}

	/**
	 * Looks up the record by the passed item's key and builds a fresh item carrying the full
	 * payload.
	 */
	@Override
	protected i a(i funambolItem) {
		return toSyncItem(BirthdayDataStore.getInstance().getBirthdayByUuid(context, funambolItem.a()));
	}

	/**
	 * A parsed record is inserted only when its uuid is new. An existing record isn't written here
	 * and the result is still 200. Either way the item is then keyed by the parsed uuid.
	 */
	@Override
	public int b(i item) {
		BirthdayDataStore store = BirthdayDataStore.getInstance();
		ProtoBirthday birthday = parseBirthday(item);
		if (birthday == null) {
			return 500;
		}
		String uuid = birthday.getUuid();
		ProtoBirthday record = store
				.getBirthdayByUuid(context, uuid);
		int statusCode = 200;
		if (record == null) {
			store.addBirthday(context, birthday);
		} else {
			record.getId();
		}
		item.a(uuid);
		return statusCode;
	}

	@Override
	public void b(int operation) {
		super.b(operation);
	}

	/**
	 * Upsert: a new uuid goes through insertBirthday, and an existing one is overwritten by
	 * updateBirthday on the stored id.
	 */
	@Override
	public int c(i item) {
		BirthdayDataStore store = BirthdayDataStore.getInstance();
		ProtoBirthday birthday = parseBirthday(item);
		if (birthday == null) {
			return 500;
		}
		String uuid = birthday.getUuid();
		ProtoBirthday record = store
				.getBirthdayByUuid(context, uuid);
		if (record == null) {
			store.insertBirthday(context, birthday);
		} else {
			store.updateBirthday(context, birthday,
					record.getId());
		}
		return 200;
	}

	/**
	 * Runs the inherited q first, then saves a_3's state as a string under SOURCE_CONFIG5 in
	 * syncPref. Any exception is printed and swallowed, and if it comes before commit the earlier
	 * value remains.
	 */
	@Override
	public void q() {
		super.q();
		SharedPreferences prefs = context.getSharedPreferences(
				"syncPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			// 512 is only the starting capacity, and the buffer grows as a_3 writes.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
			DataOutputStream os = new DataOutputStream(buffer);
			a_3.a(os);
			editor.putString("SOURCE_CONFIG5", new String(com.funambol.util.c.a(buffer.toByteArray())));
			editor.commit();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The array is sized exactly to the list. Items carry only the uuid, with no payload or state.
	 */
	@Override
	protected void t() {
		List<ProtoBirthday> birthdays = BirthdayDataStore.getInstance()
				.getBirthdaysToSync(context);
		d = new i[birthdays.size()];
		for (int i = 0; i < birthdays.size(); i++) {
			i item = new i(
					birthdays.get(i).getUuid());
			d[i] = item;
		}
	}

	/**
	 * Records in state "n" go into e.
	 */
	@Override
	protected void u() {
		List<ProtoBirthday> birthdays = BirthdayDataStore.getInstance()
				.getBirthdaysBySyncState(context, "n");

		e = new i[birthdays.size()];
		for (int i = 0; i < birthdays.size(); i++) {
			i item = new i(
					birthdays.get(i).getUuid());
			e[i] = item;
		}
	}

	/**
	 * Records in state "u" go into f.
	 */
	@Override
	protected void v() {
		List<ProtoBirthday> birthdays = BirthdayDataStore.getInstance()
				.getBirthdaysBySyncState(context, "u");
		f = new i[birthdays.size()];
		for (int i = 0; i < birthdays.size(); i++) {
			i item = new i(
					birthdays.get(i).getUuid());
			f[i] = item;
		}
	}

	/**
	 * Records in state "d" go into g.
	 */
	@Override
	protected void w() {
		List<ProtoBirthday> birthdays = BirthdayDataStore.getInstance()
				.getBirthdaysBySyncState(context, "d");
		g = new i[birthdays.size()];
		for (int i = 0; i < birthdays.size(); i++) {
			i item = new i(
					birthdays.get(i).getUuid());
			g[i] = item;
		}
	}
}
