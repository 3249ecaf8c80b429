/*
 * Binds a SedDepArticleListAdapter.SedDepArticleListHolder to the views of an inflated row, and
 * unbind clears them again. Every lookup is optional, so an id absent from the layout leaves its
 * field null instead of throwing. This lets the one holder class wrap both the article layout and
 * the footer layout the adapter inflates. unbind throws if it is called twice.
 */
package cn.ralvonia.hospital.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

public class SedDepArticleListAdapter$SedDepArticleListHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private SedDepArticleListAdapter.SedDepArticleListHolder target;

  @UiThread
  public SedDepArticleListAdapter$SedDepArticleListHolder_ViewBinding(
      SedDepArticleListAdapter.SedDepArticleListHolder target, View source) {
    this.target = target;

    // Optional lookups still check the view's class when the id is present.
    target.chooseTeachMaterialCB = Utils.findOptionalViewAsType(source, R.id.chooseTeachMaterialCB, "field 'chooseTeachMaterialCB'", CheckBox.class);
    target.checkRL = Utils.findOptionalViewAsType(source, R.id.checkRL, "field 'checkRL'", RelativeLayout.class);
    target.titleTV = Utils.findOptionalViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.authorTV = Utils.findOptionalViewAsType(source, R.id.authorTV, "field 'authorTV'", TextView.class);
    target.readingCountTV = Utils.findOptionalViewAsType(source, R.id.readingCountTV, "field 'readingCountTV'", TextView.class);
    target.contentLL = Utils.findOptionalViewAsType(source, R.id.contentLL, "field 'contentLL'", LinearLayout.class);
    target.bottomRL = Utils.findOptionalViewAsType(source, R.id.bottomRL, "field 'bottomRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SedDepArticleListAdapter.SedDepArticleListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseTeachMaterialCB = null;
    target.checkRL = null;
    target.titleTV = null;
    target.authorTV = null;
    target.readingCountTV = null;
    target.contentLL = null;
    target.bottomRL = null;
  }
}
