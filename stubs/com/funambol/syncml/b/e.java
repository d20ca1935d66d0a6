// Stand-in for the Funambol server device information (com.funambol.syncml.b.e), which the engine hands
// to a sync listener's a(int, e); the app reads nothing from it.
package com.funambol.syncml.b;

public class e {
}
