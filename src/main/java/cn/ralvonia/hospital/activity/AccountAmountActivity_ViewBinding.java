/*
 * Connects AccountAmountActivity to its layout. Each required view is found in the source view and
 * stored in the matching activity field, and the lookup fails at once when a view is missing or
 * has the wrong type. Seven views send their clicks to the single onViewClicked, which switches on
 * the view id. Each listener is a DebouncingOnClickListener, so rapid repeated taps are dropped.
 * unbind undoes all of this and may run only once.
 */
package cn.ralvonia.hospital.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvonia.hospital.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AccountAmountActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private AccountAmountActivity target;

    /**
     * These click views are kept only so that unbind can remove their listeners.
     */
    private View viewFilterContainer;
    private View viewBack;
    private View viewNext;
    private View viewStartTime;
    private View viewEndTime;
    private View viewTypeOfCredit;
    private View viewTypeOfMoney;

    @UiThread
    public AccountAmountActivity_ViewBinding(AccountAmountActivity target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountAmountActivity_ViewBinding(final AccountAmountActivity target, View source) {
        this.target = target;

        View view;
        target.startTimeTV = Utils.findRequiredViewAsType(source, R.id.startTimeTV, "field 'startTimeTV'", TextView.class);
        target.endTimeTV = Utils.findRequiredViewAsType(source, R.id.endTimeTV, "field 'endTimeTV'", TextView.class);
        target.typeOfMoneyTV = Utils.findRequiredViewAsType(source, R.id.typeOfMoneyTV, "field 'typeOfMoneyTV'", TextView.class);
        target.typeOfCreditTV = Utils.findRequiredViewAsType(source, R.id.typeOfCreditTV, "field 'typeOfCreditTV'", TextView.class);
        target.totalTV = Utils.findRequiredViewAsType(source, R.id.totalTV, "field 'totalTV'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.ralvonia.live.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.filterRV = Utils.findRequiredViewAsType(source, R.id.filterRV, "field 'filterRV'", RecyclerView.class);
        // filterContainerFL is both a field and a click target, so it is found once, then cast and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.filterContainerFL, "field 'filterContainerFL' and method 'onViewClicked'");
        target.filterContainerFL = Utils.castView(view, R.id.filterContainerFL, "field 'filterContainerFL'", FrameLayout.class);
        viewFilterContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.progressContainerFL = Utils.findRequiredViewAsType(source, R.id.progressContainerFL, "field 'progressContainerFL'", FrameLayout.class);
        // backRL, nextRL and the views below have click handlers only and no fields.
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.backRL, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, com.ralvonia.live.R.id.nextRL, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.startTimeLL, "method 'onViewClicked'");
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.endTimeLL, "method 'onViewClicked'");
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.typeOfCreditRL, "method 'onViewClicked'");
        viewTypeOfCredit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.typeOfMoneyRL, "method 'onViewClicked'");
        viewTypeOfMoney = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountAmountActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer holds these views.
        target.startTimeTV = null;
        target.endTimeTV = null;
        target.typeOfMoneyTV = null;
        target.typeOfCreditTV = null;
        target.totalTV = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.filterRV = null;
        target.filterContainerFL = null;
        target.progressContainerFL = null;

        // Removes each listener, which captures target, before dropping its view reference.
        viewFilterContainer.setOnClickListener(null);
        viewFilterContainer = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewTypeOfCredit.setOnClickListener(null);
        viewTypeOfCredit = null;
        viewTypeOfMoney.setOnClickListener(null);
        viewTypeOfMoney = null;
    }
}
