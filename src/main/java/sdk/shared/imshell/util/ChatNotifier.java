package sdk.shared.imshell.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import lib.base.core.context.AppContextHolder;

/**
 * Draws the doctor's attention to the chat while the app is in the background: the default
 * notification sound and a short vibration.
 */
public final class ChatNotifier {

    private static final long VIBRATE_MILLIS = 300;

    private ChatNotifier() {
    }

    public static void alert() {
        Context context = AppContextHolder.get();
        if (context == null) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
