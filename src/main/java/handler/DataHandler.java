package handler;

import org.json.JSONObject;

/** Sees each event before it is recorded. */
public interface DataHandler {
    /** Returns the event to record (possibly changed), or null to drop it. */
    JSONObject handle(String event, JSONObject eventData);
}
