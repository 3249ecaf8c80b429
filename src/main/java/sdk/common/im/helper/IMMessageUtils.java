package sdk.common.im.helper;

import android.text.TextUtils;

import com.app.lib.client.IMUserSession;
import com.ralvonia.imlib.core.message.system.JKIMMessage;

/**
 * Message checks against the signed-in IM user.
 */
public final class IMMessageUtils {

    private IMMessageUtils() {
    }

    /** True when the signed-in user (same id and same user system) sent the message. */
    public static boolean isSelfMessage(JKIMMessage message) {
        if (message == null) {
            return false;
        }
        IMUserSession session = IMUserSession.getInstance();
        return TextUtils.equals(session.getUserId(), message.getSender())
                && message.getSenderSystem() == session.getUserSystem();
    }
}
