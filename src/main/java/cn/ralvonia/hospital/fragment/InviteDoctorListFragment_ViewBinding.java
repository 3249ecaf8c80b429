/*
 * Wires InviteDoctorListFragment's fields and click handlers to the views of its inflated layout
 * and detaches them on unbind. Every lookup throws when its id is missing or names a view of
 * another type, so the fragment's layout has to contain all of them.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds five views and two click handlers. In this file R is com.ralvonia.x5.R, so the other ids are
 * written with full package names. Each id must match the fragment's annotations.
 */
public class InviteDoctorListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value means the bindings are already cleared.
   */
  private InviteDoctorListFragment target;

  /**
   * Kept so unbind can take its listener off again; inviteDoctorView below is kept for the same
   * reason.
   */
  private View backView;

  private View inviteDoctorView;

  @UiThread
  public InviteDoctorListFragment_ViewBinding(final InviteDoctorListFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyLL, "field 'emptyLL'", LinearLayout.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyTv, "field 'emptyTv'", TextView.class);
    // Back taps run onBackClicked; the debouncing listener ignores a tap that arrives before the
    // previous one has been handled.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // This id comes from the hospital R class, matching the fragment's
    // @OnClick(R.id.invateDoctorBT).
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.invateDoctorBT, "method 'invateDoctor'");
    inviteDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invateDoctor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDoctorListFragment target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.recycler = null;
    target.refreshLayout = null;
    target.emptyLL = null;
    target.emptyTv = null;

    // Removing the listeners stops these views from pointing at the fragment after unbind.
    backView.setOnClickListener(null);
    backView = null;
    inviteDoctorView.setOnClickListener(null);
    inviteDoctorView = null;
  }
}
