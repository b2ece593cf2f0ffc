/*
 * Callback interface that is given an event name together with its JSONObject payload.
 */
package applog.api;

import org.json.JSONObject;

public interface EventV3Listener {
    void onEventV3(String event, JSONObject json);
}
