// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), not served by any registry.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A recognizer with no speech engine behind it. It keeps the parameters and calls it is given.
 * startListening reports onBeginOfSpeech and then the error {@link #ERROR_NO_ENGINE}
 * ("您好像没有说话哦", as an engine that heard nothing tells the user), unless a test handed it results
 * with {@link #feedResult}: those are reported instead (onBeginOfSpeech, onEndOfSpeech, then each result).
 * All callbacks arrive on the main thread, after the call that caused them has returned.
 */
public class SpeechRecognizer {

    /** Reported by startListening when no result was fed: there is no engine to recognize speech. */
    public static final int ERROR_NO_ENGINE = 20999;
    /** Reported to InitListener when createRecognizer runs before SpeechUtility.createUtility. */
    public static final int ERROR_NO_UTILITY = 21001;

    /** Every call made on any recognizer, by name (e.g. "startListening", "cancel"), oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final List<RecognizerResult> fedResults = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private volatile boolean listening;
    private volatile boolean destroyed;

    private SpeechRecognizer() {
    }

    /**
     * Creates a recognizer. The listener hears 0 if SpeechUtility was created first, else
     * {@link #ERROR_NO_UTILITY}.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        calls.add("createRecognizer");
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            final int code = SpeechUtility.getUtility() != null ? 0 : ERROR_NO_UTILITY;
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    /**
     * Queues a result for the next startListening (for tests). Results are reported in the order
     * fed; the session ends after the one fed with isLast true.
     */
    public static void feedResult(String resultJson, boolean isLast) {
        synchronized (fedResults) {
            fedResults.add(new FedResult(resultJson, isLast));
        }
    }

    /** Clears the recorded calls and any fed results (for tests). */
    public static void reset() {
        calls.clear();
        synchronized (fedResults) {
            fedResults.clear();
        }
    }

    /** Sets one parameter; the key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        calls.add("setParameter");
        synchronized (parameters) {
            if ("params".equals(key) && value == null) {
                parameters.clear();
            } else {
                parameters.put(key, value);
            }
        }
        return true;
    }

    /** The value last set for key, or null. */
    public String getParameter(String key) {
        synchronized (parameters) {
            return parameters.get(key);
        }
    }

    /** Starts a session and returns 0; the outcome reaches the listener as described above. */
    public int startListening(final RecognizerListener listener) {
        calls.add("startListening");
        cancelPending();
        listening = true;
        final List<RecognizerResult> session = takeSession();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        if (session.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listening = false;
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, "您好像没有说话哦"));
                }
            });
            return 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
            }
        });
        for (final RecognizerResult result : session) {
            final boolean isLast = ((FedResult) result).isLast;
            post(new Runnable() {
                @Override
                public void run() {
                    if (isLast) {
                        listening = false;
                    }
                    listener.onResult(result, isLast);
                }
            });
        }
        return 0;
    }

    /** Ends the input of the session; results already queued are still reported. */
    public void stopListening() {
        calls.add("stopListening");
    }

    /** Ends the session; nothing more is reported for it. */
    public void cancel() {
        calls.add("cancel");
        cancelPending();
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        calls.add("destroy");
        cancelPending();
        listening = false;
        destroyed = true;
        return true;
    }

    /** Whether destroy was called on this recognizer. */
    public boolean isDestroyed() {
        return destroyed;
    }

    private static List<RecognizerResult> takeSession() {
        List<RecognizerResult> session = new ArrayList<>();
        synchronized (fedResults) {
            while (!fedResults.isEmpty()) {
                FedResult result = (FedResult) fedResults.remove(0);
                session.add(result);
                if (result.isLast) {
                    break;
                }
            }
        }
        return session;
    }

    private void post(final Runnable runnable) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.remove(this)) {
                        return;
                    }
                }
                runnable.run();
            }
        };
        synchronized (pending) {
            pending.add(once);
        }
        mainHandler.post(once);
    }

    private void cancelPending() {
        synchronized (pending) {
            for (Runnable runnable : pending) {
                mainHandler.removeCallbacks(runnable);
            }
            pending.clear();
        }
    }

    private static final class FedResult extends RecognizerResult {
        final boolean isLast;

        FedResult(String resultString, boolean isLast) {
            super(resultString);
            this.isLast = isLast;
        }
    }
}
