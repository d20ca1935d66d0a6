/*
 * Reads the number of days before a deadline during which a note is shown.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

public class NotePrefs {
    private SharedPreferences prefs;

    public NotePrefs(Context context) {
    	prefs = context.getSharedPreferences("note_preference", Context.MODE_PRIVATE);
    }
    
    public int getNoteDeadlineShowDays(){
    	// Returns 10 when nothing has been stored.
    	return prefs.getInt("note_deadline_show_days", 10);
    }
}
