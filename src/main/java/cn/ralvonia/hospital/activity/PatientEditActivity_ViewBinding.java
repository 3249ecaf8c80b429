/*
 * Binds PatientEditActivity's annotated view fields and click handlers. The constructor looks up
 * each required view in source and assigns it to the activity's public fields. It also wraps
 * nextRL and backRL in debouncing listeners that call onNextRLClicked and onBackRLClicked. unbind
 * reverses this and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientEditActivity_ViewBinding implements Unbinder {
  private PatientEditActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View nextRL;

  /**
   * Kept only so unbind can detach its listener; the activity has no backRL field.
   */
  private View backRL;

  @UiThread
  public PatientEditActivity_ViewBinding(PatientEditActivity target) {
    // Uses the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientEditActivity_ViewBinding(final PatientEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // A missing id makes this throw, with the description string naming the field and the method.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onNextRLClicked'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextRLClicked();
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.contentFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contentFL, "field 'contentFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackRLClicked'");
    backRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackRLClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw IllegalStateException.
    this.target = null;

    target.titleTV = null;
    target.nextRL = null;
    target.nextTV = null;
    target.contentFL = null;

    nextRL.setOnClickListener(null);
    nextRL = null;
    backRL.setOnClickListener(null);
    backRL = null;
  }
}
