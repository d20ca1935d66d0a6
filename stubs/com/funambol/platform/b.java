// Stand-in for the Funambol connection manager (com.funambol.platform.b): c() tells whether the device
// has a network connection.
package com.funambol.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class b {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    public boolean c() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
