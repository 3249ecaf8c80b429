/*
 * Wires one selected-drug row. The constructor looks up each required view by id in the row's view
 * and stores it in the holder's fields. It also routes the amount field's focus changes to the
 * holder's onFocusChanged and its text changes to onAmountChanged. unbind reverses this and may
 * run only once per binding: it clears the holder's fields, then detaches both listeners from the
 * amount view saved here.
 */
package cn.ralvonia.hospital.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

public class SelectedCNDrugAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectedCNDrugAdapter.ViewHolder target;

  /**
   * Kept apart from the holder's field, so unbind can still reach the view after it has cleared
   * that field.
   */
  private View amountETView;

  /**
   * removeTextChangedListener needs this exact watcher instance, so the instance is held here
   * until unbind.
   */
  private TextWatcher amountETTextWatcher;

  @UiThread
  public SelectedCNDrugAdapter$ViewHolder_ViewBinding(final SelectedCNDrugAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.drugNameTV = Utils.findRequiredViewAsType(source, R.id.drugNameTV, "field 'drugNameTV'", TextView.class);
    target.drugUnitTV = Utils.findRequiredViewAsType(source, R.id.drugUnitTV, "field 'drugUnitTV'", TextView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
    // One lookup serves the field and both listeners. The description names all three, so a
    // missing view reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.amountET, "field 'amountET', method 'onFocusChanged', and method 'onAmountChanged'");
    target.amountET = Utils.castView(view, R.id.amountET, "field 'amountET'", EditText.class);
    amountETView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged is forwarded to the holder. The before and after callbacks are left
    // empty.
    amountETTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAmountChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountETTextWatcher);
    target.verticalDividerLine = Utils.findRequiredView(source, R.id.verticalDividerLine, "field 'verticalDividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedCNDrugAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drugNameTV = null;
    target.drugUnitTV = null;
    target.deleteIV = null;
    target.amountET = null;
    target.verticalDividerLine = null;

    amountETView.setOnFocusChangeListener(null);
    ((TextView) amountETView).removeTextChangedListener(amountETTextWatcher);
    amountETTextWatcher = null;
    amountETView = null;
  }
}
