/*
 * Binds ChatSettingsActivity's views. The constructor finds the title text view and the two
 * clickable views in the given root and fails if any is missing. It routes their clicks through
 * debouncing listeners to target.onClick. It keeps the target and the clickable views so that
 * unbind can clear the title field and the listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

public class ChatSettingsActivity_ViewBinding implements Unbinder {
  private ChatSettingsActivity target;

  private View backView;

  private View feeSettingView;

  @UiThread
  public ChatSettingsActivity_ViewBinding(ChatSettingsActivity target) {
    // Searches the activity's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingsActivity_ViewBinding(final ChatSettingsActivity target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    backView = view;
    // Debouncing listener ignores rapid repeat taps before forwarding the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.feeSettingRL, "method 'onClick'");
    feeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw the exception above.
    this.target = null;

    target.titleTV = null;

    backView.setOnClickListener(null);
    backView = null;
    feeSettingView.setOnClickListener(null);
    feeSettingView = null;
  }
}
