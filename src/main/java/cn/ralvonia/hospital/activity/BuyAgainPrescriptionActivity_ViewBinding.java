/*
 * Attaches debounced click listeners to six views of a BuyAgainPrescriptionActivity, and every
 * click calls the activity's single onViewClick. It extends the PrescriptionSendActivity binding,
 * so the parent's views are bound before these six and unbound after them. No activity fields are
 * set here; the View fields only keep the clicked views so unbind can detach their listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;

import com.ralvonia.live.R;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuyAgainPrescriptionActivity_ViewBinding extends PrescriptionSendActivity_ViewBinding {
  /**
   * A non-null target means the bindings are live; unbind sets it to null so that a second call
   * fails.
   */
  private BuyAgainPrescriptionActivity target;

  private View nextRLView;

  private View contactPatientView;

  private View agreeView;

  private View refuseView;

  private View closeYellowTipsView;

  private View originPrescriptionView;

  @UiThread
  public BuyAgainPrescriptionActivity_ViewBinding(BuyAgainPrescriptionActivity target) {
    // Looks ids up under the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyAgainPrescriptionActivity_ViewBinding(final BuyAgainPrescriptionActivity target,
      View source) {
    // The parent binding runs first, so the ids it requires must also exist under source.
    super(target, source);

    this.target = target;

    View view;
    // The unqualified R here is the imported com.ralvonia.live.R, while the other five ids use
    // cn.ralvonia.hospital.R; findRequiredView throws if the id is absent, naming the method in
    // its message.
    view = Utils.findRequiredView(source, R.id.nextRL, "method 'onViewClick'");
    nextRLView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread, so a double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, so onViewClick has to tell the buttons apart by
        // the clicked view's id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.contactPatientBTN, "method 'onViewClick'");
    contactPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.agreeBTN, "method 'onViewClick'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.refuseBTN, "method 'onViewClick'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_close_yellow_tips, "method 'onViewClick'");
    closeYellowTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.viewOriginPrescription, "method 'onViewClick'");
    originPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    contactPatientView.setOnClickListener(null);
    contactPatientView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    closeYellowTipsView.setOnClickListener(null);
    closeYellowTipsView = null;
    originPrescriptionView.setOnClickListener(null);
    originPrescriptionView = null;

    // The parent is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
