/*
 * Binds the views of CNDrugConflictConfirmDialog: the title, the pair list, both buttons and the
 * divider. Each is looked up as a required view under a root view and stored in the dialog's
 * public fields. Both buttons get debounced click listeners that forward to the dialog's onClick.
 * The button views are kept so that unbind can detach them and clear all five fields. unbind can
 * run only once.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class CNDrugConflictConfirmDialog_ViewBinding
  implements Unbinder
{
  private CNDrugConflictConfirmDialog target;
  private View viewCancelBT;
  private View viewOkBT;
  
  @UiThread
  public CNDrugConflictConfirmDialog_ViewBinding(CNDrugConflictConfirmDialog target)
  {
    // The default root is the dialog window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public CNDrugConflictConfirmDialog_ViewBinding(final CNDrugConflictConfirmDialog target, View source)
  {
    this.target = target;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // drugListRV is looked up by a literal numeric id instead of an R constant; a missing view, or
    // one that is not a RecyclerView, makes the lookup throw.
    target.drugListRV = Utils.findRequiredViewAsType(source, 2131297040, "field 'drugListRV'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    this.viewCancelBT = view;
    // A debounced listener, so rapid repeat taps on cancel reach onClick only once.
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
    CNDrugConflictConfirmDialog dialog = this.target;
    // Nulling target first makes any second unbind throw here.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    dialog.titleTV = null;
    dialog.drugListRV = null;
    dialog.cancelBT = null;
    dialog.okBT = null;
    dialog.line = null;
    // Detaching the listeners stops their captured reference to the dialog from outliving the
    // binding.
    this.viewCancelBT.setOnClickListener(null);
    this.viewCancelBT = null;
    this.viewOkBT.setOnClickListener(null);
    this.viewOkBT = null;
  }
}
