// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

/** An ad's events, all on the main thread. */
public interface WMAdListener {
    void onAdLoaded(int ecpm);

    void onAdLoadError(int code, String msg);

    void onAdShow();

    /** Reward ads only: the user earned the reward. */
    void onAdReward();

    void onAdClosed();

    void onAdPlayError(int code, String msg);
}
