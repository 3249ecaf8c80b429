/*
 * Connects AddBankCardActivity to its layout. The constructor looks up each view, assigns the
 * activity fields, and attaches listeners. All click listeners forward the clicked view to
 * target.onClick, and the card-number field gets a focus listener and a text watcher that forward
 * to their own handlers. unbind clears every field and detaches every listener, so the activity
 * holds no view references afterwards. The constructor must run after the layout is inflated,
 * since each lookup is required and throws if an id is missing or has the wrong type.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.view.CustomKeyboardEditText;

import com.ralvonia.x5.R;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to reject a repeated unbind.
   */
  private AddBankCardActivity target;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added. Without
   * this field, unbind could not remove it.
   */
  private TextWatcher cardNoTextWatcher;

  /**
   * This and the following view fields exist only so that unbind can reach each view whose
   * listener was set here.
   */
  private View viewMineAccount;

  private View viewOtherAccount;

  private View viewAddFront;

  private View viewFrontIdcard;

  private View viewDeleteFront;

  private View viewAddBack;

  private View viewBackIdcard;

  private View viewDeleteBack;

  /**
   * This single view carries both a focus listener and the text watcher, but no click listener.
   */
  private View viewCardNo;

  private View viewCardClear;

  private View viewBack;

  private View viewNext;

  private View viewSelectBank;

  private View viewSelectOpenBank;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    // Uses the activity's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    View view;
    // Views used only as fields are fetched with findRequiredViewAsType. The description string
    // becomes part of the exception message when a lookup fails.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    // For a view that is both a field and a click target, one findRequiredView result serves both
    // roles. castView checks its type before it is stored.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.mineAccountTV, "field 'mineAccountTV' and method 'onClick'");
    target.mineAccountTV = Utils.castView(view, cn.ralvonia.hospital.R.id.mineAccountTV, "field 'mineAccountTV'", TextView.class);
    viewMineAccount = view;
    // The debouncing listener drops a click that arrives right after another. This keeps a quick
    // double tap on the account choices or the next button from acting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.otherAccountTV, "field 'otherAccountTV' and method 'onClick'");
    target.otherAccountTV = Utils.castView(view, cn.ralvonia.hospital.R.id.otherAccountTV, "field 'otherAccountTV'", TextView.class);
    viewOtherAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These rows and divider lines are bound as plain fields with no listeners. The divider lines
    // use findRequiredView, so any View subclass is accepted for them.
    target.idcardPhotoLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.idcardPhotoLL, "field 'idcardPhotoLL'", LinearLayout.class);
    target.idcardPhotoLineV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.idcardPhotoLineV, "field 'idcardPhotoLineV'");
    target.nameLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameLL, "field 'nameLL'", LinearLayout.class);
    target.nameLineV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.nameLineV, "field 'nameLineV'");
    target.idcardLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.idcardLL, "field 'idcardLL'", LinearLayout.class);
    target.idcardLineV = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.idcardLineV, "field 'idcardLineV'");
    // The add, preview and delete images for both ID card sides all share target.onClick, which
    // receives the tapped view.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addfrontIV, "field 'addfrontIV' and method 'onClick'");
    target.addfrontIV = Utils.castView(view, cn.ralvonia.hospital.R.id.addfrontIV, "field 'addfrontIV'", ImageView.class);
    viewAddFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.frontIdcardIV, "field 'frontIdcardIV' and method 'onClick'");
    target.frontIdcardIV = Utils.castView(view, cn.ralvonia.hospital.R.id.frontIdcardIV, "field 'frontIdcardIV'", ImageView.class);
    viewFrontIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteFrontIV, "field 'deleteFrontIV' and method 'onClick'");
    target.deleteFrontIV = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteFrontIV, "field 'deleteFrontIV'", ImageView.class);
    viewDeleteFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.addBackIV, "field 'addBackIV' and method 'onClick'");
    target.addBackIV = Utils.castView(view, cn.ralvonia.hospital.R.id.addBackIV, "field 'addBackIV'", ImageView.class);
    viewAddBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.backIdcardIV, "field 'backIdcardIV' and method 'onClick'");
    target.backIdcardIV = Utils.castView(view, cn.ralvonia.hospital.R.id.backIdcardIV, "field 'backIdcardIV'", ImageView.class);
    viewBackIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteBackIV, "field 'deleteBackIV' and method 'onClick'");
    target.deleteBackIV = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteBackIV, "field 'deleteBackIV'", ImageView.class);
    viewDeleteBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bankNameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.bankNameTV, "field 'bankNameTV'", TextView.class);
    target.holderNameET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.holderNameET, "field 'holderNameET'", EditText.class);
    // The description lists one field and two methods, so the same lookup feeds the field, the
    // focus listener and the text watcher.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.cardNoET, "field 'cardNoET', method 'onEtAmountFocusChange', and method 'onCardNoChanged'");
    target.cardNoET = Utils.castView(view, cn.ralvonia.hospital.R.id.cardNoET, "field 'cardNoET'", EditText.class);
    viewCardNo = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onEtAmountFocusChange(v, hasFocus);
      }
    });
    // Only onTextChanged is forwarded, with its arguments passed through unchanged.
    // beforeTextChanged and afterTextChanged are left empty.
    cardNoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCardNoChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNoTextWatcher);
    // The clear icon is both a field and a click target, so it uses the single-lookup pattern
    // shown above.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.cardClearIV, "field 'cardClearIV' and method 'onClick'");
    target.cardClearIV = Utils.castView(view, cn.ralvonia.hospital.R.id.cardClearIV, "field 'cardClearIV'", ImageView.class);
    viewCardClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.openingBankTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.openingBankTV, "field 'openingBankTV'", TextView.class);
    // The cast requires the layout to declare this exact custom EditText class, or an exception is
    // thrown here.
    target.idCardET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.idCardET, "field 'idCardET'", CustomKeyboardEditText.class);
    target.bottomTipTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.bottomTipTV, "field 'bottomTipTV'", TextView.class);
    target.accountLL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.accountLL, "field 'accountLL'", LinearLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nameTV, "field 'nameTV'", TextView.class);
    // The back and next containers come from a different R class and are method-only bindings, so
    // no activity field is set for them.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both bank selectors are method-only bindings that share the common onClick handler.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.selectBankLL, "method 'onClick'");
    viewSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.selectOpenBankLL, "method 'onClick'");
    viewSelectOpenBank = view;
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
    AddBankCardActivity target = this.target;
    // A second unbind throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity keeps no view references after unbind.
    target.mTitleTV = null;
    target.nextTV = null;
    target.mineAccountTV = null;
    target.otherAccountTV = null;
    target.idcardPhotoLL = null;
    target.idcardPhotoLineV = null;
    target.nameLL = null;
    target.nameLineV = null;
    target.idcardLL = null;
    target.idcardLineV = null;
    target.addfrontIV = null;
    target.frontIdcardIV = null;
    target.deleteFrontIV = null;
    target.addBackIV = null;
    target.backIdcardIV = null;
    target.deleteBackIV = null;
    target.bankNameTV = null;
    target.holderNameET = null;
    target.cardNoET = null;
    target.cardClearIV = null;
    target.openingBankTV = null;
    target.idCardET = null;
    target.bottomTipTV = null;
    target.accountLL = null;
    target.nameTV = null;

    // Every click listener set in the constructor is cleared here, and each stored view is then
    // dropped.
    viewMineAccount.setOnClickListener(null);
    viewMineAccount = null;
    viewOtherAccount.setOnClickListener(null);
    viewOtherAccount = null;
    viewAddFront.setOnClickListener(null);
    viewAddFront = null;
    viewFrontIdcard.setOnClickListener(null);
    viewFrontIdcard = null;
    viewDeleteFront.setOnClickListener(null);
    viewDeleteFront = null;
    viewAddBack.setOnClickListener(null);
    viewAddBack = null;
    viewBackIdcard.setOnClickListener(null);
    viewBackIdcard = null;
    viewDeleteBack.setOnClickListener(null);
    viewDeleteBack = null;
    // For the card-number field, the focus listener is cleared first. The watcher is removed while
    // its field still holds the instance, because nulling cardNoTextWatcher first would leave the
    // real watcher attached.
    viewCardNo.setOnFocusChangeListener(null);
    ((TextView) viewCardNo).removeTextChangedListener(cardNoTextWatcher);
    cardNoTextWatcher = null;
    viewCardNo = null;
    // The remaining click targets are detached in the same order they were bound.
    viewCardClear.setOnClickListener(null);
    viewCardClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewSelectBank.setOnClickListener(null);
    viewSelectBank = null;
    viewSelectOpenBank.setOnClickListener(null);
    viewSelectOpenBank = null;
  }
}
