package common.network.core.api.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient every client layer shares. Each request carries the headers of the signed-in
 * session (the token ...), read from the header source the application sets at start.
 */
public class HttpClientHolder {

    /**
     * Supplies the session headers added to every request; null or empty adds none.
     */
    public interface HeaderSource {
        Map<String, String> getHeaders();
    }

    private static volatile HeaderSource headerSource;
    private static volatile OkHttpClient client;

    public static void setHeaderSource(HeaderSource source) {
        headerSource = source;
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new SessionHeaderInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    static class SessionHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HeaderSource source = headerSource;
            Map<String, String> headers = source == null ? null : source.getHeaders();
            if (headers == null || headers.isEmpty()) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // a header the call sets itself (e.g. @Header("token")) wins over the session's
                if (header.getKey() != null && header.getValue() != null && request.header(header.getKey()) == null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
