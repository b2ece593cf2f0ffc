/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

/**
 * Of these settings, the stub draw widget reads only mListener and ignores the rest, while the
 * real SDK applies them to its feed.
 */
public final class DPWidgetDrawParams {
    public boolean mIsHideClose;
    public boolean mHideFollow;
    public boolean mHideChannelName;
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mEnableRefresh = true;
    public int mQuizMode;
    public IDPDrawListener mListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        mHideFollow = hide;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        mDrawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams enableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public DPWidgetDrawParams quizMode(int mode) {
        mQuizMode = mode;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
