/*
 * Connects WorkCardVerifyActivity's fields to views in its layout and forwards clicks on five of
 * them to the activity's onClick. The constructor resolves every view from a source root, which
 * defaults to the window's decor view, and keeps the clickable views so their listeners can be
 * removed later. unbind nulls the activity's view fields and detaches those listeners; it clears
 * its own target first, so a second call throws IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class WorkCardVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    private WorkCardVerifyActivity target;
    /**
     * Kept separately from the activity fields so unbind can still reach these views to remove
     * listeners after the fields are nulled.
     */
    private View ivDeleteView;
    private View ivFrontView;
    private View photoFrontDeleteView;
    private View backRLView;
    private View nextRLView;

    @UiThread
    public WorkCardVerifyActivity_ViewBinding(WorkCardVerifyActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkCardVerifyActivity_ViewBinding(final WorkCardVerifyActivity target, View source) {
        this.target = target;

        // titleTV resolves through the imported com.ralvonia.x5.R, while other ids are fully
        // qualified. The findRequired calls throw if a view is missing or has a different type, so
        // layout changes must keep these ids and types.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.auditState = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auditState, "field 'auditState'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvTips, "field 'tvTips'", TextView.class);
        // Clickable views are found as plain Views first and cast afterwards, so the listener is
        // attached to the same object that is stored for unbind.
        View ivDelete = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(ivDelete, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = ivDelete;
        // The debouncing listener filters rapid repeat clicks before forwarding the view to
        // onClick, which switches on its id.
        ivDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View ivFront = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront' and method 'onClick'");
        target.ivFront = Utils.castView(ivFront, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront'", CircularImageView.class);
        ivFrontView = ivFront;
        ivFront.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivAuditFront = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_watermark_front, "field 'ivAuditFront'", ImageView.class);
        target.ivFrontCamera = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_front_camera, "field 'ivFrontCamera'", ImageView.class);
        target.photoPageFrontTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.photo_page_front_tv, "field 'photoPageFrontTv'", TextView.class);
        View photoFrontDeleteIcon = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon' and method 'onClick'");
        target.photoFrontDeleteIcon = Utils.castView(photoFrontDeleteIcon, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon'", ImageView.class);
        photoFrontDeleteView = photoFrontDeleteIcon;
        photoFrontDeleteIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View backRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = Utils.castView(backRL, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
        backRLView = backRL;
        backRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View nextRL = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = Utils.castView(nextRL, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        nextRLView = nextRL;
        nextRL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Non-clickable views are fetched and cast in one step because no listener reference needs
        // keeping.
        target.backIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.authenTitle = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authen_title, "field 'authenTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkCardVerifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so even a later failure in this method leaves
        // the binder marked as unbound.
        this.target = null;

        target.titleTV = null;
        target.nextTV = null;
        target.auditState = null;
        target.tvTips = null;
        target.ivDelete = null;
        target.ivFront = null;
        target.ivAuditFront = null;
        target.ivFrontCamera = null;
        target.photoPageFrontTv = null;
        target.photoFrontDeleteIcon = null;
        target.backRL = null;
        target.nextRL = null;
        target.backIV = null;
        target.authenTitle = null;

        // Removing each listener stops these views from keeping the activity reachable through the
        // anonymous listener classes.
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        ivFrontView.setOnClickListener(null);
        ivFrontView = null;
        photoFrontDeleteView.setOnClickListener(null);
        photoFrontDeleteView = null;
        backRLView.setOnClickListener(null);
        backRLView = null;
        nextRLView.setOnClickListener(null);
        nextRLView = null;
    }
}
