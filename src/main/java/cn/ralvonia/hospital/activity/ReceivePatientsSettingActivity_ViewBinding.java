/*
 * Wires the views of ReceivePatientsSettingActivity's layout into the activity's fields through
 * ButterKnife and routes their clicks back to it. The constructor looks up each required view in
 * the source hierarchy and stores it in the activity. For each clickable view it also keeps a
 * private reference and installs a debouncing listener that calls the activity's onClick(View).
 * unbind() reverses this exactly once: it nulls the activity's fields, detaches every listener and
 * drops the private references.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.ExpandableTextView;

public class ReceivePatientsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind() sets it to null, which is also how a second
   * unbind call is detected.
   */
  private ReceivePatientsSettingActivity target;

  /**
   * Clickable views are held here so unbind() can still reach them to remove their listeners after
   * the activity's fields are nulled. backView, receptionTimeView, replyTemplateView and
   * consultTipsView have no activity field at all, so these references are the only ones this
   * binding keeps.
   */
  private View announcementRLView;
  private View medicalAidView;
  private View autoRoundConsultSettingView;
  private View roundConsultSettingView;
  private View consultSettingView;
  private View roundAskOpenView;
  private View roundAskCBFLView;
  private View consultAskCBFLView;
  private View backView;
  private View receptionTimeView;
  private View replyTemplateView;
  private View consultTipsView;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window rather than
   * only the content layout.
   */
  @UiThread
  public ReceivePatientsSettingActivity_ViewBinding(ReceivePatientsSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or, for the typed lookups, if the view has another
   * class. The quoted string names the field or method in that exception, so a layout change that
   * drops or retypes a view fails here when the screen opens rather than later as a null.
   */
  @UiThread
  public ReceivePatientsSettingActivity_ViewBinding(final ReceivePatientsSettingActivity target,
      View source) {
    this.target = target;

    target.mTvPublicDisplay = Utils.findRequiredViewAsType(source, R.id.tv_public_display, "field 'mTvPublicDisplay'", TextView.class);
    target.mCbPublicDisplay = Utils.findRequiredViewAsType(source, R.id.cb_public_display, "field 'mCbPublicDisplay'", CheckBox.class);
    // announcementRL is fetched untyped first so the same View can both be cast into the
    // RelativeLayout field and kept for listener cleanup; lookup and cast use the same id.
    View view = Utils.findRequiredView(source, R.id.announcementRL, "field 'announcementRL' and method 'onClick'");
    target.announcementRL = Utils.castView(view, R.id.announcementRL, "field 'announcementRL'", RelativeLayout.class);
    announcementRLView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post, so a double tap triggers one call. Every clickable view funnels into the
    // same target.onClick, which receives the clicked view so it can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.announcementTV = Utils.findRequiredViewAsType(source, R.id.announcementTV, "field 'announcementTV'", ExpandableTextView.class);
    target.announcementEditTipTV = Utils.findRequiredViewAsType(source, R.id.announcementEditTipTV, "field 'announcementEditTipTV'", TextView.class);
    target.announcementArrowIV = Utils.findRequiredViewAsType(source, R.id.announcementArrowIV, "field 'announcementArrowIV'", ImageView.class);
    View view1 = Utils.findRequiredView(source, R.id.rl_medical_aid, "field 'mRlMedicalAid' and method 'onClick'");
    target.mRlMedicalAid = Utils.castView(view1, R.id.rl_medical_aid, "field 'mRlMedicalAid'", RelativeLayout.class);
    medicalAidView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvGoToOpen = Utils.findRequiredViewAsType(source, R.id.tv_goto_open, "field 'mTvGoToOpen'", TextView.class);
    // This id comes from the x5 module's R class, not from cn.ralvonia.hospital.R.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.feeTV = Utils.findRequiredViewAsType(source, R.id.consultFeeTV, "field 'feeTV'", TextView.class);
    target.refeeTV = Utils.findRequiredViewAsType(source, R.id.consultRefeeTV, "field 'refeeTV'", TextView.class);
    // roundAskLl gets no click handler, so it is not kept in a private field, and unbind() only
    // clears the activity field.
    target.roundAskLl = Utils.findRequiredView(source, R.id.roundAskLl, "field 'roundAskLl'");
    // The next six click targets are stored as plain View fields without a cast, so any view class
    // in the layout satisfies them.
    View view2 = Utils.findRequiredView(source, R.id.autoRoundConsultSettingRL, "field 'autoRoundConsultSettingRL' and method 'onClick'");
    target.autoRoundConsultSettingRL = view2;
    autoRoundConsultSettingView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.roundConsultSettingRL, "field 'roundConsultSettingRL' and method 'onClick'");
    target.roundConsultSettingRL = view3;
    roundConsultSettingView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.consultSettingRL, "field 'consultSettingRL' and method 'onClick'");
    target.consultSettingRL = view4;
    consultSettingView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.roundAskOpenLL, "field 'roundAskOpenLL' and method 'onClick'");
    target.roundAskOpenLL = view5;
    roundAskOpenView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view6 = Utils.findRequiredView(source, R.id.roundAskCBFL, "field 'roundAskCBFL' and method 'onClick'");
    target.roundAskCBFL = view6;
    roundAskCBFLView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.consultAskCBFL, "field 'consultAskCBFL' and method 'onClick'");
    target.consultAskCBFL = view7;
    consultAskCBFLView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is attached to the check boxes themselves; only their frames roundAskCBFL and
    // consultAskCBFL are wired to onClick above.
    target.roundAskCB = Utils.findRequiredViewAsType(source, R.id.roundAskCB, "field 'roundAskCB'", CheckBox.class);
    target.consultAskCB = Utils.findRequiredViewAsType(source, R.id.consultAskCB, "field 'consultAskCB'", CheckBox.class);
    target.roundConsultFeeTV = Utils.findRequiredViewAsType(source, R.id.roundConsultFeeTV, "field 'roundConsultFeeTV'", TextView.class);
    target.roundConsultRoundTV = Utils.findRequiredViewAsType(source, R.id.roundConsultRoundTV, "field 'roundConsultRoundTV'", TextView.class);
    target.roundEditTipTV = Utils.findRequiredViewAsType(source, R.id.roundEditTipTV, "field 'roundEditTipTV'", TextView.class);
    target.autoRoundEditTipTV = Utils.findRequiredViewAsType(source, R.id.autoRoundEditTipTV, "field 'autoRoundEditTipTV'", TextView.class);
    target.editTipTV = Utils.findRequiredViewAsType(source, R.id.editTipTV, "field 'editTipTV'", TextView.class);
    target.autoRoundTipTv = Utils.findRequiredViewAsType(source, R.id.autoRoundTipTv, "field 'autoRoundTipTv'", TextView.class);
    // From here the local view is reused for click targets that have no activity field, so each
    // one must be saved to its private field before the variable is overwritten. backRL resolves
    // through the live module's R.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.receptionTimeRL, "method 'onClick'");
    receptionTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.replyTemplateRL, "method 'onClick'");
    replyTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.consultTipsIV, "method 'onClick'");
    consultTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * May run only once; a second call fails with IllegalStateException because the first one nulled
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReceivePatientsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the old view tree be collected even if the activity
    // object outlives it.
    target.mTvPublicDisplay = null;
    target.mCbPublicDisplay = null;
    target.announcementRL = null;
    target.announcementTV = null;
    target.announcementEditTipTV = null;
    target.announcementArrowIV = null;
    target.mRlMedicalAid = null;
    target.mTvGoToOpen = null;
    target.titleTV = null;
    target.feeTV = null;
    target.refeeTV = null;
    target.roundAskLl = null;
    target.autoRoundConsultSettingRL = null;
    target.roundConsultSettingRL = null;
    target.consultSettingRL = null;
    target.roundAskOpenLL = null;
    target.roundAskCBFL = null;
    target.consultAskCBFL = null;
    target.roundAskCB = null;
    target.consultAskCB = null;
    target.roundConsultFeeTV = null;
    target.roundConsultRoundTV = null;
    target.roundEditTipTV = null;
    target.autoRoundEditTipTV = null;
    target.editTipTV = null;
    target.autoRoundTipTv = null;

    // Each listener captured target, so removing it breaks the link from the views back to the
    // activity; the private references are then dropped as well.
    announcementRLView.setOnClickListener(null);
    announcementRLView = null;
    medicalAidView.setOnClickListener(null);
    medicalAidView = null;
    autoRoundConsultSettingView.setOnClickListener(null);
    autoRoundConsultSettingView = null;
    roundConsultSettingView.setOnClickListener(null);
    roundConsultSettingView = null;
    consultSettingView.setOnClickListener(null);
    consultSettingView = null;
    roundAskOpenView.setOnClickListener(null);
    roundAskOpenView = null;
    roundAskCBFLView.setOnClickListener(null);
    roundAskCBFLView = null;
    consultAskCBFLView.setOnClickListener(null);
    consultAskCBFLView = null;
    backView.setOnClickListener(null);
    backView = null;
    receptionTimeView.setOnClickListener(null);
    receptionTimeView = null;
    replyTemplateView.setOnClickListener(null);
    replyTemplateView = null;
    consultTipsView.setOnClickListener(null);
    consultTipsView = null;
  }
}
