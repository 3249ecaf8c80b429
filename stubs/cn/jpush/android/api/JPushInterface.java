// Stand-in for the JPush Android SDK (cn.jpush.android.api), not served by any registry.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the app asks of JPush. There is no push service behind it: the registration id is
 * empty until a test delivers one with {@link #deliverRegistrationId}.
 */
public class JPushInterface {

    /** Number of init calls. */
    public static volatile int initCount;
    public static volatile boolean debugMode;
    private static volatile boolean stopped;
    private static volatile String registrationId = "";
    /** Every setAlias call, as "sequence|alias", oldest first. */
    public static final List<String> aliases = Collections.synchronizedList(new ArrayList<String>());

    private JPushInterface() {
    }

    public static void init(Context context) {
        initCount++;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Records the alias; no service confirms it. */
    public static void setAlias(Context context, int sequence, String alias) {
        aliases.add(sequence + "|" + alias);
    }

    /** The registration id, or "" while the device has not been registered. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * Registers the device under the given id: getRegistrationID reports it from now on, and the
     * app's receivers get the REGISTRATION broadcast that carries it.
     */
    public static void deliverRegistrationId(Context context, String id) {
        registrationId = id == null ? "" : id;
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Clears all recorded state (for tests). */
    public static void reset() {
        initCount = 0;
        debugMode = false;
        stopped = false;
        registrationId = "";
        aliases.clear();
    }
}
