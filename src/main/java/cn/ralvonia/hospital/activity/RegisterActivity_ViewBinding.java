/*
 * Connects RegisterActivity to its layout. The constructor looks up each required view by id and
 * casts it into the activity's public field. For five views it also attaches a debouncing click
 * listener that forwards to RegisterActivity.onClick. Those clickable views are kept in this
 * object's own fields, so unbind can remove their listeners after clearing the activity's fields.
 * The rl_check view gets a listener but no activity field, and unbind may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.live.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private RegisterActivity target;

  private View viewBackRL;

  private View viewRegisterGetCodeTV;

  private View viewRegisterSubmitTV;

  private View viewVoiceTV;

  private View viewRlCheck;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout lacking
    // any of these views cannot bind.
    view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
    target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
    viewBackRL = view;
    // DebouncingOnClickListener suppresses rapid repeated taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that need no listener.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.registerPhoneET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.registerPhoneET, "field 'registerPhoneET'", EditText.class);
    target.registerCodeET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.registerCodeET, "field 'registerCodeET'", EditText.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.registerGetCodeTV, "field 'registerGetCodeTV' and method 'onClick'");
    target.registerGetCodeTV = Utils.castView(view, cn.ralvonia.hospital.R.id.registerGetCodeTV, "field 'registerGetCodeTV'", TextView.class);
    viewRegisterGetCodeTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.settingPassET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.settingPassET, "field 'settingPassET'", EditText.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.registerSubmitTV, "field 'registerSubmitTV' and method 'onClick'");
    target.registerSubmitTV = Utils.castView(view, cn.ralvonia.hospital.R.id.registerSubmitTV, "field 'registerSubmitTV'", TextView.class);
    viewRegisterSubmitTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRules = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_rules, "field 'tvRules'", TextView.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.cb_selected, "field 'cbSelected'", CheckBox.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV' and method 'onClick'");
    target.voiceTV = Utils.castView(view, cn.ralvonia.hospital.R.id.voiceTV, "field 'voiceTV'", TextView.class);
    viewVoiceTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceCodeRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.voiceCodeRL, "field 'voiceCodeRL'", RelativeLayout.class);
    // Bound as a plain View to match the field type; the activity only uses it as the target of
    // the shake animation.
    target.userProtocolLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.userProtocolLL, "field 'userProtocolLL'");
    // This row has no field in the activity; only its listener is attached, and the view is kept
    // here so unbind can detach it.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.rl_check, "method 'onClick'");
    viewRlCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; then each stored clickable view has its listener
    // removed and its reference dropped.
    target.backRL = null;
    target.titleTV = null;
    target.registerPhoneET = null;
    target.registerCodeET = null;
    target.registerGetCodeTV = null;
    target.settingPassET = null;
    target.registerSubmitTV = null;
    target.tvRules = null;
    target.cbSelected = null;
    target.voiceTV = null;
    target.voiceCodeRL = null;
    target.userProtocolLL = null;

    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
    viewRegisterGetCodeTV.setOnClickListener(null);
    viewRegisterGetCodeTV = null;
    viewRegisterSubmitTV.setOnClickListener(null);
    viewRegisterSubmitTV = null;
    viewVoiceTV.setOnClickListener(null);
    viewVoiceTV = null;
    viewRlCheck.setOnClickListener(null);
    viewRlCheck = null;
  }
}
