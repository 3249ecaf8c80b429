/*
 * Binds the personal center layout onto a PersonalCenterFragment and sends every click it wires to
 * one method, onClick, passing the tapped view so onClick can tell the sources apart by id. Views
 * the fragment reads are stored on its fields, some cast to a widget class and some kept as plain
 * View, while eight rows get a listener and no field. Each clickable view is also held here so
 * unbind can remove its listener after clearing the fragment's fields. Construction and unbind
 * belong on the UI thread, and unbind throws if it runs twice.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private PersonalCenterFragment target;

  /**
   * Each View field below holds one clickable view, whose listener is attached in the constructor
   * and detached in unbind.
   */
  private View viewImageView;

  private View viewInsuranceIV;

  private View viewIsAuthenticatedIV;

  private View viewAccountSecurityRL;

  private View viewIvAuth;

  private View viewAskFeeSettingFL;

  private View viewReBuySettingFL;

  private View viewSettingRl;

  private View viewIconTopLL;

  private View viewIconBottomLL;

  private View viewHospitalSymbolIV;

  private View viewMyContributionRL;

  private View viewMyLiveRL;

  private View viewMyVideosRL;

  private View viewRlHelp;

  private View viewEvaluateRL;

  private View viewRlDrugRecord;

  private View viewInviteDoctorRl;

  private View viewPersonalInfoFL;

  private View viewReceiveSettingIV;

  private View viewScaleRecordRL;

  private View viewHeaderCenterLL;

  private View viewPersonalHomePageRl;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException with the description string, so the layout must contain every id used
   * here.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // The id imageView is bound to the field image; the description string names the field, not
    // the id.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.imageView, "field 'image'", ImageView.class);
    viewImageView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so rapid
    // taps do not run onClick twice; v is the tapped view, which is how onClick chooses the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.insuranceIV, "field 'insuranceIV' and method 'onClick'");
    target.insuranceIV = Utils.castView(view, R.id.insuranceIV, "field 'insuranceIV'", ImageView.class);
    viewInsuranceIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.isAuthenticatedIV, "field 'isAuthenticatedIV' and method 'onClick'");
    target.isAuthenticatedIV = Utils.castView(view, R.id.isAuthenticatedIV, "field 'isAuthenticatedIV'", ImageView.class);
    viewIsAuthenticatedIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // isAuthenticatedTopIV, nameTV and nameLL are bound for the fragment to read but are not
    // clickable, so they have no listener field.
    target.isAuthenticatedTopIV = Utils.findRequiredViewAsType(source, R.id.isAuthenticatedTopIV, "field 'isAuthenticatedTopIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.nameLL = Utils.findRequiredViewAsType(source, R.id.nameLL, "field 'nameLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.accountSecurityRL, "field 'accountSecurityRL' and method 'onClick'");
    target.accountSecurityRL = Utils.castView(view, R.id.accountSecurityRL, "field 'accountSecurityRL'", RelativeLayout.class);
    viewAccountSecurityRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.infoTV = Utils.findRequiredViewAsType(source, R.id.infoTV, "field 'infoTV'", TextView.class);
    target.hospitalTV = Utils.findRequiredViewAsType(source, R.id.hospitalTV, "field 'hospitalTV'", TextView.class);
    // iv_auth is cast to TextView despite the field name, so the layout must put a TextView or a
    // subclass at that id.
    view = Utils.findRequiredView(source, R.id.iv_auth, "field 'ivAuth' and method 'onClick'");
    target.ivAuth = Utils.castView(view, R.id.iv_auth, "field 'ivAuth'", TextView.class);
    viewIvAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.authRL = Utils.findRequiredViewAsType(source, R.id.authRL, "field 'authRL'", RelativeLayout.class);
    // goPrefectIV is stored as a plain View, so any widget is accepted at that id.
    target.goPrefectIV = Utils.findRequiredView(source, R.id.goPrefectIV, "field 'goPrefectIV'");
    // askFeeSettingFL, reBuySettingFL and settingRl are assigned without castView, so their fields
    // take a plain View and the layout may use any widget there.
    view = Utils.findRequiredView(source, R.id.askFeeSettingFL, "field 'askFeeSettingFL' and method 'onClick'");
    target.askFeeSettingFL = view;
    viewAskFeeSettingFL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reBuySettingFL, "field 'reBuySettingFL' and method 'onClick'");
    target.reBuySettingFL = view;
    viewReBuySettingFL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // appBarLayout must be the Material AppBarLayout class; any other layout at this id fails the
    // cast.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.settingRl, "field 'settingRl' and method 'onClick'");
    target.settingRl = view;
    viewSettingRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iconTopLL and iconBottomLL are whole LinearLayouts made clickable, so onClick receives the
    // layout itself as v, not a child.
    view = Utils.findRequiredView(source, R.id.iconTopLL, "field 'iconTopLL' and method 'onClick'");
    target.iconTopLL = Utils.castView(view, R.id.iconTopLL, "field 'iconTopLL'", LinearLayout.class);
    viewIconTopLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconBottomLL, "field 'iconBottomLL' and method 'onClick'");
    target.iconBottomLL = Utils.castView(view, R.id.iconBottomLL, "field 'iconBottomLL'", LinearLayout.class);
    viewIconBottomLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospitalSymbolIV, "field 'hospitalSymbolIV' and method 'onClick'");
    target.hospitalSymbolIV = Utils.castView(view, R.id.hospitalSymbolIV, "field 'hospitalSymbolIV'", ImageView.class);
    viewHospitalSymbolIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id scrollViewNSV is bound to scrollView as a NestedScrollView, and toolbar_title is a
    // RelativeLayout, not a text view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollViewNSV, "field 'scrollView'", NestedScrollView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.myContributionRL, "field 'myContributionRL' and method 'onClick'");
    target.myContributionRL = Utils.castView(view, R.id.myContributionRL, "field 'myContributionRL'", RelativeLayout.class);
    viewMyContributionRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myLiveRL, "field 'myLiveRL' and method 'onClick'");
    target.myLiveRL = Utils.castView(view, R.id.myLiveRL, "field 'myLiveRL'", RelativeLayout.class);
    viewMyLiveRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myVideosRL, "field 'myVideosRL' and method 'onClick'");
    target.myVideosRL = Utils.castView(view, R.id.myVideosRL, "field 'myVideosRL'", RelativeLayout.class);
    viewMyVideosRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // continueTV has no listener; rlHelp, just below, is the last view that has both a field and a
    // listener.
    target.continueTV = Utils.findRequiredViewAsType(source, R.id.continueTV, "field 'continueTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onClick'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the rows have only a click listener and no fragment field, so the fragment
    // reaches them only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.evaluateRL, "method 'onClick'");
    viewEvaluateRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drug_record, "method 'onClick'");
    viewRlDrugRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteDoctorRl, "method 'onClick'");
    viewInviteDoctorRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalInfoFL, "method 'onClick'");
    viewPersonalInfoFL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.receiveSettingIV, "method 'onClick'");
    viewReceiveSettingIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scaleRecordRL, "method 'onClick'");
    viewScaleRecordRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.headerCenterLL, "method 'onClick'");
    viewHeaderCenterLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalHomePageRl, "method 'onClick'");
    viewPersonalHomePageRl = view;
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
    // The local copy keeps the fragment reachable for the field clearing after this.target is set
    // to null.
    PersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared here; the listener-only rows have no
    // fragment field to reset.
    target.image = null;
    target.insuranceIV = null;
    target.isAuthenticatedIV = null;
    target.isAuthenticatedTopIV = null;
    target.nameTV = null;
    target.nameLL = null;
    target.accountSecurityRL = null;
    target.infoTV = null;
    target.hospitalTV = null;
    target.ivAuth = null;
    target.authRL = null;
    target.goPrefectIV = null;
    target.askFeeSettingFL = null;
    target.reBuySettingFL = null;
    target.appBarLayout = null;
    target.settingRl = null;
    target.iconTopLL = null;
    target.iconBottomLL = null;
    target.hospitalSymbolIV = null;
    target.scrollView = null;
    target.toolbar_title = null;
    target.myContributionRL = null;
    target.myLiveRL = null;
    target.myVideosRL = null;
    target.continueTV = null;
    target.rlHelp = null;

    // Removing each listener drops the anonymous listener that captures the fragment, and then the
    // view reference itself is released.
    viewImageView.setOnClickListener(null);
    viewImageView = null;
    viewInsuranceIV.setOnClickListener(null);
    viewInsuranceIV = null;
    viewIsAuthenticatedIV.setOnClickListener(null);
    viewIsAuthenticatedIV = null;
    viewAccountSecurityRL.setOnClickListener(null);
    viewAccountSecurityRL = null;
    viewIvAuth.setOnClickListener(null);
    viewIvAuth = null;
    viewAskFeeSettingFL.setOnClickListener(null);
    viewAskFeeSettingFL = null;
    viewReBuySettingFL.setOnClickListener(null);
    viewReBuySettingFL = null;
    viewSettingRl.setOnClickListener(null);
    viewSettingRl = null;
    viewIconTopLL.setOnClickListener(null);
    viewIconTopLL = null;
    viewIconBottomLL.setOnClickListener(null);
    viewIconBottomLL = null;
    viewHospitalSymbolIV.setOnClickListener(null);
    viewHospitalSymbolIV = null;
    viewMyContributionRL.setOnClickListener(null);
    viewMyContributionRL = null;
    viewMyLiveRL.setOnClickListener(null);
    viewMyLiveRL = null;
    viewMyVideosRL.setOnClickListener(null);
    viewMyVideosRL = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
    viewEvaluateRL.setOnClickListener(null);
    viewEvaluateRL = null;
    viewRlDrugRecord.setOnClickListener(null);
    viewRlDrugRecord = null;
    viewInviteDoctorRl.setOnClickListener(null);
    viewInviteDoctorRl = null;
    viewPersonalInfoFL.setOnClickListener(null);
    viewPersonalInfoFL = null;
    viewReceiveSettingIV.setOnClickListener(null);
    viewReceiveSettingIV = null;
    viewScaleRecordRL.setOnClickListener(null);
    viewScaleRecordRL = null;
    viewHeaderCenterLL.setOnClickListener(null);
    viewHeaderCenterLL = null;
    // Any clickable view added to the constructor also needs its listener cleared here, or unbind
    // leaves that listener holding the fragment.
    viewPersonalHomePageRl.setOnClickListener(null);
    viewPersonalHomePageRl = null;
  }
}
