// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

/** One ad network to start: its id in the SDK and the app's id and key there. */
public class WMAdnInitConfig {
    private final int networkId;
    private final String appId;

    public WMAdnInitConfig(int networkId, String appId, String appKey) {
        this.networkId = networkId;
        this.appId = appId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getAppId() {
        return appId;
    }
}
