/*
 * Wires the views of a patient list layout into a MyPatientDBFragment and later releases them. The
 * constructor looks up each required id inside source, casts it to the field's type and stores it
 * on the target. The next text and the invite button also get debouncing click listeners that
 * forward to target.onClick. Those two views are kept in private fields so unbind can detach their
 * listeners after it clears every target field, and unbind may run at most once per binding.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.view.SliderView;

import com.ralvonia.x5.R;

public class MyPatientDBFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyPatientDBFragment target;

  /**
   * Held only so unbind can remove the click listener attached to it in the constructor.
   */
  private View viewNextTV;

  private View viewInvateDoctorBT;

  @UiThread
  public MyPatientDBFragment_ViewBinding(final MyPatientDBFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // The view is fetched untyped first because the same instance is both cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV' and method 'onClick'");
    target.nextTV = Utils.castView(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    viewNextTV = view;
    // The debouncing listener drops a click that follows another one before the next frame, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sortRecyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sort_recyclerview, "field 'sortRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sideBar, "field 'mSideBar'", SliderView.class);
    target.noData = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.noDataView, "field 'noData'");
    target.noDataViewDivider = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.noDataViewDivider, "field 'noDataViewDivider'");
    target.noDataTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.noDataTV, "field 'noDataTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.invateDoctorBT, "field 'invateDoctorBT' and method 'onClick'");
    target.invateDoctorBT = Utils.castView(view, cn.ralvonia.hospital.R.id.invateDoctorBT, "field 'invateDoctorBT'", Button.class);
    viewInvateDoctorBT = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hasDataRL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.hasDataRL, "field 'hasDataRL'");
    target.searchPatientET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.searchPatientET, "field 'searchPatientET'", EditText.class);
    target.cancelLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.cancelLL, "field 'cancelLL'", LinearLayout.class);
    target.searchLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.searchLL, "field 'searchLL'", LinearLayout.class);
    target.headLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.headLL, "field 'headLL'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.root, "field 'root'", LinearLayout.class);
    target.searchIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.searchIV, "field 'searchIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPatientDBFragment target = this.target;
    // A second call finds target already null and throws here, so the fields and listeners below
    // are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.sortRecyclerView = null;
    target.mSideBar = null;
    target.noData = null;
    target.noDataViewDivider = null;
    target.noDataTV = null;
    target.invateDoctorBT = null;
    target.hasDataRL = null;
    target.searchPatientET = null;
    target.cancelLL = null;
    target.searchLL = null;
    target.headLL = null;
    target.root = null;
    target.searchIV = null;

    // The anonymous listener captures the fragment, so removing it stops the view from keeping the
    // fragment reachable after unbind.
    viewNextTV.setOnClickListener(null);
    viewNextTV = null;
    viewInvateDoctorBT.setOnClickListener(null);
    viewInvateDoctorBT = null;
  }
}
