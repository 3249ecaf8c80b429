/*
 * Fills RepeatRegisterDialog's four public view fields from the dialog's view tree and clears them
 * again on unbind. No click listeners are set here; the dialog attaches its own in initViews.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class RepeatRegisterDialog_ViewBinding implements Unbinder {
  private RepeatRegisterDialog target;

  @UiThread
  public RepeatRegisterDialog_ViewBinding(RepeatRegisterDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatRegisterDialog_ViewBinding(RepeatRegisterDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and names the field
    // in the message.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.contentTV, "field 'contentTV'", TextView.class);
    target.leftBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.leftBT, "field 'leftBT'", Button.class);
    target.rightLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rightLL, "field 'rightLL'");
    target.rightBT = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rightBT, "field 'rightBT'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and a null
    // this.target makes any later unbind throw.
    RepeatRegisterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
    target.leftBT = null;
    target.rightLL = null;
    target.rightBT = null;
  }
}
