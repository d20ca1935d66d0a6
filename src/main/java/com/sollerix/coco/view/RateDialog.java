package com.sollerix.coco.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user, after something went well, to rate the app in the market: on every third such
 * moment until the user rated or declined. When it does not ask, the dismiss listener runs at
 * once, so callers that wait for it go on.
 */
public class RateDialog {
    private static final String PREFS = "rate_dialog";
    private static final int ASK_EVERY = 3;
    private static CustomDialog current;

    public static void show(Context context, DialogInterface.OnDismissListener listener) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).commit();
        boolean ask = !prefs.getBoolean("answered", false) && count % ASK_EVERY == 0
                && !(context instanceof Activity && ((Activity) context).isFinishing());
        if (!ask) {
            if (listener != null) {
                listener.onDismiss(null);
            }
            return;
        }
        dismissDialog();
        final Context ctx = context;
        current = new AlertDialogBuilder(context)
                .setTitle("给个好评吧")
                .setMessage("喜欢这个日历吗？去应用市场给它打个分吧！")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("answered", true).commit();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ctx.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ctx.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        current.setOnDismissListener(listener);
        current.show();
    }

    public static void showDialog(Context context, DialogInterface.OnDismissListener listener) {
        show(context, listener);
    }

    /** Closes the dialog shown last, if it is still up. */
    public static void dismissDialog() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
