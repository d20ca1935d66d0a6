/*
 * Keeps login state in private SharedPreferences: the mode string under key login_mode in file
 * login_mode_config, and a boolean under key trial in file trial. An unset mode reads as "365",
 * and clearLoginState writes "365" back, resets trial to false and clears comment prefs through
 * CommentPrefs. The mode-name and redirect-path tables are static arrays indexed by ints the
 * caller supplies. The logged-in check is handed to AccountInfo.
 */
package com.sollerix.coco.entities;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.utils.CommentPrefs;

public class LoginHelper {
	/**
	 * getRedirectPath does no bounds check, so any index outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] redirectPaths = {"/weibo/m-success.do","/baidu/m-result.do",
		"/360AuthEnd.html", "/qt/m-success.do", "/qz/m-success.do"};
    private static final String[] loginModes = {"weibo","baidu","qh360","qq","qz","wx"};

	public static String getRedirectPath(int index) {
		return redirectPaths[index];
	}

    public static String getLoginModeName(int loginType,Context context) {
        // Out-of-range types fall back to "365": 3 gives "qq", 5 gives "wx", and 6 or -1 gives
        // "365".
        return loginType >= 0 && loginType < loginModes.length  ?
                loginModes[loginType] : "365";
    }
	
	public static String getLoginMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("login_mode_config",
                Context.MODE_PRIVATE);
        return prefs.getString("login_mode", "365");
	}

	public static void setTrial(Context context,boolean trial){
		SharedPreferences prefs = context.getSharedPreferences("trial", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.putBoolean("trial", trial).commit();
	}

	public static void setLoginMode(String loginMode,Context context) {
        SharedPreferences prefs = context.getSharedPreferences("login_mode_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("login_mode", loginMode);
        editor.commit();
	}

    public static void clearLoginState(Context context) {
        // The reset value "365" matches the default in getLoginMode, so after clearing, a read
        // returns the same as a fresh install.
        setLoginMode("365",context);
        setTrial(context,false);
        CommentPrefs.clearComments(context);
    }

	public static boolean isTrial(Context context){
		SharedPreferences prefs = context.getSharedPreferences("trial", Context.MODE_PRIVATE);
		return prefs.getBoolean("trial", false);
	}


	public static boolean isLoggedIn(Context context){
		return AccountInfo.isLoggedIn(context);
	}
}
