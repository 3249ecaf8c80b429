/*
 * Binds PersonalAvatarActivity's view fields from a source view, the window's decor view by
 * default, and wires its click handlers. The submit bar, close-tip button and back button go to
 * onViewClicked, the avatar to onAvatarIVClicked and the remove icon to onRemoveAvatarClicked.
 * Views that carry a handler are kept in their own fields so unbind can remove the listeners after
 * clearing the activity's references. unbind may run once; a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.live.R;
import com.ralvonia.ui.widget.CircleImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalAvatarActivity_ViewBinding implements Unbinder {
    private PersonalAvatarActivity target;

    private View viewNextRL;
    private View viewAvatarIV;
    private View viewRemoveAvatar;
    private View viewCloseTipBtn;
    private View viewBackRL;

    @UiThread
    public PersonalAvatarActivity_ViewBinding(PersonalAvatarActivity target) {
        // Uses the whole window as the search root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalAvatarActivity_ViewBinding(final PersonalAvatarActivity target, View source) {
        this.target = target;

        View view;
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        // Views with both a field and a handler are found once, then cast to the field type, and
        // the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onViewClicked'");
        target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        viewNextRL = view;
        // Debouncing listeners suppress rapid repeat clicks, so a quick double tap is handled as
        // one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'",
                TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.avatarIV,
                "field 'avatarIV' and method 'onAvatarIVClicked'");
        target.avatarIV = Utils.castView(view, cn.ralvonia.hospital.R.id.avatarIV, "field 'avatarIV'",
                CircleImageView.class);
        viewAvatarIV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onAvatarIVClicked();
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.remove_avatar,
                "field 'removeAvatar' and method 'onRemoveAvatarClicked'");
        target.removeAvatar = Utils.castView(view, cn.ralvonia.hospital.R.id.remove_avatar, "field 'removeAvatar'",
                ImageView.class);
        viewRemoveAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onRemoveAvatarClicked();
            }
        });
        target.tipCheckingTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipCheckingTV,
                "field 'tipCheckingTV'", TextView.class);
        target.tipCheckNoPassTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipCheckNoPassTV,
                "field 'tipCheckNoPassTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.closeTipBtn,
                "field 'closeTipBtn' and method 'onViewClicked'");
        // closeTipBtn is kept as a plain View, so no cast is needed.
        target.closeTipBtn = view;
        viewCloseTipBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button has no field on the activity; only this binding holds it, for removing
        // its listener later.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClicked'");
        viewBackRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAvatarActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, calls into the activity that touch these views would hit null fields.
        target.nextTV = null;
        target.nextRL = null;
        target.titleTV = null;
        target.avatarIV = null;
        target.removeAvatar = null;
        target.tipCheckingTV = null;
        target.tipCheckNoPassTV = null;
        target.closeTipBtn = null;

        // Each listener is detached before the saved view is dropped, so the views no longer call
        // back into the activity.
        viewNextRL.setOnClickListener(null);
        viewNextRL = null;
        viewAvatarIV.setOnClickListener(null);
        viewAvatarIV = null;
        viewRemoveAvatar.setOnClickListener(null);
        viewRemoveAvatar = null;
        viewCloseTipBtn.setOnClickListener(null);
        viewCloseTipBtn = null;
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
    }
}
