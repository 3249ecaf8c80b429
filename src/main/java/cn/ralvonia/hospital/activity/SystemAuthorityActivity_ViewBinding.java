/*
 * Assigns SystemAuthorityActivity's three view fields from views found under the window's decor
 * view or a given root view, and nulls them again on unbind. Each lookup is required, so a missing
 * id fails at bind time with the quoted field name in the message.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class SystemAuthorityActivity_ViewBinding implements Unbinder {
    private SystemAuthorityActivity target;

    @UiThread
    public SystemAuthorityActivity_ViewBinding(SystemAuthorityActivity target) {
        // With no root given, the activity's whole decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemAuthorityActivity_ViewBinding(SystemAuthorityActivity target, View source) {
        this.target = target;

        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.backRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL'");
        target.authorityRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authorityRV, "field 'authorityRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemAuthorityActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTV = null;
        target.backRL = null;
        target.authorityRV = null;
    }
}
