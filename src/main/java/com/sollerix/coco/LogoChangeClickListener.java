/*
 * Handles a tap on the avatar-change entry by building a dialog from the photo_dialog layout with
 * camera, album and cancel buttons. Each button gets its own listener, which holds this object and
 * the dialog. Through these the listener reaches ThirdAccountActivity and can close the dialog.
 */
package com.sollerix.coco;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.DisplayUtils;

class LogoChangeClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    LogoChangeClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "更改头像");
        Dialog dlg = new Dialog(activity, R.style.citys_Dialog);
        // Touches outside the dialog leave it open, so the user leaves through one of its three
        // buttons.
        dlg.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.photo_dialog, null);
        View camera = layout.findViewById(R.id.cam);
        dlg.setContentView(layout);
        camera.setOnClickListener(new CameraClickListener(LogoChangeClickListener.this, dlg));
        layout.findViewById(R.id.album).setOnClickListener(new AlbumClickListener(LogoChangeClickListener.this, dlg));
        layout.findViewById(R.id.cancel).setOnClickListener(new DialogCancelClickListener(LogoChangeClickListener.this, dlg));
        dlg.show();
        // The window is adjusted after show(): it is pinned to the bottom edge, given the
        // dialogStyle animation, and stretched to the full screen width. Its height wraps the
        // layout's content.
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.setLayout(DisplayUtils.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
