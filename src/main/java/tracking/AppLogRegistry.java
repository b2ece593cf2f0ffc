/*
 * Hands out one shared AppLog per appId: computeIfAbsent builds an AppLogInstance from the id on
 * first request, and later calls return it.
 */
package tracking;

import applog.api.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One AppLog per appId, created on first use. */
public final class AppLogRegistry {
    private static final Map<String, AppLog> INSTANCES = new ConcurrentHashMap<>();

    private AppLogRegistry() {
    }

    public static AppLog get(String appId) {
        return INSTANCES.computeIfAbsent(appId, AppLogInstance::new);
    }
}
