/*
 * Binds EditGroupActivity's nine annotated view fields against a root view and wires four
 * clickable views, the save button, see-more link, delete button and back button, to the
 * activity's single onClick. The constructor keeps each clickable view so unbind can remove its
 * listener. unbind then nulls every bound field and the target, so calling it a second time
 * throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.x5.R;

/**
 * Each required lookup throws if the id is missing. titleTV's id comes from the imported
 * com.ralvonia.x5.R, nextTV, nextRL and backRL from com.ralvonia.live.R, and the rest from
 * cn.ralvonia.hospital.R.
 */
public class EditGroupActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind.
   */
  private EditGroupActivity target;

  private View viewNextRL;

  private View viewSeeMorePatientsLL;

  private View viewDeleteGroupTV;

  /**
   * Stored only for listener removal, because the activity has no backRL field.
   */
  private View viewBackRL;

  @UiThread
  public EditGroupActivity_ViewBinding(EditGroupActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupActivity_ViewBinding(final EditGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the view is missing or of another type.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
    // A view that is both a field and a click target is found once, then cast to RelativeLayout
    // for the field, and kept uncast for the listener.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
    target.nextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
    viewNextRL = view;
    // Filters rapid repeat clicks, so a double tap on Save sends at most one rename request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.groupRL, "field 'groupRL'", RelativeLayout.class);
    target.groupNameET = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.groupNameET, "field 'groupNameET'", EditText.class);
    target.groupMemberNumberTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.groupMemberNumberTV, "field 'groupMemberNumberTV'", TextView.class);
    target.groupMemberRV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.groupMemberRV, "field 'groupMemberRV'", RecyclerView.class);
    // The see-more link is cast to LinearLayout and also routed to onClick.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.seeMorePatientsLL, "field 'seeMorePatientsLL' and method 'onClick'");
    target.seeMorePatientsLL = Utils.castView(view, cn.ralvonia.hospital.R.id.seeMorePatientsLL, "field 'seeMorePatientsLL'", LinearLayout.class);
    viewSeeMorePatientsLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete button is cast to TextView; its clicks open the confirm dialog in onClick.
    view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.deleteGroupTV, "field 'deleteGroupTV' and method 'onClick'");
    target.deleteGroupTV = Utils.castView(view, cn.ralvonia.hospital.R.id.deleteGroupTV, "field 'deleteGroupTV'", TextView.class);
    viewDeleteGroupTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click; the message names the method because there is no field.
    view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onClick'");
    viewBackRL = view;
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
    EditGroupActivity target = this.target;
    // A repeated unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.nextTV = null;
    target.nextRL = null;
    target.groupRL = null;
    target.groupNameET = null;
    target.groupMemberNumberTV = null;
    target.groupMemberRV = null;
    target.seeMorePatientsLL = null;
    target.deleteGroupTV = null;

    // Each listener is cleared so the views no longer reference the activity through the anonymous
    // classes.
    viewNextRL.setOnClickListener(null);
    viewNextRL = null;
    viewSeeMorePatientsLL.setOnClickListener(null);
    viewSeeMorePatientsLL = null;
    viewDeleteGroupTV.setOnClickListener(null);
    viewDeleteGroupTV = null;
    viewBackRL.setOnClickListener(null);
    viewBackRL = null;
  }
}
