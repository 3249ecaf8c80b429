/*
 * Connects ArticleSearchResultActivity's layout to its bound fields and its click handler. The
 * constructor finds ten views under the given root and assigns them to the activity. It gives five
 * views listeners that forward to handleClick, which switches on the view's id. The views carrying
 * a listener are also kept in this object's fields, so unbind can detach them after clearing the
 * activity's fields. unbind may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleSearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private ArticleSearchResultActivity target;

  /**
   * Views that carry a listener are kept here, since backRL and readNumberLL have no field in the
   * activity.
   */
  private View nextView;
  private View searchView;
  private View integratSortView;
  private View backView;
  private View readNumberView;

  @UiThread
  public ArticleSearchResultActivity_ViewBinding(ArticleSearchResultActivity target) {
    // The decor view is the lookup root, so the content view must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleSearchResultActivity_ViewBinding(final ArticleSearchResultActivity target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type raises an error naming the quoted field, so these classes
    // must match the layout.
    target.titleRL = Utils.findRequiredViewAsType(source, R.id.titleRL, "field 'titleRL'", RelativeLayout.class);
    target.titleSearchLL = Utils.findRequiredViewAsType(source, R.id.titleSearchLL, "field 'titleSearchLL'",
        LinearLayout.class);
    // nextRL is both a field and a click target, so one lookup serves both the cast field and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'handleClick'");
    target.nextRL = Utils.castView(view, R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    nextView = view;
    // Debouncing ignores a second rapid click until the main loop moves on, so a double tap does
    // not run handleClick twice.
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.titleSearchET = Utils.findRequiredViewAsType(source, R.id.titleSearchET, "field 'titleSearchET'", EditText.class);
    // The same local variable is reused for each view that is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.searchTV, "field 'searchTV' and method 'handleClick'");
    target.searchTV = Utils.castView(view, R.id.searchTV, "field 'searchTV'", TextView.class);
    searchView = view;
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.integratSortTV, "field 'integratSortTV' and method 'handleClick'");
    target.integratSortTV = Utils.castView(view, R.id.integratSortTV, "field 'integratSortTV'", TextView.class);
    integratSortView = view;
    integratSortView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    // Only the text is a field; the click is bound below on readNumberLL, the id that handleClick
    // checks for the read-count sort.
    target.readNumberTV = Utils.findRequiredViewAsType(source, R.id.readNumberTV, "field 'readNumberTV'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.backRL, "method 'handleClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    readNumberView = Utils.findRequiredView(source, R.id.readNumberLL, "method 'handleClick'");
    readNumberView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleSearchResultActivity target = this.target;
    // target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRL = null;
    target.titleSearchLL = null;
    target.nextRL = null;
    target.nextTV = null;
    target.titleSearchET = null;
    target.searchTV = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.integratSortTV = null;
    target.readNumberTV = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    integratSortView.setOnClickListener(null);
    integratSortView = null;
    backView.setOnClickListener(null);
    backView = null;
    readNumberView.setOnClickListener(null);
    readNumberView = null;
  }
}
