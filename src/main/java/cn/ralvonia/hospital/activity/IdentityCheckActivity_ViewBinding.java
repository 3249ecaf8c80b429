/*
 * Binds IdentityCheckActivity's annotated view fields and click handler. It finds each view by id
 * under a root view, casts it to the field's type, and assigns it to the target. Every clickable
 * view gets a debouncing listener that forwards to target.onClick, and is kept here so unbind can
 * detach it. The constructor must run after the layout is inflated. unbind must run only once, and
 * it clears both the target's fields and the listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class IdentityCheckActivity_ViewBinding implements Unbinder {
  private IdentityCheckActivity target;

  /**
   * These hold the clickable views for unbind, including backRL and nextRL, which have no field on
   * the target.
   */
  private View tipsTVView;
  private View autoRecognitionView;
  private View artificialVerifyView;
  private View backRLView;
  private View nextRLView;
  private View frontIdcardRLView;
  private View backIdcardRLView;
  private View phoneLLView;

  @UiThread
  public IdentityCheckActivity_ViewBinding(IdentityCheckActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityCheckActivity_ViewBinding(final IdentityCheckActivity target, View source) {
    this.target = target;

    // Required lookups fail with an exception naming the quoted field, not return null, when the
    // id is missing or the view has the wrong type.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.contentLL, "field 'contentLL'", LinearLayout.class);
    target.identityTipsLL = Utils.findRequiredViewAsType(source, R.id.identityTipsLL, "field 'identityTipsLL'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.idNumberTV = Utils.findRequiredViewAsType(source, R.id.idNumberTV, "field 'idNumberTV'", TextView.class);
    target.registeredNumberTV = Utils.findRequiredViewAsType(source, R.id.registeredNumberTV, "field 'registeredNumberTV'", TextView.class);
    View view;
    // tipsTV is both a field and a click target, so it is looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tipsTV, "field 'tipsTV' and method 'onClick'");
    target.tipsTV = Utils.castView(view, R.id.tipsTV, "field 'tipsTV'", TextView.class);
    tipsTVView = view;
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so one double tap doesn't start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frontIdcardIV = Utils.findRequiredViewAsType(source, R.id.frontIdcardIV, "field 'frontIdcardIV'", ImageView.class);
    target.frontWaterMarkIV = Utils.findRequiredViewAsType(source, R.id.frontWaterMarkIV, "field 'frontWaterMarkIV'", ImageView.class);
    target.backIdcardIV = Utils.findRequiredViewAsType(source, R.id.backIdcardIV, "field 'backIdcardIV'", ImageView.class);
    target.backWaterMarkIV = Utils.findRequiredViewAsType(source, R.id.backWaterMarkIV, "field 'backWaterMarkIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.autoRecognitionTV, "field 'autoRecognitionTV' and method 'onClick'");
    target.autoRecognitionTV = Utils.castView(view, R.id.autoRecognitionTV, "field 'autoRecognitionTV'", TextView.class);
    autoRecognitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.artificialVerifyTV, "field 'artificialVerifyTV' and method 'onClick'");
    target.artificialVerifyTV = Utils.castView(view, R.id.artificialVerifyTV, "field 'artificialVerifyTV'", TextView.class);
    artificialVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is needed here, so the description names just the method.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    nextRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frontIdcardRL, "method 'onClick'");
    frontIdcardRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIdcardRL, "method 'onClick'");
    backIdcardRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneLL, "method 'onClick'");
    phoneLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityCheckActivity target = this.target;
    // A second call throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first, so it no longer holds the activity even if later steps
    // fail.
    this.target = null;

    target.titleTV = null;
    target.nextIV = null;
    target.contentLL = null;
    target.identityTipsLL = null;
    target.tvTips = null;
    target.nameTV = null;
    target.idNumberTV = null;
    target.registeredNumberTV = null;
    target.tipsTV = null;
    target.frontIdcardIV = null;
    target.frontWaterMarkIV = null;
    target.backIdcardIV = null;
    target.backWaterMarkIV = null;
    target.autoRecognitionTV = null;
    target.artificialVerifyTV = null;

    // Clearing listeners removes the anonymous classes that hold the target, so the views no
    // longer reference the activity.
    tipsTVView.setOnClickListener(null);
    tipsTVView = null;
    autoRecognitionView.setOnClickListener(null);
    autoRecognitionView = null;
    artificialVerifyView.setOnClickListener(null);
    artificialVerifyView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    frontIdcardRLView.setOnClickListener(null);
    frontIdcardRLView = null;
    backIdcardRLView.setOnClickListener(null);
    backIdcardRLView = null;
    phoneLLView.setOnClickListener(null);
    phoneLLView = null;
  }
}
