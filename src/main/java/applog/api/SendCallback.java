/*
 * Callback interface with three hooks (success, failure and completion), each receiving a
 * JSONObject.
 */
package applog.api;

import org.json.JSONObject;

public interface SendCallback {
    void onSendSuccess(JSONObject json);

    void onSendFailure(JSONObject json);

    void onSendComplete(JSONObject json);
}
