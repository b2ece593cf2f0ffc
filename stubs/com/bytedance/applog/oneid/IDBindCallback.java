// Stand-in for the outside tracking SDK's type; only the members this project calls.
package com.bytedance.applog.oneid;

import org.json.JSONObject;

/** Answers a bindIdentity call. */
public interface IDBindCallback {
    /** Receives all ids bound so far. */
    void onSuccess(JSONObject boundIds);

    void onFail(String reason);
}
