/*
 * Looks up an AppLog by app id in AppLogRegistry, returning null for an empty app id.
 */
package applog.api;

import tracking.AppLogRegistry;
import tracking.Utils;

public abstract class AppLogFactory {
    public static AppLog getAppLog(String appId) {
        if (Utils.Text.isEmpty(appId)) {
            return null;
        }
        return AppLogRegistry.get(appId);
    }
}
