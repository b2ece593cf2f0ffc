package applog.api;

import org.json.JSONObject;

/** Decides which events get recorded. */
public interface EventFilter {
    /** Returns false to keep the event out. */
    boolean accept(String event, JSONObject params);
}
