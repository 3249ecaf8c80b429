/*
 * Connects MedicalInsuranceDrugListActivity to its layout. The two-argument constructor finds each
 * view under source, assigns it to the activity's public field, and attaches debounced click
 * listeners to nextIV, topTipsLinkTV, recipeBgTV and backRL, and to searchDragLL if it exists. The
 * clickable views are kept in private fields so unbind can detach their listeners. unbind clears
 * every field it set and can run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MedicalInsuranceDrugListActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which uses that to detect a second call.
   */
  private MedicalInsuranceDrugListActivity target;

  private View viewNextIV;

  private View viewTopTipsLinkTV;

  private View viewRecipeBgTV;

  private View viewBackRL;

  private View viewSearchDragLL;

  /**
   * Binds against the window's decor view, so the lookup covers the whole content of the activity.
   */
  @UiThread
  public MedicalInsuranceDrugListActivity_ViewBinding(MedicalInsuranceDrugListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalInsuranceDrugListActivity_ViewBinding(final MedicalInsuranceDrugListActivity target,
      View source) {
    this.target = target;

    View view;
    // titleTV and backRL take their ids from other resource classes than the rest. The id must
    // match the one in the activity's @BindView.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // Required lookups throw if the view is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV' and method 'alertTips'");
    target.nextIV = Utils.castView(view, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
    viewNextIV = view;
    // DebouncingOnClickListener drops clicks that come right after an earlier one, so a fast
    // double tap calls alertTips only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertTips();
      }
    });
    target.topTipsCL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.topTipsCL, "field 'topTipsCL'");
    target.topTipsContentTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.topTipsContentTV, "field 'topTipsContentTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.topTipsLinkTV, "field 'topTipsLinkTV' and method 'onTopTipsLinkClick'");
    target.topTipsLinkTV = Utils.castView(view, cn.ralvonia.hospital.R.id.topTipsLinkTV, "field 'topTipsLinkTV'", TextView.class);
    viewTopTipsLinkTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopTipsLinkClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.recipeBgTV, "field 'recipeBgTV' and method 'startPrescription'");
    target.recipeBgTV = Utils.castView(view, cn.ralvonia.hospital.R.id.recipeBgTV, "field 'recipeBgTV'", TextView.class);
    viewRecipeBgTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPrescription();
      }
    });
    target.numTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.numTV, "field 'numTV'", TextView.class);
    target.customPBV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.customPBV, "field 'customPBV'", ProgressBarView.class);
    // backRL has no field in the activity, so it is only found and given a listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // searchDragLL is optional, so plain findViewById is used and a missing view is skipped
    // without error.
    view = source.findViewById(cn.ralvonia.hospital.R.id.searchDragLL);
    if (view != null) {
      viewSearchDragLL = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startMedicalInsuranceSearch();
        }
      });
    }
  }

  /**
   * Throws IllegalStateException when called a second time. Otherwise it nulls the activity's view
   * fields and removes the listeners this binding attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    MedicalInsuranceDrugListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextIV = null;
    target.topTipsCL = null;
    target.topTipsContentTV = null;
    target.topTipsLinkTV = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.recipeBgTV = null;
    target.numTV = null;
    target.customPBV = null;

    viewNextIV.setOnClickListener(null);
    viewNextIV = null;
    viewTopTipsLinkTV.setOnClickListener(null);
    viewTopTipsLinkTV = null;
    viewRecipeBgTV.setOnClickListener(null);
    viewRecipeBgTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    // Null when searchDragLL was absent at bind time, so that listener is removed only if it was
    // set.
    if (viewSearchDragLL != null) {
      viewSearchDragLL.setOnClickListener(null);
      viewSearchDragLL = null;
    }
  }
}
