// Stand-in for the Funambol item status (com.funambol.syncml.spds.f): a() the item key, b() the command
// ("Add", "Replace", "Delete") and c() the status code (2xx done, 4xx/5xx failed).
package com.funambol.syncml.spds;

public class f {
    private final String key;
    private final String command;
    private final int status;

    public f(String key, String command, int status) {
        this.key = key;
        this.command = command;
        this.status = status;
    }

    public String a() {
        return key;
    }

    public String b() {
        return command;
    }

    public int c() {
        return status;
    }
}
