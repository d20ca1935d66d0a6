// Stand-in for the Funambol server device information (com.funambol.syncml.b.e): the server's name.
package com.funambol.syncml.b;

public class e {
    private final String serverName;

    public e(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
