/*
 * Binds EditMedicalRecordsActivity's view fields to views looked up by id in a root view, and
 * routes clicks on copyTV, backRL and nextRL to the activity's onClick. Each required lookup fails
 * with the field or method name in its message when a view is missing or has the wrong type, so
 * layout mismatches show up at binding time. The three clicked views are kept so unbind can detach
 * their listeners. unbind also nulls the activity's fields and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.view.MyEditText;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditMedicalRecordsActivity_ViewBinding implements Unbinder {
  private EditMedicalRecordsActivity target;

  private View copyView;

  private View backView;

  private View nextView;

  @UiThread
  public EditMedicalRecordsActivity_ViewBinding(EditMedicalRecordsActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMedicalRecordsActivity_ViewBinding(final EditMedicalRecordsActivity target,
      View source) {
    this.target = target;

    // Unqualified R here is the imported com.ralvonia.x5.R. The other ids name their R class
    // explicitly, and each must match the id in the activity's annotation.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    target.patientUploadLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientUploadLL, "field 'patientUploadLL'", LinearLayout.class);
    target.partView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.partView, "field 'partView'");
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.patientUploadTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.patientUploadTV, "field 'patientUploadTV'", ExpandableTextView.class);
    // copyTV is both a bound field and a click target. It is found once, cast for the field, and
    // kept in copyView.
    View view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.copyTV, "field 'copyTV' and method 'onClick'");
    target.copyTV = Utils.castView(view, cn.ralvonia.hospital.R.id.copyTV, "field 'copyTV'", TextView.class);
    copyView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing them to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputContentET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.inputContentET, "field 'inputContentET'", MyEditText.class);
    target.inputTitleTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.inputTitleTV, "field 'inputTitleTV'", TextView.class);
    target.commonInputTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.commonInputTV, "field 'commonInputTV'", TextView.class);
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    nextView = view;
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
    EditMedicalRecordsActivity target = this.target;
    // Because target is cleared on the first call, a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.patientUploadLL = null;
    target.partView = null;
    target.tagFlowLayout = null;
    target.patientUploadTV = null;
    target.copyTV = null;
    target.inputContentET = null;
    target.inputTitleTV = null;
    target.commonInputTV = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // captures the activity.
    copyView.setOnClickListener(null);
    copyView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
