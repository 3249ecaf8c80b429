/*
 * Connects the annotated fields and the onClick handler of MyPatientFragment to the views of its
 * layout, and undoes that in unbind. The constructor looks up every required view in source, casts
 * it where the field has a narrower type, and stores it on the target. Seven views get a
 * debouncing listener that forwards to target.onClick: three of them are also fields, and four
 * exist only as click sources. Each of those views is kept in its own private field so unbind can
 * remove its listener after nulling the target fields, and unbind may run only once.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.SliderView;

public class MyPatientFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private MyPatientFragment target;

  private View viewMorePatientLL;

  private View viewGroupLL;

  private View viewInvateDoctorBT;

  private View viewSearchPatientET;

  private View viewCancelLL;

  private View viewNextRL;

  private View viewMassMessageLL;

  @UiThread
  public MyPatientFragment_ViewBinding(final MyPatientFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source and names the field in the message; the
    // AsType form also checks the view's class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.backIV = Utils.findRequiredView(source, R.id.backIV, "field 'backIV'");
    target.backTV = Utils.findRequiredViewAsType(source, R.id.backTV, "field 'backTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.numPatientTV = Utils.findRequiredViewAsType(source, R.id.numPatientTV, "field 'numPatientTV'", TextView.class);
    target.sortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sort_recyclerview, "field 'sortRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", SliderView.class);
    target.ivMorePatient = Utils.findRequiredViewAsType(source, R.id.iv_more_patient, "field 'ivMorePatient'", ImageView.class);
    // morePatientLL is a plain View field, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.morePatientLL, "field 'morePatientLL' and method 'onClick'");
    target.morePatientLL = view;
    viewMorePatientLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noData = Utils.findRequiredView(source, R.id.noDataView, "field 'noData'");
    target.hasDataRL = Utils.findRequiredView(source, R.id.hasDataRL, "field 'hasDataRL'");
    target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'", RelativeLayout.class);
    target.groupMassMessageLL = Utils.findRequiredViewAsType(source, R.id.groupMassMessageLL, "field 'groupMassMessageLL'", LinearLayout.class);
    // The search box is both a field and a click source, so it is found once, cast for the field,
    // and given the listener on the same instance.
    view = Utils.findRequiredView(source, R.id.searchPatientET, "field 'searchPatientET' and method 'onClick'");
    target.searchPatientET = Utils.castView(view, R.id.searchPatientET, "field 'searchPatientET'", EditText.class);
    viewSearchPatientET = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelLL, "field 'cancelLL' and method 'onClick'");
    target.cancelLL = Utils.castView(view, R.id.cancelLL, "field 'cancelLL'", LinearLayout.class);
    viewCancelLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // nextRL and the views after it have no field on the target, so the private reference here is
    // the only handle unbind has on them.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    viewNextRL = view;
    // Debouncing drops a second click that arrives before the next frame, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.massMessageLL, "method 'onClick'");
    viewMassMessageLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.groupLL, "method 'onClick'");
    viewGroupLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invateDoctorBT, "method 'onClick'");
    viewInvateDoctorBT = view;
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
    MyPatientFragment target = this.target;
    // A repeat call throws here, so the fields and listeners below are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.backIV = null;
    target.backTV = null;
    target.titleTV = null;
    target.nextTV = null;
    target.numPatientTV = null;
    target.sortRecyclerView = null;
    target.mSideBar = null;
    target.ivMorePatient = null;
    target.morePatientLL = null;
    target.noData = null;
    target.hasDataRL = null;
    target.titlebarRL = null;
    target.groupMassMessageLL = null;
    target.searchPatientET = null;
    target.cancelLL = null;

    // The listeners capture the fragment, so removing them stops these views from keeping it
    // reachable after unbind.
    viewMorePatientLL.setOnClickListener(null);
    viewMorePatientLL = null;
    viewSearchPatientET.setOnClickListener(null);
    viewSearchPatientET = null;
    viewCancelLL.setOnClickListener(null);
    viewCancelLL = null;
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewMassMessageLL.setOnClickListener(null);
    viewMassMessageLL = null;
    viewGroupLL.setOnClickListener(null);
    viewGroupLL = null;
    viewInvateDoctorBT.setOnClickListener(null);
    viewInvateDoctorBT = null;
  }
}
