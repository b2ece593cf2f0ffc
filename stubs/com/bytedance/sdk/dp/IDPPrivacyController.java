/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

public abstract class IDPPrivacyController {
    public String getAndroidId() {
        return "";
    }

    public boolean isCanUseAndroidId() {
        return true;
    }
}
