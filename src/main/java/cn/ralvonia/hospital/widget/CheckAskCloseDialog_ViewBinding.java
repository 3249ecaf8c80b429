/*
 * Binds CheckAskCloseDialog. rl_cancel and rl_close become fields with click listeners, and
 * tv_close and tv_close_desc become plain fields. cancelBT and top_view get click listeners but no
 * fields. All four clickable views forward to the dialog's single onClick through debounced
 * listeners, and are kept so that unbind can detach them. unbind runs once, reached from the
 * dialog's dismiss through the Unbinder that ButterKnife.bind returns.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class CheckAskCloseDialog_ViewBinding
  implements Unbinder
{
  private CheckAskCloseDialog target;
  private View viewCancelBT;
  private View viewRlClose;
  private View viewRlCancel;
  private View viewTopView;
  
  @UiThread
  public CheckAskCloseDialog_ViewBinding(CheckAskCloseDialog target)
  {
    // With no root given, the lookup searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public CheckAskCloseDialog_ViewBinding(final CheckAskCloseDialog target, View source)
  {
    this.target = target;
    // A missing rl_cancel makes findRequiredView throw, naming both the field and the onClick
    // method.
    View view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onClick'");
    target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    this.viewRlCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close, "field 'rlClose' and method 'onClick'");
    target.rlClose = Utils.castView(view, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    this.viewRlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvCloseDesc = Utils.findRequiredViewAsType(source, R.id.tv_close_desc, "field 'tvCloseDesc'", TextView.class);
    // cancelBT comes from the other R class; the layout must still contain it, or binding throws.
    view = Utils.findRequiredView(source, com.ralvonia.x5.R.id.cancelBT, "method 'onClick'");
    this.viewCancelBT = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // top_view has no field, only a click that reaches onClick, which dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.top_view, "method 'onClick'");
    this.viewTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    CheckAskCloseDialog dialog = this.target;
    // A second unbind throws; the dialog's dismiss avoids this by clearing its unbinder after the
    // first call.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    dialog.rlCancel = null;
    dialog.rlClose = null;
    dialog.tvClose = null;
    dialog.tvCloseDesc = null;
    // Each listener is removed before its view reference is dropped, so no click can reach a
    // dismissed dialog.
    this.viewRlCancel.setOnClickListener(null);
    this.viewRlCancel = null;
    this.viewRlClose.setOnClickListener(null);
    this.viewRlClose = null;
    this.viewCancelBT.setOnClickListener(null);
    this.viewCancelBT = null;
    this.viewTopView.setOnClickListener(null);
    this.viewTopView = null;
  }
}
