/*
 * Connects AuthResultActivity's eight view fields and its onClick handler to the activity's views,
 * and clears them again in unbind. Four views get click listeners that all forward to
 * target.onClick. Three of them (authBackBT, reAuthBT, authDoneBT) are also fields on the
 * activity, while backRL is bound only for clicks. Each clickable view is also kept in a field of
 * its own, because unbind clears the target's fields first and must still reach the views to
 * remove their listeners. The constructors must run on the UI thread after the layout is inflated.
 * unbind may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.ui.widget.AutoShadeButton;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthResultActivity_ViewBinding implements Unbinder {

    private AuthResultActivity target;

    /**
     * These view references outlive the target fields cleared in unbind, so the listeners can
     * still be detached.
     */
    private View authBackBTView;
    private View reAuthBTView;
    private View authDoneBTView;
    private View backRLView;

    @UiThread
    public AuthResultActivity_ViewBinding(AuthResultActivity target) {
        // The decor view is the root for all lookups, including titleTV and backRL, which come
        // from other modules' resources.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthResultActivity_ViewBinding(final AuthResultActivity target, View source) {
        this.target = target;

        // The unqualified R is com.ralvonia.x5.R from the imports, while the verification views
        // use the hospital module's R.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
                TextView.class);
        target.authStatusIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authStatusIV,
                "field 'authStatusIV'", ImageView.class);
        target.authTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authTitleTV,
                "field 'authTitleTV'", TextView.class);
        target.authContentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authContentTV,
                "field 'authContentTV'", TextView.class);
        // A single lookup serves both the field and the listener. castView then checks the view is
        // an AutoShadeButton and throws with the given description if not.
        View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.authBackBT,
                "field 'authBackBT' and method 'onClick'");
        target.authBackBT = Utils.castView(view, cn.ralvonia.hospital.R.id.authBackBT, "field 'authBackBT'",
                AutoShadeButton.class);
        authBackBTView = view;
        // Debouncing drops repeat taps while a click is being handled, so a quick double tap does
        // not post two AuthEvents.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.reAuthBT, "field 'reAuthBT' and method 'onClick'");
        target.reAuthBT = Utils.castView(view, cn.ralvonia.hospital.R.id.reAuthBT, "field 'reAuthBT'",
                AutoShadeButton.class);
        reAuthBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // errorBtnLL has no listener, so only its field is set. showAuthResult toggles its
        // visibility.
        target.errorBtnLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.errorBtnLL,
                "field 'errorBtnLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.authDoneBT,
                "field 'authDoneBT' and method 'onClick'");
        target.authDoneBT = Utils.castView(view, cn.ralvonia.hospital.R.id.authDoneBT, "field 'authDoneBT'",
                AutoShadeButton.class);
        authDoneBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view comes from the live module's resources and only gets a listener, with no
        // target field.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthResultActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eight fields are cleared, so any view access on the activity after unbind fails with
        // a NullPointerException.
        target.titleTV = null;
        target.authStatusIV = null;
        target.authTitleTV = null;
        target.authContentTV = null;
        target.authBackBT = null;
        target.reAuthBT = null;
        target.errorBtnLL = null;
        target.authDoneBT = null;

        // Each listener is removed before its reference is dropped, which breaks the view's link
        // back to the activity.
        authBackBTView.setOnClickListener(null);
        authBackBTView = null;
        reAuthBTView.setOnClickListener(null);
        reAuthBTView = null;
        authDoneBTView.setOnClickListener(null);
        authDoneBTView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
