package environment;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The one holder of the app's context, set by the Application at start.
 */
public final class AppEnvironment {
    private static volatile AppEnvironment instance;
    private final Application application;

    private AppEnvironment(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new AppEnvironment(application);
    }

    public static AppEnvironment get() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /**
     * Debug builds are the debuggable ones.
     */
    public boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
