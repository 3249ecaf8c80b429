/*
 * Connects HelpActivity to its layout: it fills the upload button, the title and the date text
 * views, and attaches click listeners that call uploadLog, selectDate and finish. unbind clears
 * the fields, detaches all three listeners and throws if it is called again.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View viewUploadLogBTN;

  private View viewDateLL;

  private View viewBackRL;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // The upload button is both a field and a click target, so one lookup is cast for the field
    // and kept in viewUploadLogBTN for unbind.
    view = Utils.findRequiredView(source, R.id.uploadLogBTN, "field 'uploadLogBTN' and method 'uploadLog'");
    target.uploadLogBTN = Utils.castView(view, R.id.uploadLogBTN, "field 'uploadLogBTN'", Button.class);
    viewUploadLogBTN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadLog();
      }
    });
    // The title id comes from the com.ralvonia.x5 resources and the back id below from
    // com.ralvonia.live, matching the ids in HelpActivity's annotations.
    target.titleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'titleTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    // The date row only takes clicks; the date text itself is the separate dateTV field.
    view = Utils.findRequiredView(source, R.id.dateLL, "method 'selectDate'");
    viewDateLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'finish'");
    viewBackRL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadLogBTN = null;
    target.titleTV = null;
    target.dateTV = null;

    // Each listener is removed so that the views no longer call into the released activity.
    viewUploadLogBTN.setOnClickListener(null);
    viewUploadLogBTN = null;
    viewDateLL.setOnClickListener(null);
    viewDateLL = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
