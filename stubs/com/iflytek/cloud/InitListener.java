// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), not served by any registry.
package com.iflytek.cloud;

/** Told the outcome of creating a recognizer: 0 for success, else an error code. */
public interface InitListener {
    void onInit(int code);
}
