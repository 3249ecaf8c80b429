/*
 * Connects a NewGroupActivity to the views in its window. Each bound field on the activity is
 * looked up by resource id and cast to its widget type. Six views get click listeners that all
 * forward to the activity's single onViewClick handler, which has to tell them apart by the
 * clicked view. The binder keeps its own references to those six views so that unbind can later
 * detach their listeners. unbind clears everything and may run only once per binder.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.GridViewInScrollView;

public class NewGroupActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. A null value means the bindings are already cleared, and a second
     * unbind then throws.
     */
    private NewGroupActivity target;

    /**
     * The six clickable views are kept here, apart from the activity's fields, because backRL has
     * no field on the activity and unbind still needs every one of them to remove its listener.
     */
    private View recipientLLView;
    private View nextRLView;
    private View senMsgView;
    private View chooseTeachMaterialLLView;
    private View pictureAddIVView;
    private View backRLView;

    @UiThread
    public NewGroupActivity_ViewBinding(NewGroupActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set. Otherwise the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewGroupActivity_ViewBinding(final NewGroupActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted description in its message, when the id
        // is absent or the view has another type. A layout edit that drops or changes any of these
        // views therefore fails here at bind time rather than later as a null field.
        target.recipientNameRV = Utils.findRequiredViewAsType(source, R.id.recipientNameRV, "field 'recipientNameRV'", RecyclerView.class);
        View view;
        // A view that both fills a field and takes a click is looked up once as a plain View, cast
        // for the field and reused for the listener, so the field and the click target are the
        // same object.
        view = Utils.findRequiredView(source, R.id.recipientLL, "field 'recipientLL' and method 'onViewClick'");
        target.recipientLL = Utils.castView(view, R.id.recipientLL, "field 'recipientLL'", LinearLayout.class);
        recipientLLView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a quick double tap does not run onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'mTitleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL' and method 'onViewClick'");
        target.nextRL = view;
        nextRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.msgContentET = Utils.findRequiredViewAsType(source, R.id.msgContentET, "field 'msgContentET'", EditText.class);
        target.sendTimeTV = Utils.findRequiredViewAsType(source, R.id.sendTimeTV, "field 'sendTimeTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.senMsgTV, "field 'senMsgTV' and method 'onViewClick'");
        target.senMsgTV = Utils.castView(view, R.id.senMsgTV, "field 'senMsgTV'", TextView.class);
        senMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.countTV = Utils.findRequiredViewAsType(source, R.id.countTV, "field 'countTV'", TextView.class);
        target.articleTitleTV = Utils.findRequiredViewAsType(source, R.id.articleTitleTV, "field 'articleTitleTV'", TextView.class);
        target.arrowRightIV = Utils.findRequiredViewAsType(source, R.id.arrowRightIV, "field 'arrowRightIV'", ImageView.class);
        target.articleIconIV = Utils.findRequiredViewAsType(source, R.id.articleIconIV, "field 'articleIconIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.chooseTeachMaterialLL, "field 'chooseTeachMaterialLL' and method 'onViewClick'");
        target.chooseTeachMaterialLL = Utils.castView(view, R.id.chooseTeachMaterialLL, "field 'chooseTeachMaterialLL'", LinearLayout.class);
        chooseTeachMaterialLLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.choosePictureLL = Utils.findRequiredViewAsType(source, R.id.choosePictureLL, "field 'choosePictureLL'", LinearLayout.class);
        // Bound as a plain View with no type check, so a widget of any type with this id is
        // accepted.
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.chooseAnnexLL = Utils.findRequiredViewAsType(source, R.id.chooseAnnexLL, "field 'chooseAnnexLL'", LinearLayout.class);
        target.chooseAnnexLine = Utils.findRequiredView(source, R.id.chooseAnnexLine, "field 'chooseAnnexLine'");
        target.chooseTeachMaterialCB = Utils.findRequiredViewAsType(source, R.id.chooseTeachMaterialCB, "field 'chooseTeachMaterialCB'", CheckBox.class);
        target.choosePictureCB = Utils.findRequiredViewAsType(source, R.id.choosePictureCB, "field 'choosePictureCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.pictureAddIV, "field 'pictureAddIV' and method 'onViewClick'");
        target.pictureAddIV = Utils.castView(view, R.id.pictureAddIV, "field 'pictureAddIV'", ImageView.class);
        pictureAddIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.pictureGV = Utils.findRequiredViewAsType(source, R.id.pictureGV, "field 'pictureGV'", GridViewInScrollView.class);
        // backRL is bound for its click alone. The activity has no field for it, so the only
        // reference to it lives in backRLView.
        view = Utils.findRequiredView(source, R.id.backRL, "method 'onViewClick'");
        backRLView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local before clearing the field, so the nulling below still
        // reaches the activity after this binder stops pointing at it.
        NewGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields drops its references to the old view tree. Any code
        // on the activity that touches these fields after unbind gets a NullPointerException.
        target.recipientNameRV = null;
        target.recipientLL = null;
        target.mTitleTV = null;
        target.nextTV = null;
        target.nextRL = null;
        target.msgContentET = null;
        target.sendTimeTV = null;
        target.senMsgTV = null;
        target.countTV = null;
        target.articleTitleTV = null;
        target.arrowRightIV = null;
        target.articleIconIV = null;
        target.chooseTeachMaterialLL = null;
        target.choosePictureLL = null;
        target.mView = null;
        target.rootView = null;
        target.chooseAnnexLL = null;
        target.chooseAnnexLine = null;
        target.chooseTeachMaterialCB = null;
        target.choosePictureCB = null;
        target.pictureAddIV = null;
        target.pictureGV = null;

        // The anonymous listeners capture the activity. Left on the views, they would keep the
        // activity reachable through the view tree, so each one is removed.
        recipientLLView.setOnClickListener(null);
        recipientLLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
        senMsgView.setOnClickListener(null);
        senMsgView = null;
        chooseTeachMaterialLLView.setOnClickListener(null);
        chooseTeachMaterialLLView = null;
        pictureAddIVView.setOnClickListener(null);
        pictureAddIVView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
    }
}
