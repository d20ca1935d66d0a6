// Stand-in for the Funambol sync item (com.funambol.syncml.spds.i): a key, a state letter, a MIME type
// and the content bytes. a()/a(String) get and set the key, a(char) sets the state, b(String) the
// type, a(byte[]) the content and h() returns it.
package com.funambol.syncml.spds;

public class i {
    private String key;
    private char state = 'S';
    private String type;
    private byte[] content;

    public i(String key) {
        this.key = key;
    }

    public String a() {
        return key;
    }

    public void a(String key) {
        this.key = key;
    }

    public void a(char state) {
        this.state = state;
    }

    public void b(String type) {
        this.type = type;
    }

    public void a(byte[] content) {
        this.content = content;
    }

    public byte[] h() {
        return content;
    }

    /** The MIME type (used by the engine). */
    public String getType() {
        return type;
    }

    /** The state letter (used by the engine). */
    public char getState() {
        return state;
    }
}
