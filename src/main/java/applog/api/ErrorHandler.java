package applog.api;

/** Hears failures of uploads and requests. */
public interface ErrorHandler {
    void onError(String message, Throwable error);
}
