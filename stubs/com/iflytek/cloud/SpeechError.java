// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), not served by any registry.
package com.iflytek.cloud;

/** An error of a recognizer session: a code and a description. */
public class SpeechError extends Exception {
    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /** The description, followed by the code in parentheses when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? errorDescription + " (" + errorCode + ")" : errorDescription;
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
