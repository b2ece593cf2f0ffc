package applog.api;

import org.json.JSONArray;

/** Takes over delivery of recorded events from the built-in upload. */
public interface EventSender {
    /** Returns true when the events were delivered. */
    boolean send(JSONArray events);
}
