/*
 * Looks up the image cell and delete icon of an UploadImageGridViewInScrollViewAdapter.ViewHolder
 * by id, and nulls them in unbind. A missing view makes construction throw, and a second unbind
 * throws because target is already null.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class UploadImageGridViewInScrollViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadImageGridViewInScrollViewAdapter.ViewHolder target;


  @UiThread
  public UploadImageGridViewInScrollViewAdapter$ViewHolder_ViewBinding(UploadImageGridViewInScrollViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.prescriptionIV = Utils.findRequiredViewAsType(source, R.id.prescriptionIV, "field 'prescriptionIV'",
        ImageView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageGridViewInScrollViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first is what lets the null check above detect a repeated unbind.
    this.target = null;

    target.prescriptionIV = null;
    target.deleteIV = null;
  }
}
