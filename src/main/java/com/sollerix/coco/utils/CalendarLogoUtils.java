package com.sollerix.coco.utils;

import android.content.Context;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendar pictures: the background image of a calendar's theme, and the logo of the user's
 * primary calendar on the server.
 */
public class CalendarLogoUtils {

    /** The theme's background image url, or null when the theme names none. */
    public static String getBackgroundUrl(String theme, Context context) {
        if (theme != null && (theme.startsWith("http://") || theme.startsWith("https://"))) {
            return theme;
        }
        return null;
    }

    /** Sets the logo of the signed-in user's primary calendar; false when nothing was set. */
    public static boolean setCalendarLogo(Context context, String logoUrl) {
        if (logoUrl == null || logoUrl.length() == 0) {
            return false;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("calendarID", String.valueOf(new AccountManager(context).getAccount().getCalendarId())));
        params.add(new NameValuePair("logo", logoUrl));
        String result = HttpRequestUtil.httpPostAuth(context, "https://api.groupcal.example/group/setCalendarLogo.do", params);
        return result != null && result.contains("\"ok\"");
    }
}
