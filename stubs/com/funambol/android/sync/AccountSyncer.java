// Stand-in for the Funambol Android account syncer (com.funambol.android.sync.AccountSyncer): starts a
// sync of the chosen sources through the engine com.funambol.a.a.b.
package com.funambol.android.sync;

import android.content.Context;

public class AccountSyncer {
    private final Context context;

    public AccountSyncer(Context context) {
        this.context = context;
    }

    public void startSync(boolean schedules, boolean notes, boolean birthdays, boolean slow) {
        new com.funambol.a.a.b(context).a(schedules, notes, birthdays, slow);
    }
}
