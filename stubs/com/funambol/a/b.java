// Stand-in for the Funambol sync lock (com.funambol.a.b): one sync session at a time. a() is the lock,
// d() frees it (the session listener does so when a session ends).
package com.funambol.a;

public class b {
    private static final b INSTANCE = new b();
    private boolean held;

    public static b a() {
        return INSTANCE;
    }

    /** Takes the lock; false when a session holds it. */
    public synchronized boolean take() {
        if (held) {
            return false;
        }
        held = true;
        return true;
    }

    public synchronized void d() {
        held = false;
    }
}
