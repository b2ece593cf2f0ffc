// Stands in for the outside ToBid (WindMill) ad SDK, which can't be had here: only what the app calls.
package com.windmill.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad networks the SDK starts along with itself. */
public class WMNetworkConfig {
    private final List<WMAdnInitConfig> initConfigs;

    private WMNetworkConfig(List<WMAdnInitConfig> initConfigs) {
        this.initConfigs = Collections.unmodifiableList(new ArrayList<>(initConfigs));
    }

    public List<WMAdnInitConfig> getInitConfigs() {
        return initConfigs;
    }

    public static class Builder {
        private final List<WMAdnInitConfig> initConfigs = new ArrayList<>();

        public Builder addInitConfig(WMAdnInitConfig config) {
            initConfigs.add(config);
            return this;
        }

        public WMNetworkConfig build() {
            return new WMNetworkConfig(initConfigs);
        }
    }
}
