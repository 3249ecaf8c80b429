/*
 * Looks up the views of an IdAuthenticationActivity's layout, stores them in the activity's
 * fields, and sends clicks on eleven of them to the one target.onClick method, which gets the
 * clicked View. The constructors fill the fields and attach the listeners. unbind reverses this:
 * it nulls the 25 target fields and detaches every listener it attached. The binding keeps its own
 * references to the clickable views so it can still reach them after the target fields are
 * cleared. A binding can be unbound once; a second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.x5.R;

public class IdAuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and the next unbind call uses that null to
     * detect that bindings were already cleared.
     */
    private IdAuthenticationActivity target;

    /**
     * Own references to each view that got a click listener, so unbind can detach them. tvPhone
     * has no field on the target, so this is the only place its view is kept.
     */
    private View viewIvDelete;
    private View viewIvFront;
    private View viewIvBack;
    private View viewPhotoBackDeleteIcon;
    private View viewPhotoFrontDeleteIcon;
    private View viewBackRL;
    private View viewAutoRecognitionTV;
    private View viewNextRL;
    private View viewReCommitBT;
    private View viewArtificialVerifyTV;
    private View viewTvPhone;

    @UiThread
    public IdAuthenticationActivity_ViewBinding(IdAuthenticationActivity target) {
        // Uses the window's decor view as the search root. The layout must already be set on the
        // activity, or every required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IdAuthenticationActivity_ViewBinding(final IdAuthenticationActivity target, View source) {
        this.target = target;

        // Reused scratch reference for each view that is both stored in a field and given a click
        // listener.
        View view;
        // titleTV and backRL use com.ralvonia.x5.R, while the others use cn.ralvonia.hospital.R. A
        // required view whose id is absent from the layout makes binding throw.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        // From here on, the ids come from cn.ralvonia.hospital.R. The quoted text names the field
        // only for the error message raised when the id is missing or the type does not match.
        target.nextIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.nextIV, "field 'nextIV'", ImageView.class);
        target.auditState = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auditState, "field 'auditState'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvTips, "field 'tvTips'", TextView.class);
        // Views that are also click sources are found first and then cast. The same View object is
        // stored in the target field, saved for unbind, and given the listener.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        // Butter Knife's debouncing listener ignores further clicks on any debounced view until
        // its re-enable post runs on the main thread. A quick double tap therefore reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The front and back image views must be CircularImageView instances in the layout, or
        // castView throws.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront' and method 'onClick'");
        target.ivFront = Utils.castView(view, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront'", CircularImageView.class);
        viewIvFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, cn.ralvonia.hospital.R.id.iv_back, "field 'ivBack'", CircularImageView.class);
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four watermark and camera image views are bound to fields only. They get no click
        // handling.
        target.ivAuditFront = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_watermark_front, "field 'ivAuditFront'", ImageView.class);
        target.ivAuditBack = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_watermark_back, "field 'ivAuditBack'", ImageView.class);
        target.ivFrontCamera = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_front_camera, "field 'ivFrontCamera'", ImageView.class);
        target.ivBackCamera = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_back_camera, "field 'ivBackCamera'", ImageView.class);
        target.photoPageFrontTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.photo_page_front_tv, "field 'photoPageFrontTv'", TextView.class);
        target.photoPageBackTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.photo_page_back_tv, "field 'photoPageBackTv'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.photo_back_delete_icon, "field 'photoBackDeleteIcon' and method 'onClick'");
        target.photoBackDeleteIcon = Utils.castView(view, cn.ralvonia.hospital.R.id.photo_back_delete_icon, "field 'photoBackDeleteIcon'", ImageView.class);
        viewPhotoBackDeleteIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon' and method 'onClick'");
        target.photoFrontDeleteIcon = Utils.castView(view, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon'", ImageView.class);
        viewPhotoFrontDeleteIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = Utils.castView(view, R.id.backRL, "field 'backRL'", RelativeLayout.class);
        viewBackRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.autoRecognitionTV, "field 'autoRecognitionTV' and method 'onClick'");
        target.autoRecognitionTV = Utils.castView(view, cn.ralvonia.hospital.R.id.autoRecognitionTV, "field 'autoRecognitionTV'", TextView.class);
        viewAutoRecognitionTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = Utils.castView(view, cn.ralvonia.hospital.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        viewNextRL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These fields are bound without listeners. rejectResonTV and failureTV are plain
        // TextViews that the activity fills in.
        target.backIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.authenTitle = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authen_title, "field 'authenTitle'", RelativeLayout.class);
        target.auditFailureRL = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auditFailureRL, "field 'auditFailureRL'", RelativeLayout.class);
        target.rejectResonTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.rejectResonTV, "field 'rejectResonTV'", TextView.class);
        target.failureTV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.failureTV, "field 'failureTV'", TextView.class);
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.reCommitBT, "field 'reCommitBT' and method 'onClick'");
        target.reCommitBT = Utils.castView(view, cn.ralvonia.hospital.R.id.reCommitBT, "field 'reCommitBT'", TextView.class);
        viewReCommitBT = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.artificialVerifyTV, "field 'artificialVerifyTV' and method 'onClick'");
        target.artificialVerifyTV = Utils.castView(view, cn.ralvonia.hospital.R.id.artificialVerifyTV, "field 'artificialVerifyTV'", TextView.class);
        viewArtificialVerifyTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvPhone is bound only for its click, so no target field is set. The error text names
        // just the method.
        view = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.tvPhone, "method 'onClick'");
        viewTvPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must be called on the UI thread once the activity no longer needs its views. Subclasses that
     * override it must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        IdAuthenticationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any field is touched, so the binding counts as spent from
        // here on.
        this.target = null;

        // After this, the activity's view fields read null. Code that runs after unbind and
        // touches them gets null instead of a stale view.
        target.titleTV = null;
        target.nextIV = null;
        target.auditState = null;
        target.tvTips = null;
        target.ivDelete = null;
        target.ivFront = null;
        target.ivBack = null;
        target.ivAuditFront = null;
        target.ivAuditBack = null;
        target.ivFrontCamera = null;
        target.ivBackCamera = null;
        target.photoPageFrontTv = null;
        target.photoPageBackTv = null;
        target.photoBackDeleteIcon = null;
        target.photoFrontDeleteIcon = null;
        target.backRL = null;
        target.autoRecognitionTV = null;
        target.nextRL = null;
        target.backIV = null;
        target.authenTitle = null;
        target.auditFailureRL = null;
        target.rejectResonTV = null;
        target.failureTV = null;
        target.reCommitBT = null;
        target.artificialVerifyTV = null;

        // Each listener captures the activity. Setting the listener to null before dropping the
        // view reference means the views no longer hold on to the activity.
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewIvFront.setOnClickListener(null);
        viewIvFront = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewPhotoBackDeleteIcon.setOnClickListener(null);
        viewPhotoBackDeleteIcon = null;
        viewPhotoFrontDeleteIcon.setOnClickListener(null);
        viewPhotoFrontDeleteIcon = null;
        viewBackRL.setOnClickListener(null);
        viewBackRL = null;
        viewAutoRecognitionTV.setOnClickListener(null);
        viewAutoRecognitionTV = null;
        viewNextRL.setOnClickListener(null);
        viewNextRL = null;
        viewReCommitBT.setOnClickListener(null);
        viewReCommitBT = null;
        viewArtificialVerifyTV.setOnClickListener(null);
        viewArtificialVerifyTV = null;
        viewTvPhone.setOnClickListener(null);
        viewTvPhone = null;
    }
}
