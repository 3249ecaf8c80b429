/*
 * Turns push-channel callbacks into calls on PushServiceImpl. Each callback creates a new
 * PushServiceImpl and passes the context from ContextManager, not the context it was given. A
 * bound token becomes a registration. An arriving or clicked notification is copied into a Message
 * tagged with the Target derived from the channel type.
 */
package cn.ralvonia.hospital.push;

import android.content.Context;

import com.norletia.im.push.receiver.PushType;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.library.android.push.Message;
import com.ralvonia.library.android.push.utils.Target;
import com.jk.imlib.receiver.JkPushMessageReceiver;

import org.norletia.common.util.util.ALog;

public class JkPushReceiver extends JkPushMessageReceiver {

    @Override
    public void bindToken(String regId, @PushType String type) {
        ALog.d("JkPushReceiver", regId, type);
        // The registration id is forwarded together with the Target mapped from the channel type,
        // so the service can record which channel produced it.
        new PushServiceImpl().onRegister(ContextManager.getContext(), toPushTarget(type), regId);
    }

    @Override
    public boolean onNotificationMessageArrived(
            Context context,
            String title,
            String message,
            @PushType String type,
            String extra
    ) {
        // The arrival and click handlers build the same Message. They differ only in which
        // PushServiceImpl method receives it.
        Message jkMessage = new Message();
        jkMessage.setTarget(toPushTarget(type));
        jkMessage.setTitle(title);
        jkMessage.setMessage(message);
        jkMessage.setExtra(extra);

        new PushServiceImpl().onCustomMessage(ContextManager.getContext(), jkMessage);
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(
            Context context,
            String title,
            String message,
            @PushType String type,
            String extra
    ) {
        Message jkMessage = new Message();
        jkMessage.setTarget(toPushTarget(type));
        jkMessage.setTitle(title);
        jkMessage.setMessage(message);
        jkMessage.setExtra(extra);

        new PushServiceImpl().onMessageClicked(ContextManager.getContext(), jkMessage);
        return false;
    }

    /**
     * Only the exact string "XIAOMI" maps to Target.MIUI. Any other value, including null, maps to
     * Target.EMUI, since equals on a null argument returns false.
     */
    private Target toPushTarget(@PushType String type) {
        if ("XIAOMI".equals(type)) {
            return Target.MIUI;
        }
        return Target.EMUI;
    }
}
