package presets;

import applog.api.AppLogConfig;

/** Fixed configs by code; the report URL comes from the "applog.report.url" setting. */
public final class ConfigPresets {
    public static final int CHINA = 1;
    public static final int SINGAPORE = 2;
    public static final int US_EAST = 3;

    private ConfigPresets() {
    }

    /** Returns a new config for a known code, else null. */
    public static AppLogConfig get(int code) {
        String region = switch (code) {
            case CHINA -> "cn";
            case SINGAPORE -> "sg";
            case US_EAST -> "va";
            default -> null;
        };
        if (region == null) {
            return null;
        }
        AppLogConfig.Builder builder = new AppLogConfig.Builder();
        builder.region = region;
        builder.url = System.getProperty("applog.report.url", "http://localhost/applog/");
        return builder.build();
    }
}
