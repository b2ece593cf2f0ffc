// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One ad placement. A shown splash, interstitial or reward ad closes by itself after a short play
 * (a reward ad rewards first); a native ad stays in its container until destroyed.
 */
public class WMAd {
    public static final int SPLASH = 1;
    public static final int NATIVE = 2;
    public static final int INTERSTITIAL = 3;
    public static final int REWARD = 4;

    public static final int ERROR_NO_FILL = 40001;
    public static final int ERROR_NOT_READY = 40002;
    public static final int ERROR_NO_ACTIVITY = 40003;

    /** How long a full-screen ad plays before it closes. */
    public static final long PLAY_MILLIS = 1000L;

    private final String placementId;
    private final int format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMAdListener listener;
    private boolean ready;
    private View adView;

    public WMAd(String placementId, int format) {
        this.placementId = placementId;
        this.format = format;
    }

    public void setAdListener(WMAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            Integer ecpm = placementId == null ? null : WindMillAd.PLACEMENTS.get(placementId);
            if (listener == null) return;
            if (ecpm == null) {
                listener.onAdLoadError(ERROR_NO_FILL, "no ad for placement '" + placementId + "'");
            } else {
                ready = true;
                listener.onAdLoaded(ecpm);
            }
        });
    }

    /** Shows a loaded ad; a container gets the ad's view. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            int code = ready ? ERROR_NO_ACTIVITY : ERROR_NOT_READY;
            handler.post(() -> { if (listener != null) listener.onAdPlayError(code, "cannot show the ad"); });
            return;
        }
        ready = false;
        if (container != null) {
            TextView view = new TextView(activity);
            view.setText("AD " + placementId);
            view.setBackgroundColor(Color.DKGRAY);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adView = view;
        }
        handler.post(() -> { if (listener != null) listener.onAdShow(); });
        if (format == NATIVE) return;
        handler.postDelayed(() -> {
            removeView();
            if (listener == null) return;
            if (format == REWARD) listener.onAdReward();
            listener.onAdClosed();
        }, PLAY_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeView();
        listener = null;
        ready = false;
    }

    private void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
