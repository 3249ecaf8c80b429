/*
 * Connects LoginActivity's fields and its single onClick(View) handler to the views in its layout,
 * and later breaks those links. Both constructors look up every required view under a root view,
 * store it in the activity's matching field, and give the clickable ones a listener that forwards
 * the clicked View to target.onClick. The views that got listeners are also kept in this object's
 * own fields, so unbind can detach them. unbind must be called at most once, after the
 * constructor, and it clears both the activity's fields and the listeners.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These eight holders keep each view that received a click listener; registerLL and rl_check are
   * held only here, because the activity has no field for them.
   */
  private View viewBackIV;

  private View viewLoginTV;

  private View viewSwitchCodeTV;

  private View viewGetCodeTV;

  private View viewImgCodeIV;

  private View viewVoiceTV;

  private View viewRegisterLL;

  private View viewRlCheck;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The target reference is what unbind later checks to tell whether the bindings are still
    // live.
    this.target = target;

    View view;
    // Each clickable view is found once and used three ways: cast into the activity field, kept in
    // a holder field for unbind, and wired to a listener that forwards to the activity.
    view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
    viewBackIV = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap on a button like login reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.usernameET = Utils.findRequiredViewAsType(source, R.id.usernameET, "field 'usernameET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginTV, "field 'loginTV' and method 'onClick'");
    target.loginTV = Utils.castView(view, R.id.loginTV, "field 'loginTV'", TextView.class);
    viewLoginTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchCodeTV, "field 'switchCodeTV' and method 'onClick'");
    target.switchCodeTV = Utils.castView(view, R.id.switchCodeTV, "field 'switchCodeTV'", TextView.class);
    viewSwitchCodeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeET = Utils.findRequiredViewAsType(source, R.id.codeET, "field 'codeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeTV, "field 'getCodeTV' and method 'onClick'");
    target.getCodeTV = Utils.castView(view, R.id.getCodeTV, "field 'getCodeTV'", TextView.class);
    viewGetCodeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smsCodeRL = Utils.findRequiredViewAsType(source, R.id.smsCodeRL, "field 'smsCodeRL'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCodeIV, "field 'imgCodeIV' and method 'onClick'");
    target.imgCodeIV = Utils.castView(view, R.id.imgCodeIV, "field 'imgCodeIV'", ImageView.class);
    viewImgCodeIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageCodeLL = Utils.findRequiredViewAsType(source, R.id.imageCodeLL, "field 'imageCodeLL'", LinearLayout.class);
    target.imgCodeET = Utils.findRequiredViewAsType(source, R.id.imgCodeET, "field 'imgCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.voiceTV, "field 'voiceTV' and method 'onClick'");
    target.voiceTV = Utils.castView(view, R.id.voiceTV, "field 'voiceTV'", TextView.class);
    viewVoiceTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceCodeRL = Utils.findRequiredViewAsType(source, R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
    // userProtocolLL is bound as a plain View with no type cast, so any view type in the layout is
    // accepted.
    target.userProtocolLL = Utils.findRequiredView(source, R.id.userProtocolLL, "field 'userProtocolLL'");
    // registerLL and rl_check get only a click listener; onClick receives these views, but the
    // activity keeps no reference to them.
    view = Utils.findRequiredView(source, R.id.registerLL, "method 'onClick'");
    viewRegisterLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check, "method 'onClick'");
    viewRlCheck = view;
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
    LoginActivity target = this.target;
    // A second call finds target already null and throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIV = null;
    target.usernameET = null;
    target.passwordET = null;
    target.loginTV = null;
    target.switchCodeTV = null;
    target.codeET = null;
    target.getCodeTV = null;
    target.smsCodeRL = null;
    target.tvRegister = null;
    target.imgCodeIV = null;
    target.imageCodeLL = null;
    target.imgCodeET = null;
    target.voiceTV = null;
    target.voiceCodeRL = null;
    target.tvRules = null;
    target.cbSelected = null;
    target.userProtocolLL = null;

    // Removing the listeners matters because each anonymous listener holds the activity as target;
    // the holder fields are then nulled so this object keeps no views either.
    viewBackIV.setOnClickListener(null);
    viewBackIV = null;
    viewLoginTV.setOnClickListener(null);
    viewLoginTV = null;
    viewSwitchCodeTV.setOnClickListener(null);
    viewSwitchCodeTV = null;
    viewGetCodeTV.setOnClickListener(null);
    viewGetCodeTV = null;
    viewImgCodeIV.setOnClickListener(null);
    viewImgCodeIV = null;
    viewVoiceTV.setOnClickListener(null);
    viewVoiceTV = null;
    viewRegisterLL.setOnClickListener(null);
    viewRegisterLL = null;
    viewRlCheck.setOnClickListener(null);
    viewRlCheck = null;
  }
}
