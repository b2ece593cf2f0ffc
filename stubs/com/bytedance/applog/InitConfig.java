// Stand-in for the outside tracking SDK's type; only the members this project calls.
package com.bytedance.applog;

/** Start-up settings of a tracking instance. */
public class InitConfig {
    private final String channel;
    private String version;
    private String reportUrl;

    public InitConfig(String aid, String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
