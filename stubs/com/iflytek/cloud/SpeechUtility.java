// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), not served by any registry.
package com.iflytek.cloud;

import android.content.Context;

/** Records the set-up the app asks for. There is no speech engine behind it. */
public class SpeechUtility {

    private static volatile SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Records the set-up parameters (e.g. "appid=..."); the recognizer reports init against it. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    /** The utility created last, or null before createUtility. */
    public static SpeechUtility getUtility() {
        return utility;
    }

    /** The parameters given to createUtility. */
    public String getParams() {
        return params;
    }

    /** Forgets the utility (for tests). */
    public static synchronized void reset() {
        utility = null;
    }
}
