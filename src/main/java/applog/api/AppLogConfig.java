/*
 * Carries app-level logging settings such as ids, channel, version, tags, region and endpoints in
 * public fields. Those fields are copied from a Builder. Instances come either from Builder.build
 * or from the create(int) factory, which delegates to ConfigPresets.
 */
package applog.api;

import presets.ConfigPresets;

public class AppLogConfig {
    public String versionName;
    public String channel;
    public String abVersion;
    public String[] tags;
    public String userId;
    public String domain;
    public String appName;
    public String url;
    public String appId;
    public String deviceId;
    public String region;

    /**
     * Private, so code outside this class gets instances through Builder.build or create. All
     * eleven fields are assigned directly. The tags array is therefore the same array object the
     * builder holds, not a copy.
     */
    private AppLogConfig(Builder builder) {
        this.versionName = builder.versionName;
        this.channel = builder.channel;
        this.abVersion = builder.abVersion;
        this.tags = builder.tags;
        this.userId = builder.userId;
        this.domain = builder.domain;
        this.appName = builder.appName;
        this.url = builder.url;
        this.appId = builder.appId;
        this.deviceId = builder.deviceId;
        this.region = builder.region;
    }

    /**
     * Returns exactly what ConfigPresets.get yields for the given int, including whatever it does
     * for values it does not recognise.
     */
    public static AppLogConfig create(int value) {
        return ConfigPresets.get(value);
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this config.
     */
    public String[] getTags() {
        return tags;
    }

    public String getRegion() {
        return region;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDomain() {
        return domain;
    }

    public String getUserId() {
        return userId;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Has setters for nine of the eleven fields. url and region have no setter, so they can be set
     * only by assigning the builder's public fields before build.
     */
    public static class Builder {
        public String versionName;
        public String channel;
        public String abVersion;
        public String[] tags;
        public String userId;
        public String domain;
        public String appName;
        public String url;
        public String appId;
        public String deviceId;
        public String region;

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAbVersion(String abVersion) {
            this.abVersion = abVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values. Later setter calls
         * leave configs that were already built unchanged, except through the tags array they
         * share.
         */
        public AppLogConfig build() {
            return new AppLogConfig(this);
        }
    }
}
