/*
 * Connects the activity's view fields and click handlers to views found under a root view, and
 * clears them again on unbind. The constructor looks up each required view, casts it to its field
 * type, and attaches debounced click listeners that call showCityDialog and onBackPressed. The two
 * clickable views are kept so unbind can detach their listeners. unbind is meant to run once; a
 * second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.x5.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseSubBankActivity_ViewBinding implements Unbinder {
  private ChooseSubBankActivity target;

  private View cityTVView;

  private View backRLView;

  @UiThread
  public ChooseSubBankActivity_ViewBinding(ChooseSubBankActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSubBankActivity_ViewBinding(final ChooseSubBankActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // The view is looked up once and serves as both the cityTV field and the click source for
    // showCityDialog.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.cityTV, "field 'cityTV' and method 'showCityDialog'");
    target.cityTV = Utils.castView(view, cn.ralvonia.hospital.R.id.cityTV, "field 'cityTV'", TextView.class);
    cityTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCityDialog();
      }
    });
    target.keywordET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.keywordET, "field 'keywordET'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // backRL has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onBackPressed'");
    backRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSubBankActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of acting
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.cityTV = null;
    target.keywordET = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Listeners are detached so the views stop holding references to the cleared activity.
    cityTVView.setOnClickListener(null);
    cityTVView = null;
    backRLView.setOnClickListener(null);
    backRLView = null;
  }
}
