package com.apm.insight;

import android.content.Context;

import environment.AppEnvironment;

public final class g_2 {
    /**
     * The app's context.
     */
    public static Context t() {
        return AppEnvironment.get().getContext();
    }
}
