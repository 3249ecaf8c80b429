/*
 * Binds the registration step-two activity's layout into its view fields and routes taps on those
 * views to the activity's handler methods. The constructor looks up each view under a root view,
 * assigns the activity's fields, and for interactive views installs a listener that calls back
 * into the activity and keeps the view in a private field. unbind may run only once after
 * construction: it nulls the activity's bound fields, then removes each stored listener and drops
 * the stored views.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Between construction and unbind, target is non-null. Each private View field holds a view that
 * received a listener, so unbind can detach that listener even after the activity's own fields
 * have been cleared.
 */
public class RegisterOuthStepTwoActivity_ViewBinding implements Unbinder {
  private RegisterOuthStepTwoActivity target;

  private View backRLView;
  private View nextRLView;
  private View avatarIVView;
  private View removeAvatarView;
  private View workingCardIVView;
  private View removeWorkingCardView;
  private View personalAvatarIVView;
  private View removePersonalAvatarView;
  private View submitBtnView;
  private View doctorProtocolTVView;
  private View acceptCheckBox;
  private View workingCardDescView;
  private View qualificationCertificateView;
  private View licenceView;

  @UiThread
  public RegisterOuthStepTwoActivity_ViewBinding(RegisterOuthStepTwoActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity hierarchy; the activity's content view must already be set, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterOuthStepTwoActivity_ViewBinding(final RegisterOuthStepTwoActivity target, View source) {
    // The stored target is what unbind clears, and its null state is how a second unbind call is
    // detected.
    this.target = target;

    // The required-view helpers throw when the id is not found under source or the view has a
    // different type, and the quoted description names the field in that error, so a layout
    // mismatch fails here rather than later as a null field.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
    target.titlebarRL = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.titlebarRL, "field 'titlebarRL'", RelativeLayout.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    View view;
    // The description names both the field and the handler because this one view feeds both;
    // castView then checks its type separately from the lookup.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'showDialog'");
    target.backRL = Utils.castView(view, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
    // Kept so unbind can remove this listener without going through target.backRL, which unbind
    // nulls first.
    backRLView = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks,
    // so a fast double tap calls showDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialog();
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'skip'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });
    target.tip1TV = Utils.findRequiredViewAsType(source, R.id.tip1TV, "field 'tip1TV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.avatarIV, "field 'avatarIV' and method 'chooseAvatar'");
    target.avatarIV = Utils.castView(view, R.id.avatarIV, "field 'avatarIV'", ImageView.class);
    avatarIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_avatar, "field 'removeAvatar' and method 'removeAvatar'");
    target.removeAvatar = Utils.castView(view, R.id.remove_avatar, "field 'removeAvatar'", ImageView.class);
    removeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.working_card_IV, "field 'workingCardIV' and method 'startWorkingCard'");
    target.workingCardIV = Utils.castView(view, R.id.working_card_IV, "field 'workingCardIV'", ImageView.class);
    workingCardIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWorkingCard();
      }
    });
    target.doctorLicenceUploaded = Utils.findRequiredViewAsType(source, R.id.doctor_licence_uploaded_tv, "field 'doctorLicenceUploaded'", TextView.class);
    target.doctorQualificationUploaded = Utils.findRequiredViewAsType(source, R.id.doctor_qualification_uploaded_tv, "field 'doctorQualificationUploaded'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remove_working_card, "field 'removeWorkingCardIv' and method 'removeWorkingCard'");
    // Stored as a plain View with no cast, so this id may be any view type.
    target.removeWorkingCardIv = view;
    removeWorkingCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeWorkingCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_avatar_IV, "field 'personalAvatarIV' and method 'startPersonalAvatar'");
    target.personalAvatarIV = Utils.castView(view, R.id.personal_avatar_IV, "field 'personalAvatarIV'", ImageView.class);
    personalAvatarIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPersonalAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_personal_avatar, "field 'removePersonalAvatar' and method 'removePersonalAvatar'");
    target.removePersonalAvatar = Utils.castView(view, R.id.remove_personal_avatar, "field 'removePersonalAvatar'", ImageView.class);
    removePersonalAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removePersonalAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'submitBtn' and method 'submit'");
    target.submitBtn = Utils.castView(view, R.id.btn_next, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.doctorProtocolTV, "field 'doctorProtocolTV' and method 'startDoctorProtocol'");
    target.doctorProtocolTV = Utils.castView(view, R.id.doctorProtocolTV, "field 'doctorProtocolTV'", TextView.class);
    doctorProtocolTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDoctorProtocol();
      }
    });
    target.workCardDescTV = Utils.findRequiredViewAsType(source, R.id.workCardDescTV, "field 'workCardDescTV'", TextView.class);
    // Also kept as a plain View with no type check.
    target.avatarRL = Utils.findRequiredView(source, R.id.avatarRL, "field 'avatarRL'");
    // acceptCB is bound only for its listener, so the activity gets no field for it, and the cast
    // below throws if the view is not a CompoundButton.
    view = Utils.findRequiredView(source, R.id.acceptCB, "method 'acceptCheckChanged'");
    acceptCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.acceptCheckChanged(buttonView, isChecked);
        // The analytics tracking call runs after the activity's handler has seen the new state.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    });
    // This view and the next two have no field on the activity; they exist only to route clicks to
    // their handlers.
    view = Utils.findRequiredView(source, R.id.working_card_desc, "method 'onWorkingCartIVClicked'");
    workingCardDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWorkingCartIVClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.qualification_certificate_RL, "method 'onQualificationCertificateRLClicked'");
    qualificationCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQualificationCertificateRLClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131297569, "method 'onLicenceRLClicked'");
    licenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLicenceRLClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before any other work, so a second unbind finds it
    // null and throws instead of touching views that were already released.
    RegisterOuthStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to views, so calls to those fields
    // fail after unbind.
    target.titleTV = null;
    target.backIV = null;
    target.titlebarRL = null;
    target.nextTV = null;
    target.backRL = null;
    target.nextRL = null;
    target.tip1TV = null;
    target.avatarIV = null;
    target.removeAvatar = null;
    target.workingCardIV = null;
    target.doctorLicenceUploaded = null;
    target.doctorQualificationUploaded = null;
    target.removeWorkingCardIv = null;
    target.personalAvatarIV = null;
    target.removePersonalAvatar = null;
    target.submitBtn = null;
    target.doctorProtocolTV = null;
    target.workCardDescTV = null;
    target.avatarRL = null;

    // Each anonymous listener holds target, so removing it breaks the reference from the view back
    // to the activity.
    backRLView.setOnClickListener(null);
    backRLView = null;
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    avatarIVView.setOnClickListener(null);
    avatarIVView = null;
    removeAvatarView.setOnClickListener(null);
    removeAvatarView = null;
    workingCardIVView.setOnClickListener(null);
    workingCardIVView = null;
    removeWorkingCardView.setOnClickListener(null);
    removeWorkingCardView = null;
    personalAvatarIVView.setOnClickListener(null);
    personalAvatarIVView = null;
    removePersonalAvatarView.setOnClickListener(null);
    removePersonalAvatarView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    doctorProtocolTVView.setOnClickListener(null);
    doctorProtocolTVView = null;
    ((CompoundButton) acceptCheckBox).setOnCheckedChangeListener(null);
    acceptCheckBox = null;
    workingCardDescView.setOnClickListener(null);
    workingCardDescView = null;
    qualificationCertificateView.setOnClickListener(null);
    qualificationCertificateView = null;
    licenceView.setOnClickListener(null);
    licenceView = null;
  }
}
