/*
 * Binds RemarksActivity's title, next label, next button, remarks field and delete icon from a
 * source view into the activity's fields. It also sends clicks on the next button, the delete icon
 * and the back area, plus text changes in the remarks field, to the activity. The constructor does
 * every lookup and listener registration at once. unbind then nulls the activity fields and
 * removes each listener it added, keeping the view references only so it can undo them. The
 * one-argument constructor uses the window's decor view as the lookup root, so it must run after
 * the activity's content view is set.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class RemarksActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private RemarksActivity target;

    /**
     * Kept only so unbind can detach the text watcher from this exact view.
     */
    private View remarksETView;

    /**
     * The same watcher instance is kept because removeTextChangedListener needs the object that
     * was added.
     */
    private TextWatcher remarksTextWatcher;

    private View deleteIVView;

    /**
     * The back area has no activity field; this reference exists only so its click listener can be
     * cleared.
     */
    private View backRLView;

    private View nextRLView;

    @UiThread
    public RemarksActivity_ViewBinding(RemarksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RemarksActivity_ViewBinding(final RemarksActivity target, View source) {
        this.target = target;

        View view;
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // nextRL is fetched as a plain View first so the same object can both be cast into the
        // field and receive the click listener.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.remarksET, "field 'remarksET' and method 'onTextChanged'");
        target.remarksET = Utils.castView(view, cn.ralvonia.hospital.R.id.remarksET, "field 'remarksET'", EditText.class);
        remarksETView = view;
        // Only onTextChanged is forwarded, with the new text; the before and after callbacks are
        // left empty, so the activity sees each change once.
        remarksTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                target.onTextChanged(charSequence, i1, i2, i3);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(remarksTextWatcher);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteIV, "field 'deleteIV' and method 'onClick'");
        target.deleteIV = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteIV, "field 'deleteIV'", ImageView.class);
        deleteIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        RemarksActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.nextRL = null;
        target.remarksET = null;
        target.deleteIV = null;

        // Listeners are detached from the views rather than only dropped here, since each
        // anonymous listener captures target and would keep the activity reachable from the view.
        nextRLView.setOnClickListener(null);
        nextRLView = null;
        ((TextView) remarksETView).removeTextChangedListener(remarksTextWatcher);
        remarksTextWatcher = null;
        remarksETView = null;
        deleteIVView.setOnClickListener(null);
        deleteIVView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
