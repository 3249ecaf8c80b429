/*
 * Connects a FreeQuestionDetailActivity to the views of its layout and later disconnects it. The
 * two-argument constructor looks up each view by resource id under a root view. Where a field
 * needs a specific type, it casts the view. It then writes the view into the activity's fields and
 * attaches click listeners and text watchers that call the activity's onClick,
 * afterReplyAnalysisChanged and afterReplySuggestChanged. Every view that gets a listener is also
 * stored in this object, so unbind can remove those listeners after it has nulled the activity's
 * fields. unbind succeeds only once; a later call throws.
 */
package cn.ralvonia.hospital.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralvonia.imshell.ui.keyboard.widget.KeyBoardRelativeLayout;
import com.ralvonia.x5.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, so the owner can release every view reference and listener set up here with
 * one unbind call.
 */
public class FreeQuestionDetailActivity_ViewBinding implements Unbinder
{
    /**
     * The bound activity. It is non-null from construction until the first unbind, and unbind uses
     * its null state to detect a repeated call.
     */
    private FreeQuestionDetailActivity target;
    /**
     * These references are held apart from the activity's fields because unbind nulls the
     * activity's fields first and still needs the views afterwards to detach their listeners.
     */
    private View                       nextRLView;
    private View                       secondTipTVView;
    private View                       replyAnalysisETView;
    /**
     * The watcher object is kept because removeTextChangedListener needs the same instance that
     * was added, not an equal new one.
     */
    private TextWatcher                replyAnalysisETTextWatcher;
    private View                       replySuggestETView;
    private TextWatcher                replySuggestETTextWatcher;
    private View                       operation1TVView;
    private View                       operation2TVView;
    private View                       inviteAppraiseLLView;
    private View                       sendTVView;
    /**
     * backRL has no field in the activity, so this is the only reference to it that unbind can
     * use.
     */
    private View                       backRLView;

    /**
     * Uses the window's decor view as the root, so the lookup covers the whole activity window.
     * The content view must already be set, or the first required lookup throws.
     */
    @UiThread
    public FreeQuestionDetailActivity_ViewBinding(FreeQuestionDetailActivity freeQuestionDetailActivity)
    {
        this(freeQuestionDetailActivity, freeQuestionDetailActivity.getWindow().getDecorView());
    }

