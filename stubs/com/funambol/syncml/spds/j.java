// Stand-in for the Funambol per-source sync listener (com.funambol.syncml.spds.j). The engine
// (com.funambol.a.a.b) calls, in order: a() source sync starts; a(alertCode, devInf) asks to go on;
// b(alertCode) the sync mode (200 two-way, 201 slow); a(new, updated, deleted) the counts it is about
// to send; a(key, "Add", size) / d(key, "Replace", size) / c(item) as each add, replace or delete is
// sent; c(count) before it applies the server's items; a(item) / a(item, item) / b(item) for each
// added, replaced or deleted item received; d() after them; a(report) with the statuses. The other
// members belong to the interface and are not called here.
package com.funambol.syncml.spds;

import com.funambol.syncml.b.e;

public interface j {
    void a();

    void a(int status);

    void a(int newItems, int updatedItems, int deletedItems);

    void a(n report);

    void a(Object item);

    void a(Object item, Object update);

    void a(String key, int size);

    void a(String key, String command, int size);

    boolean a(int alertCode, e devInf);

    void b();

    void b(int alertCode);

    void b(Object item);

    void b(String key, String command, int size);

    void c();

    void c(int count);

    void c(Object item);

    void c(String key, String command, int size);

    void d();

    void d(String key, String command, int size);

    void e();

    void e(String key, String command, int size);

    void f();

    void f(String key, String command, int size);

    void g();
}
