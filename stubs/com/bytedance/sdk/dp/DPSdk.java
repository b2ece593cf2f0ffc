/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import java.io.InputStream;

public final class DPSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static Context context;
    private static DPSdkConfig config;
    private static String settings;
    private static volatile boolean started;

    /**
     * Keeps the context and config, and reads the settings file from the app's assets.
     */
    public static void init(Context appContext, String settingFile, DPSdkConfig sdkConfig) {
        context = appContext.getApplicationContext();
        config = sdkConfig;
        try (InputStream in = context.getAssets().open(settingFile)) {
            settings = new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            settings = null;
        }
    }

    /**
     * Starts when init found its settings file.
     */
    public static void start(StartListener listener) {
        started = context != null && settings != null;
        listener.onStartComplete(started, started ? "ok" : "settings file missing");
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static DPSdkConfig getConfig() {
        return config;
    }

    public static Factory factory() {
        return new Factory();
    }

    public static final class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return started ? new DPDrawWidget(params) : null;
        }
    }
}
