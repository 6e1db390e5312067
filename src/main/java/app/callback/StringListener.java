/*
 * Callback with two events: a session paired with an id, and a message string.
 */
package app.callback;

public interface StringListener {
    void onPair(String session, String pairedId);
    void onMessage(String message);
}
