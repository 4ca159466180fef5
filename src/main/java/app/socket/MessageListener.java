/*
 * A single-method callback through which Connection hands each decoded inbound message to its
 * owner.
 */
package app.socket;

public abstract interface MessageListener {

    public abstract void onMessage(Object obj);
}
