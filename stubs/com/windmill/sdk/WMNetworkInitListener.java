// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

/** Told about each ad network the SDK starts. */
public interface WMNetworkInitListener {
    void onNetworkInitBefore(int networkId, Object initInstance);

    void onNetworkInitSuccess(int networkId);

    void onNetworkInitFailed(int networkId, int errorCode, String errorMsg);
}
