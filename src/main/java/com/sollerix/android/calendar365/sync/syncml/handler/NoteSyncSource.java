/*
 * Connects the superclass's sync callbacks to NoteProtoStore, with every store lookup keyed by
 * note guid. Outgoing notes are serialized protobuf bytes labelled "text/protobuf", and incoming
 * bytes are parsed back into a ProtoNote. A parse failure makes both b and c return 500. The t, u,
 * v and w overrides fill the inherited arrays d, e, f and g with guid-only entries, for all notes
 * and for notes in states "n", "u" and "d". q persists the a_3 configuration to the "syncPref"
 * preferences.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.funambol.syncml.spds.g;
import com.funambol.syncml.spds.i;
import com.sollerix.android.calendar365.calendar.proto.NoteProto.ProtoNote;
import com.sollerix.android.calendar365.calendar.proto.NoteProtoStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

public class NoteSyncSource extends com.funambol.syncml.a.a {

	private Context context;
	
	public NoteSyncSource(g source, Context context) {
		super(source);
		this.context = context;
	}
	
	/**
	 * Only the first character of a non-empty state is passed on, upper-cased, so "u" gives 'U'; a
	 * null or empty state passes nothing.
	 */
	private i toSyncItem(ProtoNote note) {
		i item = new i(note.getGuid());
		if (note.getState()!=null && note.getState().length()>0) {
			item.a(note.getState().toUpperCase().charAt(0));
		}
		item.b("text/protobuf");
		item.a(note.toByteArray());
		return item;
	}
	
	/**
	 * Returns null when the bytes fail to parse, and callers turn that null into a 500 status.
	 */
	private ProtoNote fromSyncItem(i item) {
		byte[] bytes = item.h();
		ProtoNote note = null;
		try {
			note = ProtoNote.parseFrom(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return note;
	}
	
	@Override
	public int a(String guid) {
		NoteProtoStore store = NoteProtoStore.getInstance();
		ProtoNote note = store.getNoteByGuid(context, guid);
		// Deleting an unknown guid is not an error: 200 comes back whether or not a note was
		// found.
		if (note != null) {
			store.deleteNote(context, note.getId());
		}
		return 200;
	}

	@Override
	protected i a(i item) {
		NoteProtoStore store = NoteProtoStore.getInstance();
		ProtoNote note = store.getNoteByGuid(context, item.a());
		return toSyncItem(note);
	}

	@Override
	public int b(i item) {
		NoteProtoStore store = NoteProtoStore.getInstance();
		
		ProtoNote note = fromSyncItem(item);
		if (note == null) {
			return 500;
		}
		String guid = note.getGuid();
		ProtoNote oldNote = store.getNoteByGuid(context, guid);
		if (oldNote == null) {
			store.addNote(context, note);
		}
		item.a(guid);
		return 200;
	}

	@Override
	public void b(int arg0) {
		super.b(arg0);
	}

	@Override
	public int c(i item) {
		NoteProtoStore store = NoteProtoStore.getInstance();
		ProtoNote note = fromSyncItem(item);
		if (note == null) {
			return 500;
		}
		String guid = note.getGuid();
		ProtoNote oldNote = store.getNoteByGuid(context, guid);
		if (oldNote == null) {
			store.addNote(context, note);
		} else {
			store.updateNote(context, note, oldNote.getId());
		}
		return 200;
	}

	@Override
	public void q() {
		super.q();
		SharedPreferences sharedPreferences = context.getSharedPreferences("syncPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			// Serializes a_3 into memory, passes the bytes through com.funambol.util.c.a and
			// stores the result as a string under this key.
			String preferenceKey = "SOURCE_CONFIG" + 4;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
			DataOutputStream dos = new DataOutputStream(baos);
			a_3.a(dos);
			byte[] sourceData = baos.toByteArray();
			byte[] sourceDataEncoded = com.funambol.util.c.a(sourceData);
			editor.putString(preferenceKey, new String(sourceDataEncoded));
			editor.commit();
			dos.close();
		} catch (Exception e) {
			// Any failure is only printed, so the preference can be left unwritten with no error
			// reaching the caller.
			e.printStackTrace();
		}
	}

	@Override
	protected void t() {
		NoteProtoStore store = NoteProtoStore.getInstance();
		List<ProtoNote> notes = store.getAllNotes(context);
		// Entries carry only the guid; no note content is attached here.
		this.d = new i[notes.size()];
		for (int i = 0; i < notes.size(); i++) {
			i item = new i(notes.get(i).getGuid());
			this.d[i] = item;
		}
	}

	@Override
	protected void u() {
		NoteProtoStore store = NoteProtoStore.getInstance();
		// Filters by state "n" together with the value from a_3.f(); v and w repeat this pattern
		// with "u" and "d".
		List<ProtoNote> notes = store.getNotesByState(context,"n", a_3.f());
		this.e = new i[notes.size()];
		for (int i = 0; i < notes.size(); i++) {
			i item = new i(notes.get(i).getGuid());
			this.e[i] = item;
		}
	}

	@Override
	protected void v() {
		NoteProtoStore store = NoteProtoStore.getInstance();
		List<ProtoNote> notes = store.getNotesByState(context, "u", a_3.f());
		this.f = new i[notes.size()];
		for (int i = 0; i < notes.size(); i++) {
			i item = new i(notes.get(i).getGuid());
			this.f[i] = item;
		}
	}

	@Override
	protected void w() {
		NoteProtoStore store = NoteProtoStore.getInstance();
		List<ProtoNote> notes = store.getNotesByState(context,"d", a_3.f());
		this.g = new i[notes.size()];
		for (int i = 0; i < notes.size(); i++) {
			i item = new i(notes.get(i).getGuid());
			this.g[i] = item;
		}
	}

}
