// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), not served by any registry.
package com.iflytek.cloud;

/** One recognition result, as the text (JSON or plain) the engine returned. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
