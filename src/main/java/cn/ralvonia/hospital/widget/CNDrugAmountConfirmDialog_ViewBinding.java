/*
 * Binds the views of CNDrugAmountConfirmDialog and its click handling. The constructor looks up
 * each required view under a root view and casts it into the dialog's public fields. Both buttons
 * get debounced listeners that forward to the dialog's onClick. The button views are kept so that
 * unbind can detach their listeners and clear every field. unbind works once per binding.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class CNDrugAmountConfirmDialog_ViewBinding
  implements Unbinder
{
  private CNDrugAmountConfirmDialog target;
  private View viewOkBT;
  private View viewCancelBT;
  
  @UiThread
  public CNDrugAmountConfirmDialog_ViewBinding(CNDrugAmountConfirmDialog target)
  {
    // With no root given, the lookup searches the dialog window's whole decor view, so the
    // dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public CNDrugAmountConfirmDialog_ViewBinding(final CNDrugAmountConfirmDialog target, View source)
  {
    this.target = target;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // If the view is missing, findRequiredView throws, and the message names the field and method
    // that needed it.
    View view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    this.viewCancelBT = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    this.viewOkBT = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    CNDrugAmountConfirmDialog dialog = this.target;
    // A second call throws, because the first call sets target to null.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    dialog.titleTV = null;
    dialog.cancelBT = null;
    dialog.okBT = null;
    dialog.line = null;
    // Removing the listeners drops the anonymous classes' hold on the dialog.
    this.viewCancelBT.setOnClickListener(null);
    this.viewCancelBT = null;
    this.viewOkBT.setOnClickListener(null);
    this.viewOkBT = null;
  }
}
