package cn.ralvonia.hospital.network;

/**
 * Callback for ApiImpl results; tag and action identify which call finished.
 */
public interface ResponseListener {

    void onError(ResponseException error, Object tag, Action action);

    void onSuccess(Object result, Object tag, Action action);
}
