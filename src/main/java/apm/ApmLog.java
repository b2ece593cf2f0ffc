package apm;

import android.util.Log;

public final class ApmLog {
    public static void logError(Throwable throwable) {
        Log.e("ApmLog", "error", throwable);
    }
}
