/*
 * Looks up each view of HomeConversationVH in the inflated row and stores it in the holder's
 * fields; unbind clears them again. Every lookup tolerates a missing id, leaving its field null
 * instead of throwing. titleTV and contentTV are resolved through the com.ralvonia.x5 ids and
 * timeTV through the imshell ids, matching the annotations on the holder.
 */
package cn.ralvonia.hospital.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeConversationVH_ViewBinding implements Unbinder {
    private HomeConversationVH target;

    @UiThread
    public HomeConversationVH_ViewBinding(HomeConversationVH target, View source) {
        this.target = target;

        // Plain findViewById, so conversationLL accepts any View type without a cast check.
        target.conversationLL = source.findViewById(R.id.conversationLL);
        target.portraitUrlIV = Utils.findOptionalViewAsType(source, R.id.portraitUrlIV, "field 'portraitUrlIV'", CircleImageView.class);
        target.unreadNumTV = Utils.findOptionalViewAsType(source, R.id.unreadNumTV, "field 'unreadNumTV'", TextView.class);
        target.titleTV = Utils.findOptionalViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
        target.timeTV = Utils.findOptionalViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", TextView.class);
        target.contentTV = Utils.findOptionalViewAsType(source, com.ralvonia.x5.R.id.contentTV, "field 'contentTV'", TextView.class);
        target.serviceTipTV = Utils.findOptionalViewAsType(source, R.id.serviceTipTV, "field 'serviceTipTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeConversationVH target = this.target;
        // unbind works only once; the first call drops the target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conversationLL = null;
        target.portraitUrlIV = null;
        target.unreadNumTV = null;
        target.titleTV = null;
        target.timeTV = null;
        target.contentTV = null;
        target.serviceTipTV = null;
    }
}
