/*
 * Finds the views that PrescriptionFlowActivity declares, assigns them to its fields, and routes
 * clicks on the transfer-out view and the agree button to transOut and agree. The parent binding
 * is built first, so the inherited send-screen fields are bound before these. Every lookup is
 * required, so the layout must contain each view. unbind undoes the work in reverse and then lets
 * the parent unbind.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.CountdownTextView;

public class PrescriptionFlowActivity_ViewBinding extends PrescriptionSendActivity_ViewBinding {
  private PrescriptionFlowActivity target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View transOutView;

  private View agreeView;

  @UiThread
  public PrescriptionFlowActivity_ViewBinding(PrescriptionFlowActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionFlowActivity_ViewBinding(PrescriptionFlowActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.prescriptionDetailBottomContainer = Utils.findRequiredView(source, R.id.prescriptionDetailBottomContainer, "field 'prescriptionDetailBottomContainer'");
    target.prescriptionImgContainer = Utils.findRequiredView(source, R.id.prescriptionImgContainer, "field 'prescriptionImgContainer'");
    target.prescriptionImgTV = Utils.findRequiredView(source, R.id.prescriptionImgTV, "field 'prescriptionImgTV'");
    target.prescriptionImgRV = Utils.findRequiredViewAsType(source, R.id.prescriptionImgRV, "field 'prescriptionImgRV'", RecyclerView.class);
    target.prescriptionFlowBtnContainer = Utils.findRequiredView(source, R.id.prescriptionFlowBtnContainer, "field 'prescriptionFlowBtnContainer'");
    // One view serves as both the countdown field and the transOut click target, so it is looked
    // up once and then cast to CountdownTextView.
    view = Utils.findRequiredView(source, R.id.prescriptionFlowOutTV, "field 'prescriptionFlowOutTV' and method 'transOut'");
    target.prescriptionFlowOutTV = Utils.castView(view, R.id.prescriptionFlowOutTV, "field 'prescriptionFlowOutTV'", CountdownTextView.class);
    transOutView = view;
    // Debounced listeners drop repeated clicks that arrive together, so one tap calls transOut or
    // agree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescriptionFlowAgreeBTN, "field 'prescriptionFlowAgreeBTN' and method 'agree'");
    target.prescriptionFlowAgreeBTN = Utils.castView(view, R.id.prescriptionFlowAgreeBTN, "field 'prescriptionFlowAgreeBTN'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionFlowActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prescriptionDetailBottomContainer = null;
    target.prescriptionImgContainer = null;
    target.prescriptionImgTV = null;
    target.prescriptionImgRV = null;
    target.prescriptionFlowBtnContainer = null;
    target.prescriptionFlowOutTV = null;
    target.prescriptionFlowAgreeBTN = null;

    // Listeners are removed before the view references are dropped, and then the parent clears its
    // own bindings.
    transOutView.setOnClickListener(null);
    transOutView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;

    super.unbind();
  }
}
