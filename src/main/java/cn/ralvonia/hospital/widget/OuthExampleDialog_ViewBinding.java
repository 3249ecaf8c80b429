/*
 * Connects an OuthExampleDialog to its layout: stores the example ImageView into examplePic and
 * makes taps on the button view call known(). The one-argument constructor searches the dialog's
 * decor view, so the layout must already be set. unbind clears the field and the click listener
 * and throws if called twice.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class OuthExampleDialog_ViewBinding implements Unbinder {
  private OuthExampleDialog target;

  private View knownButtonView;

  @UiThread
  public OuthExampleDialog_ViewBinding(OuthExampleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OuthExampleDialog_ViewBinding(final OuthExampleDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view found is not an ImageView.
    target.examplePic = Utils.findRequiredViewAsType(source, R.id.exampleIV, "field 'examplePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'known'");
    knownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.known();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OuthExampleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examplePic = null;

    // Removing the listener drops the listener's reference to the dialog after unbind.
    knownButtonView.setOnClickListener(null);
    knownButtonView = null;
  }
}
