/*
 * Connects PatientDetailWithArchivesActivity's view fields and twelve clickable views to the views
 * of an inflated layout. The constructor looks up each id as a required view, type-checks it where
 * a cast is asked for, and writes it into the activity. For clickable views it also attaches a
 * debouncing listener that forwards to the activity's single onClick. Those views are kept in this
 * object's own fields so unbind can detach their listeners after nulling the activity's fields.
 * One unbind is allowed; a second throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientDetailWithArchivesActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private PatientDetailWithArchivesActivity target;

  /**
   * These View fields exist only for unbind. backRL and inviteTV have no field on the activity, so
   * these are the only references the listener cleanup can reach.
   */
  private View nextRLView;

  private View headerUrlIVView;

  private View addPatientTVView;

  private View remarksTVView;

  private View visitTVView;

  private View groupingLLView;

  private View healthInforTVView;

  private View electronicMedicalRecordTVView;

  private View medicalReportTVView;

  private View currentVisitorLLView;

  private View backRLView;

  private View inviteTVView;

  @UiThread
  public PatientDetailWithArchivesActivity_ViewBinding(PatientDetailWithArchivesActivity target) {
    // Uses the window's decor view as root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientDetailWithArchivesActivity_ViewBinding(final PatientDetailWithArchivesActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.nextIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
    // For a field that also takes a click, the view is found once and cast into the field, and the
    // uncast view is kept for the listener. castView throws if nextRL is not a RelativeLayout.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRLView = view;
    // Every listener here calls the same target.onClick, so that method has to tell the twelve
    // sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout must hold an AppBarLayout here, and a CoordinatorLayout for coordinatorLayout
    // below, of those classes or subclasses.
    target.appBarLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // headerUrlIV follows the same pattern: clicks on this view go to onClick, and castView
    // rejects anything but an ImageView.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.headerUrlIV, "field 'headerUrlIV' and method 'onClick'");
    target.headerUrlIV = Utils.castView(view, cn.ralvonia.hospital.R.id.headerUrlIV, "field 'headerUrlIV'", ImageView.class);
    headerUrlIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.userNameTV, "field 'userNameTV'", TextView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addPatientTV, "field 'addPatientTV' and method 'onClick'");
    // No cast is made for addPatientTV, so any view type with this id is accepted.
    target.addPatientTV = view;
    addPatientTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.remarksTV, "field 'remarksTV' and method 'onClick'");
    target.remarksTV = Utils.castView(view, cn.ralvonia.hospital.R.id.remarksTV, "field 'remarksTV'", TextView.class);
    remarksTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // archivesLL is likewise assigned without a type check.
    target.archivesLL = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.archivesLL, "field 'archivesLL'");
    // The RecyclerViews are only found here; no adapter or layout manager is set in this class.
    target.archivesRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.archivesRV, "field 'archivesRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.visitTV, "field 'visitTV' and method 'onClick'");
    target.visitTV = Utils.castView(view, cn.ralvonia.hospital.R.id.visitTV, "field 'visitTV'", TextView.class);
    visitTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.groupingLL, "field 'groupingLL' and method 'onClick'");
    target.groupingLL = Utils.castView(view, cn.ralvonia.hospital.R.id.groupingLL, "field 'groupingLL'", LinearLayout.class);
    groupingLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupNameRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.groupNameRV, "field 'groupNameRV'", RecyclerView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.emptyLL, "field 'emptyLL'", LinearLayout.class);
    // healthInforTV, electronicMedicalRecordTV and medicalReportTV each fill a field and forward
    // clicks, so each is cast to TextView and its raw view kept for unbind.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.healthInforTV, "field 'healthInforTV' and method 'onClick'");
    target.healthInforTV = Utils.castView(view, cn.ralvonia.hospital.R.id.healthInforTV, "field 'healthInforTV'", TextView.class);
    healthInforTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.electronicMedicalRecordTV, "field 'electronicMedicalRecordTV' and method 'onClick'");
    target.electronicMedicalRecordTV = Utils.castView(view, cn.ralvonia.hospital.R.id.electronicMedicalRecordTV, "field 'electronicMedicalRecordTV'", TextView.class);
    electronicMedicalRecordTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.medicalReportTV, "field 'medicalReportTV' and method 'onClick'");
    target.medicalReportTV = Utils.castView(view, cn.ralvonia.hospital.R.id.medicalReportTV, "field 'medicalReportTV'", TextView.class);
    medicalReportTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentFL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contentFL, "field 'contentFL'", FrameLayout.class);
    target.tabLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tabLL, "field 'tabLL'", LinearLayout.class);
    // contentRL is checked as a LinearLayout, so the layout view with this id must be one.
    target.contentRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.contentRL, "field 'contentRL'", LinearLayout.class);
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.currentVisitorLL, "field 'currentVisitorLL' and method 'onClick'");
    target.currentVisitorLL = Utils.castView(view, cn.ralvonia.hospital.R.id.currentVisitorLL, "field 'currentVisitorLL'", LinearLayout.class);
    currentVisitorLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
    target.sexTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
    target.inviteUpdateInfoTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.inviteUpdateInfoTV, "field 'inviteUpdateInfoTV'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.remarkNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.remarkNameTV, "field 'remarkNameTV'", TextView.class);
    // backRL and inviteTV are bound for clicks only, so their views live solely in backRLView and
    // inviteTVView.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // As with the others, DebouncingOnClickListener drops a click that arrives while an earlier
    // one is still being debounced.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.inviteTV, "method 'onClick'");
    inviteTVView = view;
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
    PatientDetailWithArchivesActivity target = this.target;
    // A second unbind finds target null and throws, because target is cleared before anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so the activity must not use them again
    // without a null check.
    target.titleTV = null;
    target.nextTV = null;
    target.nextIV = null;
    target.nextRL = null;
    target.appBarLayout = null;
    target.headerUrlIV = null;
    target.userNameTV = null;
    target.addPatientTV = null;
    target.remarksTV = null;
    target.archivesLL = null;
    target.archivesRV = null;
    target.visitTV = null;
    target.groupingLL = null;
    target.groupNameRV = null;
    target.emptyLL = null;
    target.healthInforTV = null;
    target.electronicMedicalRecordTV = null;
    target.medicalReportTV = null;
    target.contentFL = null;
    target.tabLL = null;
    target.contentRL = null;
    target.currentVisitorLL = null;
    target.nameTV = null;
    target.sexTV = null;
    target.ageTV = null;
    target.inviteUpdateInfoTV = null;
    target.coordinatorLayout = null;
    target.remarkNameTV = null;

    // Each stored view is non-null here: if any required lookup had failed, the constructor would
    // have thrown and no binding object would exist.
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    headerUrlIVView.setOnClickListener(null);
    headerUrlIVView = null;
    addPatientTVView.setOnClickListener(null);
    addPatientTVView = null;
    remarksTVView.setOnClickListener(null);
    remarksTVView = null;
    visitTVView.setOnClickListener(null);
    visitTVView = null;
    groupingLLView.setOnClickListener(null);
    groupingLLView = null;
    healthInforTVView.setOnClickListener(null);
    healthInforTVView = null;
    electronicMedicalRecordTVView.setOnClickListener(null);
    electronicMedicalRecordTVView = null;
    medicalReportTVView.setOnClickListener(null);
    medicalReportTVView = null;
    currentVisitorLLView.setOnClickListener(null);
    currentVisitorLLView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
    inviteTVView.setOnClickListener(null);
    inviteTVView = null;
  }
}
