// Stand-in for the Funambol base sync source (com.funambol.syncml.a.a) that the app's sync sources
// extend. The sync engine (com.funambol.a.a.b) calls b(mode) to begin: a slow sync (201) lists every
// item through t() into d and the deleted ones through w() into g; a two-way sync (200) lists the new,
// updated and deleted items through u(), v() and w() into e, f and g. It reads the listed items
// (content() fills in an item's content), applies the server's items with b(item) add, c(item) update
// and a(key) delete, and ends with q().
package com.funambol.syncml.a;

import com.funambol.syncml.spds.i;

public abstract class a {
    public static final int TWO_WAY = 200;
    public static final int SLOW = 201;

    protected com.funambol.syncml.spds.g a_3;
    protected i[] d = new i[0];
    protected i[] e = new i[0];
    protected i[] f = new i[0];
    protected i[] g = new i[0];

    public a(com.funambol.syncml.spds.g config) {
        this.a_3 = config;
    }

    public com.funambol.syncml.spds.g getConfig() {
        return a_3;
    }

    public void b(int mode) {
        if (mode == SLOW) {
            t();
            w();
        } else {
            u();
            v();
            w();
        }
    }

    public void q() {
    }

    public i[] allItems() {
        return d;
    }

    public i[] newItems() {
        return e;
    }

    public i[] updatedItems() {
        return f;
    }

    public i[] deletedItems() {
        return g;
    }

    public i content(i item) {
        return a(item);
    }

    public abstract int a(String key);

    protected abstract i a(i item);

    public abstract int b(i item);

    public abstract int c(i item);

    protected abstract void t();

    protected abstract void u();

    protected abstract void v();

    protected abstract void w();
}
