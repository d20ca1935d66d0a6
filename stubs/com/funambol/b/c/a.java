// Stand-in for the Funambol app-level source (com.funambol.b.c.a): one of the app's sources (schedules,
// notes, birthdays) as the session listener sees it.
package com.funambol.b.c;

public class a {
    private final int id;
    private final String name;

    public a(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
