/*
 * Binds ReceptionTimeManagerActivity's four views and its back and save click targets with
 * ButterKnife, searching the activity's decor view unless a source view is given. backRL calls
 * finish() and nextRL calls save(), each through a debouncing listener, so a quick double tap
 * triggers one call. unbind() may run only once; it nulls the fields and removes both listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class ReceptionTimeManagerActivity_ViewBinding implements Unbinder {
  private ReceptionTimeManagerActivity target;

  private View backView;
  private View nextView;

  @UiThread
  public ReceptionTimeManagerActivity_ViewBinding(ReceptionTimeManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceptionTimeManagerActivity_ViewBinding(ReceptionTimeManagerActivity target, View source) {
    this.target = target;

    // The imported R is the live module's, so nextTV, backRL and nextRL resolve there, while
    // titleTV uses the x5 module's id.
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    // These two ids come from cn.ralvonia.hospital.R, while the imported R is the live module's.
    target.leftTitleLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.leftTitleLL, "field 'leftTitleLL'", LinearLayout.class);
    target.receptionLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.receptionLL, "field 'receptionLL'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backRL, "method 'finish'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextRL, "method 'save'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceptionTimeManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextTV = null;
    target.titleTV = null;
    target.leftTitleLL = null;
    target.receptionLL = null;

    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
