package request;

/** Answer to a single request. */
public interface RequestCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
