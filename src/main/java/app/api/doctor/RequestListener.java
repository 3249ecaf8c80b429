package app.api.doctor;

/**
 * Receives each request's outcome together with the request tag and endpoint that were passed to
 * the callback.
 */
public interface RequestListener {

    /**
     * 错误回调
     */
    void onError(ApiException error, Object tag, ApiEndpoint action);

    /**
     * 正常回调
     */
    void onSuccess(Object data, Object tag, ApiEndpoint action);

}
