/*
 * Connects NoticeView's fields and click handlers to the views of its inflated layout.
 * ButterKnife.bind finds this class by name and calls the two-argument constructor. Every view is
 * required, so a missing id fails when binding happens rather than on later use. unbind reverses
 * all of this and may run only once per binding.
 */
package cn.ralvonia.hospital.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class NoticeView_ViewBinding implements Unbinder {
    private NoticeView target;

    private View btnCommitView;
    private View rootView;

    @UiThread
    public NoticeView_ViewBinding(NoticeView target) {
        // The target itself serves as the root to search for views.
        this(target, target);
    }

    @UiThread
    public NoticeView_ViewBinding(final NoticeView target, View source) {
        this.target = target;

        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'",
                TextView.class);
        target.tvNoticeTip = Utils.findRequiredViewAsType(source, R.id.tv_notice_tip, "field 'tvNoticeTip'",
                TextView.class);
        View view;
        // btn_commit is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onBtnCommitClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        btnCommitView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls onBtnCommitClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnCommitClicked();
            }
        });
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.root, "method 'onRootClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRootClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeView target = this.target;
        // A second call finds target already null and throws, so each binding is cleared exactly
        // once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNotice = null;
        target.tvNoticeTip = null;
        target.btnCommit = null;
        target.llContent = null;

        // Removing the listeners drops the anonymous listeners' references to the old target.
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
