// Stand-in for the Funambol sync report (com.funambol.syncml.spds.n): g() the statuses of the items
// received from the server and applied here, h() the server's statuses of the items sent to it.
package com.funambol.syncml.spds;

import java.util.Enumeration;
import java.util.Vector;

public class n {
    private final Vector<f> received = new Vector<f>();
    private final Vector<f> sent = new Vector<f>();

    public void addReceived(f status) {
        received.add(status);
    }

    public void addSent(f status) {
        sent.add(status);
    }

    public Enumeration<f> g() {
        return received.elements();
    }

    public Enumeration<f> h() {
        return sent.elements();
    }
}
