/*
 * Binds the views of a PersonalIntroduceActivity to its fields and sends clicks on five of them to
 * the activity's onViewClicked. The constructor looks up each id under a root view and casts it to
 * the field's type. For each clickable view, it also keeps the view in a private field so unbind
 * can detach the listener later. Ids come from three resource classes: the hospital module's R,
 * com.ralvonia.live.R and com.ralvonia.x5.R. unbind nulls every bound field and listener, and a
 * second call throws.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.view.MyEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalIntroduceActivity_ViewBinding implements Unbinder {

    /**
     * Activity that receives the bound views; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private PersonalIntroduceActivity target;

    /**
     * These five fields hold the views that got a click listener, only so unbind can remove it;
     * views bound without a handler need no such field.
     */
    private View tipView;
    private View introduceTemplateView;
    private View beGoodAtTemplateView;
    private View backView;
    private View nextView;

    @UiThread
    public PersonalIntroduceActivity_ViewBinding(PersonalIntroduceActivity target) {
        // The window's decor view is the search root, so every id must be found somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalIntroduceActivity_ViewBinding(PersonalIntroduceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_tip, "field 'mTvTip' and method 'onViewClicked'");
        target.mTvTip = Utils.castView(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        tipView = view;
        // All five click handlers call the same onViewClicked with the clicked view, so the
        // activity has to tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_introduce_template, "field 'mTvIntroduceTemplate' and method 'onViewClicked'");
        target.mTvIntroduceTemplate = Utils.castView(view, R.id.tv_introduce_template, "field 'mTvIntroduceTemplate'", TextView.class);
        introduceTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The edit fields and their count labels are bound with a type cast only and get no click
        // handler.
        target.mEtIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'mEtIntroduce'", MyEditText.class);
        target.mTvIntroduceCount = Utils.findRequiredViewAsType(source, R.id.tv_introduce_count, "field 'mTvIntroduceCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_be_good_at_template, "field 'mTvBeGoodAtTemplate' and method 'onViewClicked'");
        target.mTvBeGoodAtTemplate = Utils.castView(view, R.id.tv_be_good_at_template, "field 'mTvBeGoodAtTemplate'", TextView.class);
        beGoodAtTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtBeGoodAt = Utils.findRequiredViewAsType(source, R.id.et_be_good_at, "field 'mEtBeGoodAt'", MyEditText.class);
        target.mTvBeGoodAtCount = Utils.findRequiredViewAsType(source, R.id.tv_be_good_at_count, "field 'mTvBeGoodAtCount'", TextView.class);
        target.mFlPersonalRoot = Utils.findRequiredViewAsType(source, R.id.fl_personal_root, "field 'mFlPersonalRoot'", FrameLayout.class);
        // mView is bound as a plain View, so no cast is checked for it.
        target.mView = Utils.findRequiredView(source, R.id.view_personal_info, "field 'mView'");
        // The back and next bars use ids from com.ralvonia.live.R, and the title at the next step
        // uses com.ralvonia.x5.R, so those layouts must supply these ids.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "field 'mBackRL' and method 'onViewClicked'");
        target.mBackRL = Utils.castView(view, com.ralvonia.live.R.id.backRL, "field 'mBackRL'", RelativeLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleTV = Utils.findRequiredViewAsType(source, com.ralvonia.x5.R.id.titleTV, "field 'mTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "field 'mNextRL' and method 'onViewClicked'");
        target.mNextRL = Utils.castView(view, com.ralvonia.live.R.id.nextRL, "field 'mNextRL'", RelativeLayout.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNextTV = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.nextTV, "field 'mNextTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalIntroduceActivity target = this.target;
        // A second unbind fails loudly instead of nulling fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest of the work means any later call is rejected.
        this.target = null;

        target.mTvTip = null;
        target.mTvIntroduceTemplate = null;
        target.mEtIntroduce = null;
        target.mTvIntroduceCount = null;
        target.mTvBeGoodAtTemplate = null;
        target.mEtBeGoodAt = null;
        target.mTvBeGoodAtCount = null;
        target.mFlPersonalRoot = null;
        target.mView = null;
        target.mBackRL = null;
        target.mTitleTV = null;
        target.mNextRL = null;
        target.mNextTV = null;

        // These view fields are non-null only between construction and the first unbind, which is
        // why the repeat check above comes first.
        tipView.setOnClickListener(null);
        tipView = null;
        introduceTemplateView.setOnClickListener(null);
        introduceTemplateView = null;
        beGoodAtTemplateView.setOnClickListener(null);
        beGoodAtTemplateView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
