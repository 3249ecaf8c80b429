// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss;

/** The outcome of a room request. */
public interface CallBack<T> {
    void onSuccess(T result);

    void onError(int errorCode, String msg);
}
