/*
 * Connects HelpAndFeedbackActivity to its layout: it stores the title, phone and WeChat text views
 * and three tappable rows in the activity's fields. It gives six views a debouncing listener that
 * calls handleClick with the tapped view. handleClick tells these views apart by id, so all six
 * share one handler. unbind clears the six fields, detaches the six listeners, and throws if it is
 * called a second time.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvonia.x5.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws instead of clearing the fields again.
   */
  private HelpAndFeedbackActivity target;

  /**
   * Each view field here holds a clicked view so that unbind can remove its listener, including
   * views that have no field in the activity.
   */
  private View viewRlHelp;

  private View viewRlHelpWx;

  private View viewUseTutorialRL;

  private View viewBackRL;

  private View viewFeedbackRL;

  private View viewUploadLogRL;

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
    // Looks views up from the window's decor view, so the activity's content must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // titleTV uses the imported com.ralvonia.x5.R. The other ids are fully qualified and must match
    // the @BindView and @OnClick ids in HelpAndFeedbackActivity.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.helpFeedbackTelTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.helpFeedbackTelTV, "field 'helpFeedbackTelTV'", TextView.class);
    target.WeChatNumberTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.WeChatNumberTV, "field 'WeChatNumberTV'", TextView.class);
    // rl_help is declared as a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rl_help, "field 'rl_help' and method 'handleClick'");
    target.rl_help = view;
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rl_help_wx, "field 'rl_help_wx' and method 'handleClick'");
    target.rl_help_wx = view;
    viewRlHelpWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.useTutorialRL, "field 'useTutorialRL' and method 'handleClick'");
    // useTutorialRL is typed as RelativeLayout, so this cast fails with an exception if the layout
    // has another view type under that id.
    target.useTutorialRL = Utils.castView(view, cn.ralvonia.hospital.R.id.useTutorialRL, "field 'useTutorialRL'", RelativeLayout.class);
    viewUseTutorialRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    // The back, feedback and upload-log rows only take clicks and have no matching field.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'handleClick'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.feedbackRL, "method 'handleClick'");
    viewFeedbackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.uploadLogRL, "method 'handleClick'");
    viewUploadLogRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines every bound field in the activity is null.
    target.titleTV = null;
    target.helpFeedbackTelTV = null;
    target.WeChatNumberTV = null;
    target.rl_help = null;
    target.rl_help_wx = null;
    target.useTutorialRL = null;

    // Removing each listener stops these views from calling handleClick on the released activity.
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
    viewRlHelpWx.setOnClickListener(null);
    viewRlHelpWx = null;
    viewUseTutorialRL.setOnClickListener(null);
    viewUseTutorialRL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewFeedbackRL.setOnClickListener(null);
    viewFeedbackRL = null;
    viewUploadLogRL.setOnClickListener(null);
    viewUploadLogRL = null;
  }
}
