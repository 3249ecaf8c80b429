/*
 * Connects EditReplyTemplateActivity's annotated fields and handlers to its views. The constructor
 * finds each view under source, stores it in the activity's public fields, adds a TextWatcher that
 * forwards to onTextChanged, and adds debounced click listeners that call save and onBackPressed.
 * unbind undoes every step. It clears target first, so a second unbind throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.live.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditReplyTemplateActivity_ViewBinding implements Unbinder {
  private EditReplyTemplateActivity target;

  private View tvReplyView;
  private TextWatcher tvReplyTextWatcher;
  private View nextRLView;
  private View backIVView;

  @UiThread
  public EditReplyTemplateActivity_ViewBinding(EditReplyTemplateActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditReplyTemplateActivity_ViewBinding(final EditReplyTemplateActivity target,
      View source) {
    this.target = target;

    View view;
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.et_reply, "field 'tvReply' and method 'onTextChanged'");
    target.tvReply = Utils.castView(view, cn.ralvonia.hospital.R.id.et_reply, "field 'tvReply'", EditText.class);
    tvReplyView = view;
    // Only onTextChanged is forwarded, passing the whole current text; the before and after
    // callbacks do nothing.
    tvReplyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(tvReplyTextWatcher);
    target.tvCount = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'save'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextRLView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap calls save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.backIV, "method 'onBackPressed'");
    backIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditReplyTemplateActivity target = this.target;
    // target doubles as the "still bound" flag; it is cleared before the fields so a repeat call
    // fails fast.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextTV = null;
    target.titleTV = null;
    target.tvReply = null;
    target.tvCount = null;
    target.nextRL = null;

    ((TextView) tvReplyView).removeTextChangedListener(tvReplyTextWatcher);
    tvReplyTextWatcher = null;
    tvReplyView = null;
    // Listeners are removed so the views no longer point back at the activity after unbinding.
    nextRLView.setOnClickListener(null);
    nextRLView = null;
    backIVView.setOnClickListener(null);
    backIVView = null;
  }
}
