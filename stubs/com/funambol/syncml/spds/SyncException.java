// Stand-in for the Funambol sync error (com.funambol.syncml.spds.SyncException).
package com.funambol.syncml.spds;

/**
 * Exception carrying a numeric code alongside its message.
 */
public class SyncException extends Exception {
    public static final int AUTH_ERROR = 401;
    public static final int CONN_ERROR = 2001;
    public static final int SERVER_ERROR = 500;

    private final int code;

    public SyncException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
