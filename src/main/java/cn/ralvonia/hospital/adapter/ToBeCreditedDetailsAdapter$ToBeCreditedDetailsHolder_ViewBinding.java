/*
 * Binds the five row views of a ToBeCreditedDetailsHolder from an inflated item view by resource
 * id, and releases them in unbind. The ids come from three different generated R classes, and each
 * lookup must find its view or construction fails. unbind may run only once per binding.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class ToBeCreditedDetailsAdapter$ToBeCreditedDetailsHolder_ViewBinding implements Unbinder {
  private ToBeCreditedDetailsAdapter.ToBeCreditedDetailsHolder target;


  @UiThread
  public ToBeCreditedDetailsAdapter$ToBeCreditedDetailsHolder_ViewBinding(ToBeCreditedDetailsAdapter.ToBeCreditedDetailsHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from source or the view has another type, so a layout without any of these ids fails
    // at holder creation.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'",
        TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, com.ralvonia.imshell.R.id.timeTV, "field 'timeTV'",
        TextView.class);
    target.moneyTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.moneyTV, "field 'moneyTV'",
        TextView.class);
    target.arrowIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.arrowIV, "field 'arrowIV'",
        ImageView.class);
    target.dividerV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.dividerV, "field 'dividerV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToBeCreditedDetailsAdapter.ToBeCreditedDetailsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the null check above and
    // throw instead of silently doing nothing.
    this.target = null;

    target.titleTV = null;
    target.timeTV = null;
    target.moneyTV = null;
    target.arrowIV = null;
    target.dividerV = null;
  }
}
