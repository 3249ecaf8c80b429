/*
 * Binds the three buttons of a TakePhotoDialog. None of them is stored in a dialog field; the
 * constructor only attaches debounced listeners that call the dialog's onClick. unbind removes the
 * listeners and marks the binding cleared, which is why the dialog calls it at most once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakePhotoDialog_ViewBinding implements Unbinder {
  private TakePhotoDialog target;

  /**
   * View references are kept only so unbind can remove their listeners.
   */
  private View takePhotoView;
  private View selectPhotoView;
  private View cancelView;

  @UiThread
  public TakePhotoDialog_ViewBinding(TakePhotoDialog target) {
    // Needs the content view to be set first, since the buttons are searched for in the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoDialog_ViewBinding(final TakePhotoDialog target, View source) {
    this.target = target;

    // A missing button makes the lookup throw IllegalStateException with this method description.
    View view = Utils.findRequiredView(source, R.id.takePhotoBT, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectPhotoBT, "method 'onClick'");
    selectPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.cancelBT, "method 'onClick'");
    cancelView = view;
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
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
