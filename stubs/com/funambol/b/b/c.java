// Stand-in for the Funambol session listener (com.funambol.b.b.c). The engine (com.funambol.a.a.b)
// calls: a() when a session starts; a(source) / b(source) when a source starts / ends well;
// a(source, error) when it fails; b() when the account is refused before any source; d() when there is
// no network, e() when the connection breaks; a(sources, stillPending) after the sources (true when some
// failed); f() at the end of every session that started. The other members belong to the interface
// and are not called here.
package com.funambol.b.b;

import com.funambol.b.c.a;
import com.funambol.syncml.spds.SyncException;

import java.util.Vector;

public interface c {
    void a();

    void a(a source);

    void a(a source, SyncException error);

    void a(Vector sources, boolean stillPending);

    boolean a(Vector sources);

    void b();

    void b(a source);

    void c();

    void d();

    void e();

    void f();

    boolean g();
}
