/*
 * Binds DoctorCertificationActivity's fields to views looked up by id and sends clicks on three of
 * them (back, delete and VIP annotation) to the activity's onViewClicked. unbind later nulls those
 * fields and detaches the listeners. Required lookups fail with an error naming the field if the
 * layout lacks the id.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class DoctorCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a second call.
   */
  private DoctorCertificationActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View backRlView;

  private View ivDeleteView;

  private View vipLevelAnnotationView;

  @UiThread
  public DoctorCertificationActivity_ViewBinding(DoctorCertificationActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorCertificationActivity_ViewBinding(final DoctorCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.pictureItemRV =
        Utils.findRequiredViewAsType(source, R.id.pictureItemRV, "field 'pictureItemRV'",
            RecyclerView.class);
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'mFlRoot'",
        FrameLayout.class);
    // The description string appears in the error if the view is missing. The same view is then
    // cast to the field's type and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.backRL, "field 'mBackRl' and method 'onViewClicked'");
    target.mBackRl =
        Utils.castView(view, R.id.backRL, "field 'mBackRl'", RelativeLayout.class);
    backRlView = view;
    // The debouncing listener drops repeat clicks posted in quick succession, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mTitleTV =
        Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.personTipsLL = Utils.findRequiredViewAsType(source, R.id.personTipsLL, "field 'personTipsLL'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.vipLevelBgIV =
        Utils.findRequiredViewAsType(source, R.id.vipLevelBgIV, "field 'vipLevelBgIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vipLevelAnnotationIV, "field 'vipLevelAnnotationIV' and method 'onViewClicked'");
    target.vipLevelAnnotationIV = Utils.castView(view, R.id.vipLevelAnnotationIV, "field 'vipLevelAnnotationIV'", ImageView.class);
    vipLevelAnnotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorCertificationActivity target = this.target;
    // A second unbind throws instead of running twice, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureItemRV = null;
    target.mFlRoot = null;
    target.mBackRl = null;
    target.mTitleTV = null;
    target.personTipsLL = null;
    target.tvTips = null;
    target.ivDelete = null;
    target.vipLevelBgIV = null;
    target.vipLevelAnnotationIV = null;

    // Clearing the listeners drops the anonymous classes, which hold a reference to the activity.
    backRlView.setOnClickListener(null);
    backRlView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    vipLevelAnnotationView.setOnClickListener(null);
    vipLevelAnnotationView = null;
  }
}
