// Stand-in for the Funambol source configuration (com.funambol.syncml.spds.g): the source's name and
// its two anchors, f() being the local time (ms) the last good sync started, the other the server's
// anchor from that sync. a(out) writes it, read(in) reads it back.
package com.funambol.syncml.spds;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class g {
    private final String name;
    private long lastAnchor;
    private long serverAnchor;

    public g(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long f() {
        return lastAnchor;
    }

    public long getServerAnchor() {
        return serverAnchor;
    }

    public void setAnchors(long lastAnchor, long serverAnchor) {
        this.lastAnchor = lastAnchor;
        this.serverAnchor = serverAnchor;
    }

    public void a(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeLong(lastAnchor);
        out.writeLong(serverAnchor);
    }

    public static g read(DataInputStream in) throws IOException {
        g config = new g(in.readUTF());
        config.setAnchors(in.readLong(), in.readLong());
        return config;
    }
}
