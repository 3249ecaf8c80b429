/*
 * Wires GuideActivity's fields to its layout: it finds the skip text view, the pager and the
 * indicator, stores them in the activity, and forwards skip clicks to the activity's onClick.
 * unbind clears all of them and throws if it is called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.indicator.ImageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 引导页
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewSkipTV;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // The skip view is both a field and a click target, so one lookup is cast for the field and
    // also kept in viewSkipTV so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.skipTV, "field 'skipTV' and method 'onClick'");
    target.skipTV = Utils.castView(view, R.id.skipTV, "field 'skipTV'", TextView.class);
    viewSkipTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guideVP = Utils.findRequiredViewAsType(source, R.id.guideVP, "field 'guideVP'", ViewPager.class);
    target.guideImageIndicator = Utils.findRequiredViewAsType(source, R.id.guideImageIndicator, "field 'guideImageIndicator'", ImageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.skipTV = null;
    target.guideVP = null;
    target.guideImageIndicator = null;

    viewSkipTV.setOnClickListener(null);
    viewSkipTV = null;
  }
}
