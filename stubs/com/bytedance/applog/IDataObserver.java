// Stand-in for the outside tracking SDK's type; only the members this project calls.
package com.bytedance.applog;

/** Hears when the device id or the user unique id changes. */
public interface IDataObserver {
    void onIdChanged(String deviceId, String userUniqueId);
}
