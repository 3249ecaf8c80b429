/*
 * Connects an account screen's layout to its activity: it looks up each required view by id,
 * stores it in the activity's fields, and sends every click of interest to the activity's single
 * onClick(View) method. The constructor does all binding at once, keeping the clickable views in
 * its own fields so that unbind() can later detach their listeners. Ids come from three R classes:
 * this app's, com.ralvonia.x5 and com.ralvonia.live. A binding is used once: construct it after
 * the layout is set, then call unbind() at most once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountActivity_ViewBinding implements Unbinder {

  /**
   * Activity whose fields receive the views; set to null by unbind(), which is how a second
   * unbind() is detected.
   */
  private AccountActivity target;

  /**
   * Each of these View fields keeps a view that got a click listener, so unbind() can remove that
   * listener later. Nine of them back no activity field at all.
   */
  private View nextTVView;
  private View accountTitleView;
  private View toBeCreditedLayout;
  private View idCardLayout;
  private View licenseCardLayout;
  private View qualificationCardLayout;
  private View withdrawalsView;
  private View obtainDetailsView;
  private View exchangeDetailsView;
  private View backView;
  private View withdrawAccountView;
  private View toBeCreditedDetailsView;
  private View gotoWithdrawView;
  private View withdrawableLayout;
  private View beCreditedLayout;

  /**
   * Binds against the window's decor view, so it must run after the activity has set its content
   * view, or the required lookups fail.
   */
  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // Temporary reused for each clickable view: it is looked up once, cast into the activity field
    // where there is one, kept in a binding field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV' and method 'onClick'");
    target.nextTV = Utils.castView(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    nextTVView = view;
    // The debouncing listener drops rapid repeat clicks before delegating. The anonymous class
    // captures the final target parameter, not this.target, so it still refers to the activity
    // even after unbind() nulls the field. That is why unbind() removes each listener explicitly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fifteen clickable views call the same onClick, so the activity must tell them apart
        // by the clicked view's id.
        target.onClick(v);
      }
    });
    // These three text views and the views after them are bound with no listener; only the "and
    // method 'onClick'" lookups and the "method 'onClick'" lookups get one.
    target.sumTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sumTV, "field 'sumTV'", TextView.class);
    target.waitRecorded =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_wait_recorded, "field 'waitRecorded'", TextView.class);
    target.withdrawalAmount =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_withdrawal_amount, "field 'withdrawalAmount'",
            TextView.class);
    // findRequiredView with no type argument returns a plain View, so the activity field only
    // needs to be declared as View here.
    target.titleDividerView =
        Utils.findRequiredView(source, com.ralvonia.live.R.id.titleDividerView, "field 'titleDividerView'");
    target.firstWithDrawContainer =
        Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.firstWithDrawContainer, "field 'firstWithDrawContainer'");
    target.firstWithDrawTip =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.firstWithDrawTip, "field 'firstWithDrawTip'", TextView.class);
    target.improveMessageTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.improveMessageTV, "field 'improveMessageTV'", TextView.class);
    target.improveMessageLL =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.improveMessageLL, "field 'improveMessageLL'",
            LinearLayout.class);
    target.withdrawAccountTipView =
        Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.withdrawAccountTipView, "field 'withdrawAccountTipView'");
    target.withdrawAccountTipTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.withdrawAccountTipTV, "field 'withdrawAccountTipTV'",
            TextView.class);
    // The accountTitleTV view is both exposed to the activity as a TextView and made clickable,
    // like nextTV above.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.accountTitleTV, "field 'accountTitleTV' and method 'onClick'");
    target.accountTitleTV = Utils.castView(view, cn.ralvonia.hospital.R.id.accountTitleTV, "field 'accountTitleTV'",
        TextView.class);
    accountTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.beCreditedTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.beCreditedTV, "field 'beCreditedTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.toBeCreditedLL, "field 'toBeCreditedLL' and method 'onClick'");
    target.toBeCreditedLL =
        Utils.castView(view, cn.ralvonia.hospital.R.id.toBeCreditedLL, "field 'toBeCreditedLL'", LinearLayout.class);
    toBeCreditedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tipsTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsTV, "field 'tipsTV'", TextView.class);
    // Bound as a FrameLayout, so castView throws if the layout declares a different type under
    // tipsFL.
    target.tipsFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tipsFL, "field 'tipsFL'", FrameLayout.class);
    target.idCardTipsView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.idCardTipsView, "field 'idCardTipsView'");
    target.idCardTipsTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.idCardTipsTV, "field 'idCardTipsTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.idCardLL, "field 'idCardLL' and method 'onClick'");
    target.idCardLL = Utils.castView(view, cn.ralvonia.hospital.R.id.idCardLL, "field 'idCardLL'", LinearLayout.class);
    idCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id icCardLineView is used exactly as written, and the activity field has the same name.
    target.icCardLineView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.icCardLineView, "field 'icCardLineView'");
    target.licenseCardTipsView =
        Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.licenseCardTipsView, "field 'licenseCardTipsView'");
    target.licenseCardTipsTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.licenseCardTipsTV, "field 'licenseCardTipsTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.licenseCardLL, "field 'licenseCardLL' and method 'onClick'");
    target.licenseCardLL =
        Utils.castView(view, cn.ralvonia.hospital.R.id.licenseCardLL, "field 'licenseCardLL'", LinearLayout.class);
    licenseCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.licenseCardLineView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.licenseCardLineView,
        "field 'licenseCardLineView'");
    target.qualificationCardTipsView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.qualificationCardTipsView,
        "field 'qualificationCardTipsView'");
    target.qualificationCardTipsTV =
        Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.qualificationCardTipsTV, "field 'qualificationCardTipsTV'",
            TextView.class);
    // The description is split across a concatenation but forms the same single message as the
    // other lookups.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.qualificationCardLL, "field 'qualificationCardLL' and " +
        "method 'onClick'");
    target.qualificationCardLL =
        Utils.castView(view, cn.ralvonia.hospital.R.id.qualificationCardLL, "field 'qualificationCardLL'",
            LinearLayout.class);
    qualificationCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, each lookup is described only as "method 'onClick'": the view gets a listener
    // but is kept only in this binding's own fields, not in the activity.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.withdrawalsCIV, "method 'onClick'");
    withdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.obtainDetailsCIV, "method 'onClick'");
    obtainDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.exchangeDetailsCIV, "method 'onClick'");
    exchangeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // backRL comes from com.ralvonia.live.R rather than this app's R, so that id must exist in the
    // inflated layout under that resource.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.withdrawAccount, "method 'onClick'");
    withdrawAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.toBeCreditedDetailsCIV, "method 'onClick'");
    toBeCreditedDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.gotoWithdrawTV, "method 'onClick'");
    gotoWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.withdrawableLL, "method 'onClick'");
    withdrawableLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.beCreditedLL, "method 'onClick'");
    beCreditedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException("Bindings already
    // cleared.") rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so even if a later step throws, the
    // binding is already marked as unbound.
    this.target = null;

    // Nulls all 28 view fields bound in the constructor, so the activity stops referring to views
    // of the layout after unbind(). Code in the activity that touches these fields afterwards gets
    // null.
    target.titleTV = null;
    target.nextTV = null;
    target.sumTV = null;
    target.waitRecorded = null;
    target.withdrawalAmount = null;
    target.titleDividerView = null;
    target.firstWithDrawContainer = null;
    target.firstWithDrawTip = null;
    target.improveMessageTV = null;
    target.improveMessageLL = null;
    target.withdrawAccountTipView = null;
    target.withdrawAccountTipTV = null;
    target.accountTitleTV = null;
    target.beCreditedTV = null;
    target.toBeCreditedLL = null;
    target.tipsTV = null;
    target.tipsFL = null;
    target.idCardTipsView = null;
    target.idCardTipsTV = null;
    target.idCardLL = null;
    target.icCardLineView = null;
    target.licenseCardTipsView = null;
    target.licenseCardTipsTV = null;
    target.licenseCardLL = null;
    target.licenseCardLineView = null;
    target.qualificationCardTipsView = null;
    target.qualificationCardTipsTV = null;
    target.qualificationCardLL = null;

    // For each of the 15 clickable views, the listener is removed first and then the reference is
    // dropped. The listener holds the activity, so leaving it attached would keep the activity
    // reachable from the view. These calls assume the constructor completed; on a partly built
    // binding they would dereference null.
    nextTVView.setOnClickListener(null);
    nextTVView = null;
    accountTitleView.setOnClickListener(null);
    accountTitleView = null;
    toBeCreditedLayout.setOnClickListener(null);
    toBeCreditedLayout = null;
    idCardLayout.setOnClickListener(null);
    idCardLayout = null;
    licenseCardLayout.setOnClickListener(null);
    licenseCardLayout = null;
    qualificationCardLayout.setOnClickListener(null);
    qualificationCardLayout = null;
    withdrawalsView.setOnClickListener(null);
    withdrawalsView = null;
    obtainDetailsView.setOnClickListener(null);
    obtainDetailsView = null;
    exchangeDetailsView.setOnClickListener(null);
    exchangeDetailsView = null;
    backView.setOnClickListener(null);
    backView = null;
    withdrawAccountView.setOnClickListener(null);
    withdrawAccountView = null;
    toBeCreditedDetailsView.setOnClickListener(null);
    toBeCreditedDetailsView = null;
    gotoWithdrawView.setOnClickListener(null);
    gotoWithdrawView = null;
    withdrawableLayout.setOnClickListener(null);
    withdrawableLayout = null;
    // Last of the fifteen pairs; each field set in the constructor has a matching release here, so
    // adding a clickable view means adding both.
    beCreditedLayout.setOnClickListener(null);
    beCreditedLayout = null;
  }
}
