/*
 * Extends the base chat screen's binding, so the base chat views are bound first through super,
 * then six chat-specific fields of DoctorChatActivity. Tear-down runs in the reverse order: this
 * class's fields are cleared before the base binding's unbind runs.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.ralvonia.imshell.ui.activity.JKIMBaseChatActivity_ViewBinding;
import com.ralvonia.imshell.ui.keyboard.widget.KeyBoardRelativeLayout;

public class DoctorChatActivity_ViewBinding extends JKIMBaseChatActivity_ViewBinding {
  private DoctorChatActivity target;

  @UiThread
  public DoctorChatActivity_ViewBinding(DoctorChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorChatActivity_ViewBinding(DoctorChatActivity target, View source) {
    // Binding the base views first means the base chat fields are set before this class's lookups
    // run.
    super(target, source);

    // Kept separately from the base binding's reference so unbind can clear only this class's
    // fields.
    this.target = target;

    target.keyboardLL =
        Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'keyboardLL'",
            KeyBoardRelativeLayout.class);
    target.panelView = Utils.findRequiredView(source, R.id.panelView, "field 'panelView'");
    target.emojiView = Utils.findRequiredView(source, R.id.emojiView,
        "field 'emojiView'");
    target.moreFunctionView =
        Utils.findRequiredView(source, R.id.moreFunctionContainerLL, "field 'moreFunctionView'");
    target.srContainer = Utils.findRequiredViewAsType(source, R.id.srContainer,
        "field 'srContainer'", FrameLayout.class);
    target.sendAskCouponTV = Utils.findRequiredView(source, R.id.sendAskCouponTV, "field" +
        " 'sendAskCouponTV'");
  }

  @Override
  public void unbind() {
    DoctorChatActivity target = this.target;
    // A second unbind throws here, before the base binding's unbind is reached again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardLL = null;
    target.panelView = null;
    target.emojiView = null;
    target.moreFunctionView = null;
    target.srContainer = null;
    target.sendAskCouponTV = null;

    // Calling super last lets the base binding clear its own fields and listeners after this
    // class's fields.
    super.unbind();
  }
}
