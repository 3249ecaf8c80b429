/*
 * Connects ArticleSearchActivity's layout to its fields and click handling. The constructor finds
 * seven views under the given root and stores them in the activity's fields. It then attaches
 * listeners to four views, all of which forward to the activity's handleOnClick, which tells them
 * apart by the view passed in. unbind must run at most once, after construction, and reverses both
 * steps.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private ArticleSearchActivity target;

  /**
   * These are held apart from the activity's fields so that unbind can remove the listeners
   * attached to them.
   */
  private View titleSearchDeleteView;
  private View backView;
  private View deleteHistoryView;
  private View nextView;

  @UiThread
  public ArticleSearchActivity_ViewBinding(ArticleSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleSearchActivity_ViewBinding(final ArticleSearchActivity target, View source) {
    this.target = target;

    // A required lookup raises an error naming the quoted field when the id is absent or the view
    // has another type, so the layout and the field types must match.
    target.titleRL = Utils.findRequiredViewAsType(source,
        R.id.titleRL,
        "field 'titleRL'",
        RelativeLayout.class);
    target.titleSearchLL = Utils.findRequiredViewAsType(source, R.id.titleSearchLL, "field 'titleSearchLL'",
        LinearLayout.class);
    target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'",
        EditText.class);
    // titleSearchDeleteIV is both a field and a click target, so it is looked up once, cast for
    // the field, and also kept for listener removal.
    View view = Utils.findRequiredView(source, R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV' and method 'handleOnClick'");
    target.titleSearchDeleteIV = Utils.castView(view, R.id.titleSearchDeleteIV, "field 'titleSearchDeleteIV'",
        ImageView.class);
    titleSearchDeleteView = view;
    // The debouncing listener ignores a second rapid click until the main loop has moved on, so a
    // double tap does not call handleOnClick twice.
    titleSearchDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source,
        R.id.nextTV,
        "field 'nextTV'",
        TextView.class);
    target.historyRecordRL = Utils.findRequiredViewAsType(source,
        R.id.historyRecordRL,
        "field 'historyRecordRL'",
        RelativeLayout.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source,
        R.id.tagFlowLayout,
        "field 'tagFlowLayout'",
        TagFlowLayout.class);
    // backRL, deleteHistoryIV and nextRL get no field in the activity; only their clicks are
    // bound.
    backView = Utils.findRequiredView(source, R.id.backRL, "method 'handleOnClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
    deleteHistoryView = Utils.findRequiredView(source, R.id.deleteHistoryIV, "method 'handleOnClick'");
    deleteHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
    nextView = Utils.findRequiredView(source, R.id.nextRL, "method 'handleOnClick'");
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleSearchActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRL = null;
    target.titleSearchLL = null;
    target.titleSearchET = null;
    target.titleSearchDeleteIV = null;
    target.nextTV = null;
    target.historyRecordRL = null;
    target.tagFlowLayout = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    titleSearchDeleteView.setOnClickListener(null);
    titleSearchDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
