/*
 * Stand-in for the outside short-video content SDK, which no registry serves: only the members
 * the app calls, written from those callers.
 */
package com.bytedance.sdk.dp;

public final class DPSdkConfig {
    public final boolean debug;
    public final IDPPrivacyController privacyController;

    private DPSdkConfig(Builder builder) {
        debug = builder.debug;
        privacyController = builder.privacyController;
    }

    public static final class Builder {
        private boolean debug;
        private IDPPrivacyController privacyController;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder privacyController(IDPPrivacyController controller) {
            this.privacyController = controller;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
