/*
 * Looks up the views of an AuthorityDetailActivity by resource id, stores six of them into its
 * fields, and sends clicks on four views (the back row, the safety row, the privacy row and the
 * settings text) to its onViewClick method. The constructor must run after the activity's layout
 * is in place, because each lookup is required and fails when its view is missing. unbind undoes
 * this work: it nulls the activity fields, removes every click listener and drops its own
 * references, and it may be called only once.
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

import cn.ralvonia.hospital.R;

public class AuthorityDetailActivity_ViewBinding implements Unbinder {
  private AuthorityDetailActivity target;

  private View backRLView;
  private View ensureSafetyLLView;
  private View privacyPolicyLLView;
  private View gotoSettingTVView;

  @UiThread
  public AuthorityDetailActivity_ViewBinding(AuthorityDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorityDetailActivity_ViewBinding(final AuthorityDetailActivity target, View source) {
    this.target = target;

    View view;
    target.safetyArrowIV = Utils.findRequiredViewAsType(source, R.id.safetyArrowIV, "field 'safetyArrowIV'", ImageView.class);
    target.ensureSafetyTV = Utils.findRequiredViewAsType(source, R.id.ensureSafetyTV, "field 'ensureSafetyTV'", TextView.class);
    target.logoIV = Utils.findRequiredViewAsType(source, R.id.logoIV, "field 'logoIV'", ImageView.class);
    target.whyGetInfoTV = Utils.findRequiredViewAsType(source, R.id.whyGetInfoTV, "field 'whyGetInfoTV'", TextView.class);
    target.whyGetInfoDesTV = Utils.findRequiredViewAsType(source, R.id.whyGetInfoDesTV, "field 'whyGetInfoDesTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // The back row is stored in the activity field and also kept in backRLView, so unbind can
    // later remove its listener; the other three clickable views are kept only in this class.
    view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onViewClick'");
    target.backRL = view;
    backRLView = view;
    // Each of the four listeners passes the clicked view to the same onViewClick, so that method
    // must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ensureSafetyLL, "method 'onViewClick'");
    ensureSafetyLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyLL, "method 'onViewClick'");
    privacyPolicyLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gotoSettingTV, "method 'onViewClick'");
    gotoSettingTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorityDetailActivity target = this.target;
    // Clearing target first makes a second call fail with this exception instead of touching
    // fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.safetyArrowIV = null;
    target.ensureSafetyTV = null;
    target.logoIV = null;
    target.whyGetInfoTV = null;
    target.whyGetInfoDesTV = null;
    target.titleTV = null;
    target.backRL = null;

    backRLView.setOnClickListener(null);
    backRLView = null;
    ensureSafetyLLView.setOnClickListener(null);
    ensureSafetyLLView = null;
    privacyPolicyLLView.setOnClickListener(null);
    privacyPolicyLLView = null;
    gotoSettingTVView.setOnClickListener(null);
    gotoSettingTVView = null;
  }
}
