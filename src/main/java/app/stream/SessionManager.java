/*
 * Process-wide session state behind a lazily created shared instance: a settings object, a channel
 * number that starts at -1, an item list and an increasing sequence counter. clear empties the
 * collections and drops the shared instance, so the next getInstance builds a new one with
 * sequence and channel reset.
 */
package app.stream;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class SessionManager {
    private static SessionManager instance;
    /**
     * The first nextSequence call returns 10000001, and each later call adds one.
     */
    private int sequence = 10000000;
    private int channel = -1;

    private LinkedList itemList;
    private Map itemMap = new HashMap();

    private Settings info;

    static {
        instance = null;
    }

    public SessionManager() {
        itemList = new LinkedList();
        new HashMap();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public final void setInfo(Settings settings) {
        info = settings;
    }

    public final void setItems(LinkedList items) {
        // Copies the given elements in, so later changes to the argument list do not show here.
        itemList.clear();
        itemList.addAll(items);
    }

    public final void setChannel(int value) {
        channel = value;
    }

    public final void clear() {
        itemList.clear();
        itemMap.clear();
        // Code still holding the old instance keeps using it; only later getInstance calls get the
        // new one.
        instance = null;
    }

    public final int nextSequence() {
        sequence += 1;
        return sequence;
    }

    public final int getChannel() {
        return channel;
    }

    public final Settings getInfo() {
        return info;
    }

    /**
     * Returns the internal list itself, so changes made by callers change the manager's state.
     */
    public final LinkedList getItems() {
        return itemList;
    }
}
