/*
 * Looks up the views of the billing details screen and stores them in the fields of a
 * BillingDetailsActivity, then wires the back area to its backOnclick handler. The constructor
 * does all the binding at once, and unbind() reverses it by nulling every field and removing the
 * click listener. The two must be paired: one bind, then at most one unbind, since a second unbind
 * throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the activity can release its view references through a
 * single unbind() call.
 */
public class BillingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private BillingDetailsActivity target;

  /**
   * Kept only so unbind() can detach the click listener from the same view that received it.
   */
  private View viewBackRL;

  @UiThread
  public BillingDetailsActivity_ViewBinding(BillingDetailsActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingDetailsActivity_ViewBinding(final BillingDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error message.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.accountIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountIV, "field 'accountIV'", ImageView.class);
    target.accountTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountTV, "field 'accountTV'", TextView.class);
    target.withdrawMoneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawMoneyTV, "field 'withdrawMoneyTV'", TextView.class);
    target.withdrawLogoIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawLogoIV, "field 'withdrawLogoIV'", ImageView.class);
    target.withdrawStatusTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawStatusTV, "field 'withdrawStatusTV'", TextView.class);
    target.failureTimeLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureTimeLL, "field 'failureTimeLL'", LinearLayout.class);
    target.failureReasonLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureReasonLL, "field 'failureReasonLL'", LinearLayout.class);
    // Ids here come from several R classes, but every lookup still searches only the one source
    // view tree.
    target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'", TextView.class);
    target.failureTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureTimeTV, "field 'failureTimeTV'", TextView.class);
    target.failureReasonTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureReasonTitleTV, "field 'failureReasonTitleTV'", TextView.class);
    target.failureReasonTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureReasonTV, "field 'failureReasonTV'", TextView.class);
    target.applyTimeTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.applyTimeTV, "field 'applyTimeTV'", TextView.class);
    target.makingMoneyLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.makingMoneyLL, "field 'makingMoneyLL'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view class with this id is accepted; the
    // same holds for deductMoneyLL and arrivalMoneyLL.
    target.dashedLineTV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.dashedLineTV, "field 'dashedLineTV'");
    target.makingMoneyDesTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.makingMoneyDesTV, "field 'makingMoneyDesTV'", TextView.class);
    target.auditStatusLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auditStatusLL, "field 'auditStatusLL'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.underReviewTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.underReviewTV, "field 'underReviewTV'", TextView.class);
    target.deductMoneyLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deductMoneyLL, "field 'deductMoneyLL'");
    target.arrivalMoneyLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.arrivalMoneyLL, "field 'arrivalMoneyLL'");
    target.arrivalMoneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.arrivalMoneyTV, "field 'arrivalMoneyTV'", TextView.class);
    target.deductMoneyReasonTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.deductMoneyReasonTV, "field 'deductMoneyReasonTV'", TextView.class);
    target.deductMoneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.deductMoneyTV, "field 'deductMoneyTV'", TextView.class);
    // The description names the handler method rather than a field, because this view is kept only
    // for its click listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'backOnclick'");
    viewBackRL = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so backOnclick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnclick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BillingDetailsActivity target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, this binding already
    // counts as unbound.
    this.target = null;

    target.titleTV = null;
    target.accountIV = null;
    target.accountTV = null;
    target.withdrawMoneyTV = null;
    target.withdrawLogoIV = null;
    target.withdrawStatusTV = null;
    target.failureTimeLL = null;
    target.failureReasonLL = null;
    target.timeTV = null;
    target.failureTimeTV = null;
    target.failureReasonTitleTV = null;
    target.failureReasonTV = null;
    target.applyTimeTV = null;
    target.makingMoneyLL = null;
    target.dashedLineTV = null;
    target.makingMoneyDesTV = null;
    target.auditStatusLL = null;
    target.rootView = null;
    target.underReviewTV = null;
    target.deductMoneyLL = null;
    target.arrivalMoneyLL = null;
    target.arrivalMoneyTV = null;
    target.deductMoneyReasonTV = null;
    target.deductMoneyTV = null;

    // Removing the listener drops the anonymous class that holds target, so the back view no
    // longer keeps the activity reachable.
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
