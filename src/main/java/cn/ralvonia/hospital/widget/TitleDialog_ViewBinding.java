/*
 * Binds a TitleDialog's RecyclerView field from the given view tree and clears it on unbind. There
 * are no click listeners, and only the first unbind succeeds.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class TitleDialog_ViewBinding implements Unbinder {
  private TitleDialog target;

  @UiThread
  public TitleDialog_ViewBinding(TitleDialog target) {
    // The decor view is searched, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleDialog_ViewBinding(TitleDialog target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleDialog target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
