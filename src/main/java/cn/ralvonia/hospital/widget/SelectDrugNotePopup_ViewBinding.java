/*
 * Binds the popup's eight tip, error and input views by id into its fields and routes taps on
 * resetTV, sureTV and outSideView to its onClick. unbind clears those fields and listeners and may
 * run only once. There is only the constructor taking a source view, which receives the inflated
 * content view passed to ButterKnife.bind.
 */
package cn.ralvonia.hospital.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDrugNotePopup_ViewBinding implements Unbinder {
  private SelectDrugNotePopup target;

  private View viewResetTV;

  private View viewSureTV;

  private View viewOutSideView;

  @UiThread
  public SelectDrugNotePopup_ViewBinding(SelectDrugNotePopup target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type, so a layout change surfaces at bind time.
    target.prescriptionMoneyTipTV = Utils.findRequiredViewAsType(source, R.id.prescriptionMoneyTipTV, "field 'prescriptionMoneyTipTV'", TextView.class);
    target.lowestMoneyET = Utils.findRequiredViewAsType(source, R.id.lowestMoneyET, "field 'lowestMoneyET'", EditText.class);
    target.highestMoneyET = Utils.findRequiredViewAsType(source, R.id.highestMoneyET, "field 'highestMoneyET'", EditText.class);
    target.drugNumTipTV = Utils.findRequiredViewAsType(source, R.id.drugNumTipTV, "field 'drugNumTipTV'", TextView.class);
    target.lowestNumET = Utils.findRequiredViewAsType(source, R.id.lowestNumET, "field 'lowestNumET'", EditText.class);
    target.highestNumET = Utils.findRequiredViewAsType(source, R.id.highestNumET, "field 'highestNumET'", EditText.class);
    target.errorNumTipTV = Utils.findRequiredViewAsType(source, R.id.errorNumTipTV, "field 'errorNumTipTV'", TextView.class);
    target.errorMoneyTipTV = Utils.findRequiredViewAsType(source, R.id.errorMoneyTipTV, "field 'errorMoneyTipTV'", TextView.class);
    // Views with a click handler are also kept in their own fields, so unbind can detach the
    // listener even after the target's fields are set to null.
    view = Utils.findRequiredView(source, R.id.resetTV, "field 'resetTV' and method 'onClick'");
    target.resetTV = Utils.castView(view, R.id.resetTV, "field 'resetTV'", TextView.class);
    viewResetTV = view;
    // Each listener calls back into the one onClick, which tells the views apart by id; the
    // debouncing base drops further taps until the main thread has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.sureTV, "field 'sureTV' and method 'onClick'");
    target.sureTV = Utils.castView(view, R.id.sureTV, "field 'sureTV'", TextView.class);
    viewSureTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.outSideView, "field 'outSideView' and method 'onClick'");
    // outSideView is declared as a plain View, so no cast is needed.
    target.outSideView = view;
    viewOutSideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDrugNotePopup target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the rest makes a second unbind throw rather than repeat the clearing.
    this.target = null;

    target.prescriptionMoneyTipTV = null;
    target.lowestMoneyET = null;
    target.highestMoneyET = null;
    target.drugNumTipTV = null;
    target.lowestNumET = null;
    target.highestNumET = null;
    target.errorNumTipTV = null;
    target.errorMoneyTipTV = null;
    target.resetTV = null;
    target.sureTV = null;
    target.outSideView = null;

    // Removing the listeners drops their references back to the popup.
    viewResetTV.setOnClickListener(null);
    viewResetTV = null;
    viewSureTV.setOnClickListener(null);
    viewSureTV = null;
    viewOutSideView.setOnClickListener(null);
    viewOutSideView = null;
  }
}
