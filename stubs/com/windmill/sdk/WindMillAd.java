// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's entry: start-up, the networks it starts, the user and the traffic groups. */
public class WindMillAd {
    /** The placements this stand-in fills, each with its eCPM; any other placement gets no fill. */
    public static final Map<String, Integer> PLACEMENTS = new ConcurrentHashMap<>(Map.of(
            "rv001", 350, "super001", 500, "splash001", 120,
            "banner001", 30, "inter001", 200, "native001", 80));

    private static final WindMillAd INSTANCE = new WindMillAd();
    private static volatile String userId = "";

    private WMNetworkConfig networkConfig;
    private WMNetworkInitListener networkInitListener;
    private boolean debugEnable;
    private boolean supportMultiProcess;
    private String appId = "";
    private Map<String, String> customMap = Collections.emptyMap();
    private final Map<String, Map<String, String>> placementCustomMaps = new ConcurrentHashMap<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
        networkConfig = config;
    }

    public WMNetworkConfig getInitNetworkConfig() {
        return networkConfig;
    }

    public void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        networkInitListener = listener;
    }

    public void setSupportMultiProcess(boolean support) {
        supportMultiProcess = support;
    }

    /** Starts the SDK; each configured network then reports its start on the main thread. */
    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
        WMNetworkConfig config = networkConfig;
        WMNetworkInitListener listener = networkInitListener;
        if (config == null || listener == null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        for (WMAdnInitConfig network : config.getInitConfigs()) {
            handler.post(() -> {
                listener.onNetworkInitBefore(network.getNetworkId(), null);
                if (appId.isEmpty()) {
                    listener.onNetworkInitFailed(network.getNetworkId(), 40000, "no app id");
                } else {
                    listener.onNetworkInitSuccess(network.getNetworkId());
                }
            });
        }
    }

    public String getAppId() {
        return appId;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap = new HashMap<>(map);
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> map) {
        placementCustomMaps.put(placementId, new HashMap<>(map));
    }

    public Map<String, String> getPlacementCustomMap(String placementId) {
        return placementCustomMaps.get(placementId);
    }
}
