/*
 * Binds titleTV, cancelBT and okBT of VoiceCodePhoneDialog from its window using ids from
 * com.ralvonia.x5.R. It routes both button clicks to onClick through debounced listeners, and
 * unbind clears the fields and listeners. The two clickable views are stored separately so they
 * can be detached after the target's fields are nulled.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceCodePhoneDialog_ViewBinding implements Unbinder {
  private VoiceCodePhoneDialog target;

  private View cancelView;

  private View okView;

  @UiThread
  public VoiceCodePhoneDialog_ViewBinding(VoiceCodePhoneDialog target) {
    // Lookups use the decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceCodePhoneDialog_ViewBinding(final VoiceCodePhoneDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // A missing cancelBT id throws IllegalStateException, and a view that is not a Button makes
    // castView throw.
    view = Utils.findRequiredView(source, R.id.cancelBT, "field 'cancelBT' and method 'onClick'");
    target.cancelBT = Utils.castView(view, R.id.cancelBT, "field 'cancelBT'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okBT, "field 'okBT' and method 'onClick'");
    target.okBT = Utils.castView(view, R.id.okBT, "field 'okBT'", Button.class);
    okView = view;
    // Debouncing drops an okBT tap that follows another too quickly, so one fast double tap sends
    // one phone voice-code request.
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
    VoiceCodePhoneDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.cancelBT = null;
    target.okBT = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
