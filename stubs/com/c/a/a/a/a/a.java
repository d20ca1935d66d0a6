// Stand-in for the GO Launcher widget SDK's widget base class (com.c.a.a.a.a.a): a view container
// whose hooks the launcher calls (onStart with the "gowidget_Id" bundle, onEnter/onLeave as the screen
// shows or hides it, onDelete/onRemove, onApplyTheme). No launcher is here; a host or test calls them.
package com.c.a.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class a extends FrameLayout {
    public a(Context context) {
        super(context);
    }

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStart(Bundle bundle) {
    }

    public void onEnter(int widgetId) {
    }

    public void onLeave(int widgetId) {
    }

    public void onDelete(int widgetId) {
    }

    public void onRemove(int widgetId) {
    }

    public boolean onApplyTheme(Bundle bundle) {
        return false;
    }
}
