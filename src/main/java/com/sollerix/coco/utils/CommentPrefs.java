package com.sollerix.coco.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores, per group calendar, whether its members may comment (the server's can_comment flag).
 */
public class CommentPrefs {
    private static final String NAME = "comment_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setCommentFlag(Context context, long calendarId, boolean canComment) {
        prefs(context).edit().putBoolean(String.valueOf(calendarId), canComment).commit();
    }

    /** Drops every stored flag, as on a change of account. */
    public static void clearComments(Context context) {
        prefs(context).edit().clear().commit();
    }
}
