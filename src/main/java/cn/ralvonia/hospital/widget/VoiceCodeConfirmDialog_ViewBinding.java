/*
 * Connects VoiceCodeConfirmDialog to its window's views. It fills the title and button fields and
 * attaches debounced listeners on cancelBT and okBT that forward to onClick. unbind then clears
 * those fields and removes the listeners. The listener views are kept here so they can still be
 * detached after the target's fields are set to null.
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

/**
 * Binds titleTV, cancelBT and okBT from dialog_voice_code, using ids from com.ralvonia.x5.R.
 */
public class VoiceCodeConfirmDialog_ViewBinding implements Unbinder {
  private VoiceCodeConfirmDialog target;

  private View cancelView;

  private View okView;

  @UiThread
  public VoiceCodeConfirmDialog_ViewBinding(VoiceCodeConfirmDialog target) {
    // The decor view must already contain the inflated layout, because every lookup below is
    // required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceCodeConfirmDialog_ViewBinding(final VoiceCodeConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // Throws IllegalStateException naming the field and method if cancelBT is absent. castView
    // throws if the view is not a Button.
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
    // Debouncing drops an okBT tap that follows another too quickly, so a double tap starts one
    // voice-code request rather than two.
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
    VoiceCodeConfirmDialog target = this.target;
    // unbind can run only once; a second call throws here.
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
