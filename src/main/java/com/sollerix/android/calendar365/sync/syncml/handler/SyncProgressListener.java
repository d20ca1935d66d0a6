/*
 * Overrides of com.funambol.syncml.spds.j translate callbacks into SyncNotifier messages. Some
 * callbacks count received or sent items and post code 6 or 5 with "count/total". Totals are
 * captured once, from a(int,int,int) and c(int). b(int) resets both counts but not the totals, so
 * the first totals persist for the listener's life. a(n) walks two enumerations of f results: the
 * first reconciles local notes in NoteDao by guid, and the second decides whether to broadcast
 * "coco.action.note.update".
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.funambol.syncml.spds.f;
import com.funambol.syncml.spds.n;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;

import java.util.Enumeration;

public class SyncProgressListener implements com.funambol.syncml.spds.j {

	private Context context;
	private SyncNotifier syncNotifier;
	/**
	 * Totals are set only while still 0, so later reports are ignored; a total of 0 makes the
	 * progress message a bare count.
	 */
	private int receiveTotal;
	private int sendTotal;
	private int receivedCount;
	private int sentCount;

	public SyncProgressListener(Context context, SyncNotifier syncNotifier) {
		this.context = context;
		this.syncNotifier = syncNotifier;
		receiveTotal = 0;
		sendTotal = 0;
		receivedCount = 0;
		sentCount = 0;
	}
	
	// Reports "sent/total", or only the sent count while the total is still unknown.
	private void notifySendProgress(int count) {
		if (syncNotifier != null) {
			Message message = new Message();
			message.what = 5;
			if (sendTotal > 0) {
				message.obj = count + "/" + sendTotal;
			} else {
				message.obj = count+"";
			}
			syncNotifier.postMessage(message);
		}
	}
	
	/**
	 * Sends "count/total", or only the count while the total is still unknown. For example, "3/12"
	 * is shown by SyncNotifier as 25%.
	 */
	private void notifyReceiveProgress(int count) {
		if (syncNotifier != null) {
			Message message = new Message();
			message.what = 6;
			if (receiveTotal > 0) {
				message.obj = count + "/" + receiveTotal;
			} else {
				message.obj = count+"";
			}
			syncNotifier.postMessage(message);
		}
	}
	
	@Override
	public void a() {
		if (syncNotifier != null) {
			// Posts code 15, which makes SyncNotifier switch currentLabel for the stages that
			// follow.
			syncNotifier.sendWhat(15);
		}
	}

	@Override
	public void a(int i) {
		
	}

	@Override
	public void a(int modificationsInServerCount, int modificationsInClientCount, int totalModifications) {
		if (sendTotal == 0) {
			// The first call fixes the total: for example, 2, 3 and 5 give a send total of 10.
			sendTotal = modificationsInServerCount + modificationsInClientCount + totalModifications;
		}
	}

	@Override
	public void a(n syncReport) {
		Enumeration<?> en = syncReport.h();
		
		NoteDao noteDao = new NoteDao(context);
		while(en.hasMoreElements()) {
			// Repeated for every result and reached only when the enumeration has elements.
			SyncStateHolder.getInstance().setSyncing(true);
			f nextSyncResult = (f)en.nextElement();
			String guid = nextSyncResult.a();
			String command = nextSyncResult.b();
			int tag = nextSyncResult.c();
			Note note = noteDao.findByUuid(guid);
			// Applies only results below 400 for a note found by guid: a "Delete" removes the
			// note, and any other command clears its sync state. Failed results and unknown guids
			// leave local notes untouched.
			if (tag < 400 && note != null) {
				if (command.equals("Delete")) {
					noteDao.deleteNote(note.getNoteId());
				} else {
					noteDao.clearSyncState(note.getNoteId());
				}
			}
		}
		
		Enumeration<?> ena = syncReport.g();
		boolean isSuccess = false;
		while(ena.hasMoreElements()) {
			f nextSyncResult = (f)ena.nextElement();
			nextSyncResult.a();
			int tagI = nextSyncResult.c();
			// One result with status exactly 200 is enough to broadcast; other 2xx codes do not
			// count.
			if (tagI == 200) {
				isSuccess = true;
				break;
			}
		}
		if (isSuccess) {
			Intent intent = new Intent("coco.action.note.update");
			context.sendBroadcast(intent);
		}
		
	}

	@Override
	public void a(Object syncMLServerChange) {
		// a(Object), a(Object,Object) and b(Object) all count as received items.
		receivedCount++;
		notifyReceiveProgress(receivedCount);
	}

	@Override
	public void a(Object syncMLClientChange, Object syncItem) {
		receivedCount++;
		notifyReceiveProgress(receivedCount);
	}

	@Override
	public void a(String newGuid, int numberOfAffectedElements) {
		
	}

	@Override
	public void a(String key, String command, int tagNumber) {
		// This method, c(Object) and d(String,String,int) all count as sent items.
		sentCount++;
		notifySendProgress(sentCount);
	}

	@Override
	public boolean a(int operationStatus, com.funambol.syncml.b.e si) {
		return true;
	}

	@Override
	public void b() {
	}

	@Override
	public void b(int operationStatus) {
		receivedCount = 0;
		sentCount = 0;
	}

	@Override
	public void b(Object syncMLServerChange) {
		receivedCount++;
		notifyReceiveProgress(receivedCount);
	}

	@Override
	public void b(String key, String operation, int statusCode) {
	}

	@Override
	public void c() {
	}

	@Override
	public void c(int commitStatus) {
		// Whatever the parameter name, the first nonzero value is used as the number of items to
		// receive.
		if (receiveTotal == 0) {
			receiveTotal = commitStatus;
		}
	}

	@Override
	public void c(Object syncMLClientChange) {
		sentCount++;
		notifySendProgress(sentCount);
	}

	@Override
	public void c(String key, String operation, int statusCode) {
	}

	@Override
	public void d() {
	}

	@Override
	public void d(String key, String operation, int statusCode) {
		sentCount++;
		notifySendProgress(sentCount);
	}

	@Override
	public void e() {
	}

	@Override
	public void e(String key, String operation, int statusCode) {
		
	}

	@Override
	public void f() {
	}

	@Override
	public void f(String key, String operation, int statusCode) {
		
	}

	@Override
	public void g() {
	}

}
