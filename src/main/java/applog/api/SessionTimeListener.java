/*
 * Callback interface whose one method takes a single long session time value.
 */
package applog.api;

public interface SessionTimeListener {
    void onSessionTime(long sessionTime);
}