    /**
     * Views are bound one after another in a fixed order. If any required id is missing or has the
     * wrong type, ButterKnife's Utils throws, and the fields after that point stay unassigned.
     */
    @UiThread
    public FreeQuestionDetailActivity_ViewBinding(final FreeQuestionDetailActivity freeQuestionDetailActivity, View view)
    {
        this.target = freeQuestionDetailActivity;
        // Ids come from three R classes: the imported one, com.ralvonia.live.R and
        // cn.ralvonia.hospital.R. Each id must still resolve to a view under the same root.
        freeQuestionDetailActivity.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        freeQuestionDetailActivity.nextTV = Utils.findRequiredViewAsType(view, com.ralvonia.live.R.id.nextTV, "field 'nextTV'", TextView.class);
        // No cast is applied here, so nextRL reaches the activity as a plain View. The same view
        // object also serves as the click target.
        freeQuestionDetailActivity.nextRL = Utils.findRequiredView(view, com.ralvonia.live.R.id.nextRL, "field 'nextRL' and method 'onClick'");
        this.nextRLView = freeQuestionDetailActivity.nextRL;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances. After one click on any of these views, further clicks are dropped until the
        // main thread turns the flag back on.
        this.nextRLView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                // Every clickable view in this binding calls the same onClick, so the activity has
                // to tell them apart by view id.
                freeQuestionDetailActivity.onClick(view);
            }
        });
        freeQuestionDetailActivity.topRL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.topRL, "field 'topRL'");
        freeQuestionDetailActivity.tipsIconIV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.tipsIconIV, "field 'tipsIconIV'", ImageView.class);
        freeQuestionDetailActivity.tipTV = Utils.findRequiredViewAsType(view, com.ralvonia.live.R.id.tipTV, "field 'tipTV'", TextView.class);
        // The uncast view is kept for the listener and for unbind. The cast copy goes into the
        // activity field, and castView throws if the view is not a TextView.
        View findRequiredView2 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.secondTipTV, "field 'secondTipTV' and method 'onClick'");
        freeQuestionDetailActivity.secondTipTV = Utils.castView(findRequiredView2, cn.ralvonia.hospital.R.id.secondTipTV, "field 'secondTipTV'", TextView.class);
        this.secondTipTVView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
        // From here on, views that have no listener are stored in the activity only, so unbind
        // just nulls them.
        freeQuestionDetailActivity.nsv = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.nsv, "field 'nsv'", NestedScrollView.class);
        freeQuestionDetailActivity.sexTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.sexTV, "field 'sexTV'", TextView.class);
        freeQuestionDetailActivity.ageTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.ageTV, "field 'ageTV'", TextView.class);
        freeQuestionDetailActivity.departmentNameTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.departmentNameTV, "field 'departmentNameTV'", TextView.class);
        freeQuestionDetailActivity.startTimeTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.startTimeTV, "field 'startTimeTV'", TextView.class);
        freeQuestionDetailActivity.inquiryCtxTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.inquiryCtxTV, "field 'inquiryCtxTV'", TextView.class);
        // Stored without a cast, so the activity only sees picTipTV as a View.
        freeQuestionDetailActivity.picTipTV = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.picTipTV, "field 'picTipTV'");
        freeQuestionDetailActivity.picRV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.picRV, "field 'picRV'", RecyclerView.class);
        freeQuestionDetailActivity.dividerView = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.dividerView, "field 'dividerView'");
        freeQuestionDetailActivity.doctorNeedReplyLL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.doctorNeedReplyLL, "field 'doctorNeedReplyLL'");
        // Only afterTextChanged is forwarded; the other two callbacks do nothing.
        // afterReplyAnalysisChanged gets the live Editable, so editing it there fires this watcher again.
        View findRequiredView3 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.replyAnalysisET, "field 'replyAnalysisET' and method 'afterReplyAnalysisChanged'");
        freeQuestionDetailActivity.replyAnalysisET = Utils.castView(findRequiredView3, cn.ralvonia.hospital.R.id.replyAnalysisET, "field 'replyAnalysisET'", EditText.class);
        this.replyAnalysisETView = findRequiredView3;
        // The watcher is created after the field is assigned, so the activity can already use
        // replyAnalysisET when the first change arrives.
        this.replyAnalysisETTextWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                // afterTextChanged also runs after programmatic setText calls, not only after user
                // typing, so the activity's handler sees both.
                freeQuestionDetailActivity.afterReplyAnalysisChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }
        };
        ((TextView) findRequiredView3).addTextChangedListener(this.replyAnalysisETTextWatcher);
        // replyAnalysisCoutTV is bound separately from the EditText. Any link between the two
        // comes from the activity's handler, not from this binding.
        freeQuestionDetailActivity.replyAnalysisCoutTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.replyAnalysisCoutTV, "field 'replyAnalysisCoutTV'", TextView.class);
        // Same pattern as replyAnalysisET, routed to afterReplySuggestChanged.
        View findRequiredView4 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.replySuggestET, "field 'replySuggestET' and method 'afterReplySuggestChanged'");
        freeQuestionDetailActivity.replySuggestET = Utils.castView(findRequiredView4, cn.ralvonia.hospital.R.id.replySuggestET, "field 'replySuggestET'", EditText.class);
        this.replySuggestETView = findRequiredView4;
        // A separate watcher instance is kept for this field so unbind can remove exactly this
        // listener from replySuggestET.
        this.replySuggestETTextWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable)
            {
                freeQuestionDetailActivity.afterReplySuggestChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
            {
            }
        };
        ((TextView) findRequiredView4).addTextChangedListener(this.replySuggestETTextWatcher);
        // replySuggestCountTV is bound with no listener, so unbind only has to null it.
        freeQuestionDetailActivity.replySuggestCountTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.replySuggestCountTV, "field 'replySuggestCountTV'", TextView.class);
        freeQuestionDetailActivity.doctorReplayLL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.doctorReplayLL, "field 'doctorReplayLL'");
        freeQuestionDetailActivity.appriseLL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.appriseLL, "field 'appriseLL'");
        // starLL is checked only as a ViewGroup, so any layout container with that id passes the
        // type check.
        freeQuestionDetailActivity.starLL = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.starLL, "field 'starLL'", ViewGroup.class);
        freeQuestionDetailActivity.replayRV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.replayRV, "field 'replayRV'", RecyclerView.class);
        freeQuestionDetailActivity.bottomOperateLL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.bottomOperateLL, "field 'bottomOperateLL'");
        // operation1TV, operation2TV, inviteAppraiseLL and sendTV follow the same pattern as
        // secondTipTV: one field in the activity plus one kept view for unbind.
        View findRequiredView5 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.operation1TV, "field 'operation1TV' and method 'onClick'");
        freeQuestionDetailActivity.operation1TV = Utils.castView(findRequiredView5, cn.ralvonia.hospital.R.id.operation1TV, "field 'operation1TV'", TextView.class);
        this.operation1TVView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.operation2TV, "field 'operation2TV' and method 'onClick'");
        freeQuestionDetailActivity.operation2TV = Utils.castView(findRequiredView6, cn.ralvonia.hospital.R.id.operation2TV, "field 'operation2TV'", TextView.class);
        this.operation2TVView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
        freeQuestionDetailActivity.sendLL = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.sendLL, "field 'sendLL'");
        View findRequiredView7 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.inviteAppraiseLL, "field 'inviteAppraiseLL' and method 'onClick'");
        // No cast is applied, so inviteAppraiseLL is handed over as a plain View.
        freeQuestionDetailActivity.inviteAppraiseLL = findRequiredView7;
        this.inviteAppraiseLLView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
        freeQuestionDetailActivity.inviteAppraiseIV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.inviteAppraiseIV, "field 'inviteAppraiseIV'", ImageView.class);
        freeQuestionDetailActivity.inviteAppraiseTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.inviteAppraiseTV, "field 'inviteAppraiseTV'", TextView.class);
        View findRequiredView8 = Utils.findRequiredView(view, cn.ralvonia.hospital.R.id.sendTV, "field 'sendTV' and method 'onClick'");
        freeQuestionDetailActivity.sendTV = Utils.castView(findRequiredView8, cn.ralvonia.hospital.R.id.sendTV, "field 'sendTV'", TextView.class);
        this.sendTVView = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
        // sendET is type-checked only as a TextView here.
        freeQuestionDetailActivity.sendET = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.sendET, "field 'sendET'", TextView.class);
        freeQuestionDetailActivity.askEndTipsTV = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.askEndTipsTV, "field 'askEndTipsTV'", TextView.class);
        // keyboardLayout must be a KeyBoardRelativeLayout or one of its subclasses, or the lookup
        // throws.
        freeQuestionDetailActivity.keyboardLayout = Utils.findRequiredViewAsType(view, cn.ralvonia.hospital.R.id.keyboardLayout, "field 'keyboardLayout'", KeyBoardRelativeLayout.class);
        // Only the listener is wired for backRL. The description string names just the method,
        // because no activity field receives this view.
        View findRequiredView9 = Utils.findRequiredView(view, com.ralvonia.live.R.id.backRL, "method 'onClick'");
        this.backRLView = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                freeQuestionDetailActivity.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FreeQuestionDetailActivity freeQuestionDetailActivity = this.target;
        // The null check is what limits unbinding to one call per binding object.
        if (freeQuestionDetailActivity != null)
        {
            // target is cleared before anything else, so any later unbind call reaches the
            // exception even if this one fails partway.
            this.target = null;
            freeQuestionDetailActivity.titleTV = null;
            freeQuestionDetailActivity.nextTV = null;
            freeQuestionDetailActivity.nextRL = null;
            freeQuestionDetailActivity.topRL = null;
            freeQuestionDetailActivity.tipsIconIV = null;
            freeQuestionDetailActivity.tipTV = null;
            freeQuestionDetailActivity.secondTipTV = null;
            freeQuestionDetailActivity.nsv = null;
            freeQuestionDetailActivity.sexTV = null;
            freeQuestionDetailActivity.ageTV = null;
            freeQuestionDetailActivity.departmentNameTV = null;
            freeQuestionDetailActivity.startTimeTV = null;
            freeQuestionDetailActivity.inquiryCtxTV = null;
            freeQuestionDetailActivity.picTipTV = null;
            freeQuestionDetailActivity.picRV = null;
            freeQuestionDetailActivity.dividerView = null;
            freeQuestionDetailActivity.doctorNeedReplyLL = null;
            freeQuestionDetailActivity.replyAnalysisET = null;
            freeQuestionDetailActivity.replyAnalysisCoutTV = null;
            freeQuestionDetailActivity.replySuggestET = null;
            freeQuestionDetailActivity.replySuggestCountTV = null;
            freeQuestionDetailActivity.doctorReplayLL = null;
            freeQuestionDetailActivity.appriseLL = null;
            freeQuestionDetailActivity.starLL = null;
            freeQuestionDetailActivity.replayRV = null;
            freeQuestionDetailActivity.bottomOperateLL = null;
            freeQuestionDetailActivity.operation1TV = null;
            freeQuestionDetailActivity.operation2TV = null;
            freeQuestionDetailActivity.sendLL = null;
            freeQuestionDetailActivity.inviteAppraiseLL = null;
            freeQuestionDetailActivity.inviteAppraiseIV = null;
            freeQuestionDetailActivity.inviteAppraiseTV = null;
            freeQuestionDetailActivity.sendTV = null;
            freeQuestionDetailActivity.sendET = null;
            freeQuestionDetailActivity.askEndTipsTV = null;
            freeQuestionDetailActivity.keyboardLayout = null;
            // Listeners are detached through this object's own references, because the activity
            // fields were already nulled above.
            this.nextRLView.setOnClickListener(null);
            this.nextRLView = null;
            this.secondTipTVView.setOnClickListener(null);
            this.secondTipTVView = null;
            ((TextView) this.replyAnalysisETView).removeTextChangedListener(this.replyAnalysisETTextWatcher);
            // The watcher is nulled only after removal, because removeTextChangedListener needs
            // the original instance.
            this.replyAnalysisETTextWatcher = null;
            this.replyAnalysisETView = null;
            ((TextView) this.replySuggestETView).removeTextChangedListener(this.replySuggestETTextWatcher);
            this.replySuggestETTextWatcher = null;
            this.replySuggestETView = null;
            this.operation1TVView.setOnClickListener(null);
            this.operation1TVView = null;
            this.operation2TVView.setOnClickListener(null);
            this.operation2TVView = null;
            this.inviteAppraiseLLView.setOnClickListener(null);
            this.inviteAppraiseLLView = null;
            this.sendTVView.setOnClickListener(null);
            this.sendTVView = null;
            this.backRLView.setOnClickListener(null);
            this.backRLView = null;
            return;
        }
        // Thrown on a second unbind, or on any call after target has been cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
