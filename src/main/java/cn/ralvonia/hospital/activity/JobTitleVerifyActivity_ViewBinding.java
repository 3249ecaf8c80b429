/*
 * Connects a JobTitleVerifyActivity to its views and click handling. The constructor looks up each
 * view by resource id under the given root and stores it in the activity's fields. For seven
 * clickable views it also installs a debouncing listener that forwards to the activity's single
 * onClick(View). Those seven views are kept in this binding's own fields so that unbind can detach
 * their listeners later. unbind is meant to run once after construction; a second call throws
 * IllegalStateException.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JobTitleVerifyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses a null value to detect that it
     * already ran.
     */
    private JobTitleVerifyActivity target;

    /**
     * Copies of the clickable views, held apart from the activity's fields so unbind can still
     * reach them to remove listeners after it nulls the activity's references.
     */
    private View ivDeleteView;
    private View ivFrontView;
    private View ivBackView;
    private View photoFrontDeleteView;
    private View photoBackDeleteView;
    private View backRLView;
    private View nextRLView;

    @UiThread
    public JobTitleVerifyActivity_ViewBinding(JobTitleVerifyActivity target) {
        // Uses the window's decor view as the root so lookups search the whole activity hierarchy;
        // the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JobTitleVerifyActivity_ViewBinding(final JobTitleVerifyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class, and the quoted description goes into that error message.
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
        // Ids come from three different R classes (this one, the hospital one and the x5 one), and
        // each id must exist in the layout inflated under source.
        target.nextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        target.auditState = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.auditState, "field 'auditState'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.tvTips, "field 'tvTips'", TextView.class);
        // For clickable views, lookup and cast are split: findRequiredView returns the plain View,
        // castView checks its type for the activity field, and the same View object is kept here
        // and given a listener.
        View ivDeleteView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(ivDeleteView,
                cn.ralvonia.hospital.R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        this.ivDeleteView = ivDeleteView;
        // The debouncing listener ignores clicks that arrive too soon after one it already
        // handled, then calls doClick; the captured final target is the activity whose onClick
        // receives the clicked view.
        ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View ivFrontView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront' and method 'onClick'");
        target.ivFront = Utils.castView(ivFrontView, cn.ralvonia.hospital.R.id.iv_foront, "field 'ivFront'", CircularImageView.class);
        this.ivFrontView = ivFrontView;
        ivFrontView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View ivBackView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(ivBackView, cn.ralvonia.hospital.R.id.iv_back, "field 'ivBack'", CircularImageView.class);
        this.ivBackView = ivBackView;
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The watermark, camera and label views take no listener, so unbind only has to null their
        // activity fields.
        target.ivAuditFront = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_watermark_front, "field 'ivAuditFront'", ImageView.class);
        target.ivAuditBack = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_watermark_back, "field 'ivAuditBack'", ImageView.class);
        target.ivFrontCamera = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_front_camera, "field 'ivFrontCamera'", ImageView.class);
        target.ivBackCamera = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.iv_back_camera, "field 'ivBackCamera'", ImageView.class);
        target.photoPageFrontTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.photo_page_front_tv, "field 'photoPageFrontTv'", TextView.class);
        target.photoPageBackTv = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.photo_page_back_tv, "field 'photoPageBackTv'", TextView.class);
        View photoFrontDeleteView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon' and method 'onClick'");
        target.photoFrontDeleteIcon = Utils.castView(photoFrontDeleteView, cn.ralvonia.hospital.R.id.photo_front_delete_icon, "field 'photoFrontDeleteIcon'", ImageView.class);
        this.photoFrontDeleteView = photoFrontDeleteView;
        photoFrontDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View photoBackDeleteView = Utils.findRequiredView(source, cn.ralvonia.hospital.R.id.photo_back_delete_icon, "field 'photoBackDeleteIcon' and method 'onClick'");
        target.photoBackDeleteIcon = Utils.castView(photoBackDeleteView, cn.ralvonia.hospital.R.id.photo_back_delete_icon, "field 'photoBackDeleteIcon'", ImageView.class);
        this.photoBackDeleteView = photoBackDeleteView;
        photoBackDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // backRL and nextRL use ids from the live module's R class, not the hospital one.
        View backRLView = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'backRL' and method 'onClick'");
        target.backRL = Utils.castView(backRLView, com.ralvonia.live.R.id.backRL, "field 'backRL'", RelativeLayout.class);
        this.backRLView = backRLView;
        backRLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View nextRLView = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        target.nextRL = Utils.castView(nextRLView, com.ralvonia.live.R.id.nextRL, "field 'nextRL'", RelativeLayout.class);
        this.nextRLView = nextRLView;
        nextRLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.backIV = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.backIV, "field 'backIV'", ImageView.class);
        target.authenTitle = Utils.findRequiredViewAsType(source, cn.ralvonia.hospital.R.id.authen_title, "field 'authenTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobTitleVerifyActivity target = this.target;
        // Reading target and nulling it before any clearing makes a repeated unbind fail fast
        // instead of touching already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every bound view, including the ones that never had a
        // listener.
        target.titleTV = null;
        target.nextTV = null;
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
        target.photoFrontDeleteIcon = null;
        target.photoBackDeleteIcon = null;
        target.backRL = null;
        target.nextRL = null;
        target.backIV = null;
        target.authenTitle = null;

        // Each listener is removed before its field is cleared; the anonymous listener captures
        // target, so leaving it attached would keep the activity reachable from the view.
        this.ivDeleteView.setOnClickListener(null);
        this.ivDeleteView = null;
        this.ivFrontView.setOnClickListener(null);
        this.ivFrontView = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.photoFrontDeleteView.setOnClickListener(null);
        this.photoFrontDeleteView = null;
        this.photoBackDeleteView.setOnClickListener(null);
        this.photoBackDeleteView = null;
        this.backRLView.setOnClickListener(null);
        this.backRLView = null;
        this.nextRLView.setOnClickListener(null);
        this.nextRLView = null;
    }
}
