/*
 * Binds NewArticleActivity's four annotated view fields under a root view and routes clicks on
 * five views to target.handleClick. unbind nulls the fields, detaches every listener and throws if
 * called again.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

/**
 * The clickable views are kept here so that unbind can detach their listeners, because none of the
 * five is a field on the target.
 */
public class NewArticleActivity_ViewBinding implements Unbinder {
    private NewArticleActivity target;

    private View backRLView;
    private View nextRLView;
    private View reprintArticleLLView;
    private View mailboxSubmitLLView;
    private View contactServiceLLView;

    @UiThread
    public NewArticleActivity_ViewBinding(NewArticleActivity target) {
        // Uses the window's decor view as the root, so the layout must already be inflated or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewArticleActivity_ViewBinding(final NewArticleActivity target, View source) {
        this.target = target;

        View view;
        // All four fields are required, and a missing id makes the lookup fail.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
        target.submitMailboxTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.submitMailboxTV, "field 'submitMailboxTV'", TextView.class);
        target.contactServiceTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contactServiceTV, "field 'contactServiceTV'", TextView.class);

        // The five views below are bound for clicks only. Each uses a debouncing listener so that
        // rapid repeat taps are suppressed.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'handleClick'");
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.reprintArticleLL, "method 'handleClick'");
        reprintArticleLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.mailboxSubmitLL, "method 'handleClick'");
        mailboxSubmitLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactServiceLL, "method 'handleClick'");
        contactServiceLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied locally and then nulled, so a second call throws from the null check.
        NewArticleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextIV = null;
        target.submitMailboxTV = null;
        target.contactServiceTV = null;

        // Listeners are removed before the stored views are dropped, so none of the views keeps a
        // listener that references the activity.
        backRLView.setOnClickListener(null);
        backRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
        reprintArticleLLView.setOnClickListener(null);
        reprintArticleLLView = null;
        mailboxSubmitLLView.setOnClickListener(null);
        mailboxSubmitLLView = null;
        contactServiceLLView.setOnClickListener(null);
        contactServiceLLView = null;

    }
}
