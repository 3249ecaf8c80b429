/*
 * Shows one withdrawal bill fetched by its draw number. initData hides the content and starts
 * loadDetail, which either shows the no-network state or shows loading and asks the presenter. The
 * presenter reports back through viewGetBillingDetailsSuccess or viewGetBillingDetailsFailure. On
 * success, showDetail fills in the account, amounts and times, shows the deduction rows only when
 * a non-zero deduction exists, and picks the visible status rows from drawStatus. Amounts travel
 * as strings of cents and are read by parseCents for the arithmetic.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.contract.BillingDetailsContract;
import cn.ralvonia.hospital.model.BillingDetails;
import cn.ralvonia.hospital.presenter.BillingDetailsPresenter;
import cn.ralvonia.hospital.utils.SearchResultItemUtils;

import app.core.common.util.NetworkUtils;

import lib.common.image.ImageLoader;

/**
 * 提现账单详情：按提现单号 drawSn 查询，显示到账账户、金额、审核状态、扣除金额和失败原因
 */
public class BillingDetailsActivity extends BaseActivity implements BillingDetailsContract.IView {

    /**
     * Intent extra key for the draw number passed by start and read in initData.
     */
    private static final String EXTRA_DRAW_SN = "drawSn";

    public TextView titleTV;
    public ImageView accountIV;
    public TextView accountTV;
    public TextView withdrawMoneyTV;
    public ImageView withdrawLogoIV;
    public TextView withdrawStatusTV;
    public LinearLayout failureTimeLL;
    public LinearLayout failureReasonLL;
    public TextView timeTV;
    public TextView failureTimeTV;
    public TextView failureReasonTitleTV;
    public TextView failureReasonTV;
    public TextView applyTimeTV;
    public LinearLayout makingMoneyLL;
    public View dashedLineTV;
    public TextView makingMoneyDesTV;
    public LinearLayout auditStatusLL;
    public LinearLayout rootView;
    public TextView underReviewTV;
    public View deductMoneyLL;
    public View arrivalMoneyLL;
    public TextView arrivalMoneyTV;
    public TextView deductMoneyReasonTV;
    public TextView deductMoneyTV;

    private String drawSn;
    private BillingDetailsPresenter presenter;

    public static void start(Context context, String drawSn) {
        Intent intent = new Intent(context, BillingDetailsActivity.class);
        intent.putExtra(EXTRA_DRAW_SN, drawSn);
        // A non-Activity context cannot start an activity in its own task, so
        // FLAG_ACTIVITY_NEW_TASK is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_billing_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("账单详情");
        drawSn = getIntent().getStringExtra(EXTRA_DRAW_SN);
        presenter = new BillingDetailsPresenter(this);
        // showDetail is the only place that shows the content, so loading, no-network and failure
        // states never show empty fields.
        rootView.setVisibility(View.GONE);
        loadDetail();
    }

    public void backOnclick(View view) {
        finish();
    }

    @Override
    public void onRepeatLoad() {
        loadDetail();
    }

    @Override
    public void onDestroy() {
        presenter.onUnSubscribe();
        super.onDestroy();
    }

    private void loadDetail() {
        // Without a network no request is made; the progress view shows its no-network state
        // instead.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            progressBarView.noNet();
            return;
        }
        showLoading(null);
        presenter.getBillingDetails(drawSn);
    }

    @Override
    public void showLoading(String title) {
        progressBarView.startLoading();
    }

    @Override
    public void dismissLoading() {
        progressBarView.loadSuccess();
    }

    @Override
    public void viewGetBillingDetailsFailure() {
        progressBarView.loadFail();
    }

    @Override
    public void viewGetBillingDetailsSuccess(BillingDetails details) {
        // A null body counts as a failure: the progress view shows failure and the content stays
        // hidden.
        if (details == null) {
            progressBarView.loadFail();
            return;
        }
        dismissLoading();
        showDetail(details);
    }

    private void showDetail(BillingDetails details) {
        rootView.setVisibility(View.VISIBLE);

        // 到账账户：银行卡显示银行名和卡号，没有卡号时为支付宝账号
        if (!TextUtils.isEmpty(details.getDrawCard())) {
            // nullToEmpty keeps a missing bank name from printing "null"; the name then shows only
            // as a leading space before the card number.
            accountTV.setText(nullToEmpty(details.getCardBankName()) + " " + details.getDrawCard());
        } else {
            accountTV.setText(nullToEmpty(details.getDrawAliSn()));
        }
        // With no logo, the image view is left as the layout has it.
        if (!TextUtils.isEmpty(details.getBankLogo())) {
            ImageLoader.with(this).load(details.getBankLogo()).into(accountIV);
        }

        withdrawMoneyTV.setText(SearchResultItemUtils.formatPriceNoY(details.getMoney()));
        applyTimeTV.setText(nullToEmpty(details.getCreateTime()));
        timeTV.setText(nullToEmpty(details.getRemitTime()));

        // A deduction counts only if its string parses to a non-zero number of cents; empty, "0"
        // or unreadable text hides both the deduction and arrival rows.
        boolean hasDeduction = !TextUtils.isEmpty(details.getDeductMoney()) && parseCents(details.getDeductMoney()) != 0;
        deductMoneyLL.setVisibility(hasDeduction ? View.VISIBLE : View.GONE);
        arrivalMoneyLL.setVisibility(hasDeduction ? View.VISIBLE : View.GONE);
        if (hasDeduction) {
            deductMoneyTV.setText(SearchResultItemUtils.formatPriceNoY(details.getDeductMoney()));
            deductMoneyReasonTV.setText(nullToEmpty(details.getDeductReason()));
            // Arrival is money minus deduction in cents, e.g. "10000" minus "500" gives 9500,
            // formatted the same way as the other amounts.
            long arrival = parseCents(details.getMoney()) - parseCents(details.getDeductMoney());
            arrivalMoneyTV.setText(SearchResultItemUtils.formatPriceNoY(String.valueOf(arrival)));
        }

        // 状态：1、2 审核中，3 审核失败，4 已提现
        int status = details.getDrawStatus();
        // Statuses 1 and 2 show the review rows and 3 the failure rows; 4 and any other value hide
        // both groups.
        boolean reviewing = status == 1 || status == 2;
        boolean failed = status == 3;
        switch (status) {
            case 1:
            case 2:
                withdrawStatusTV.setText("审核中");
                break;
            case 3:
                withdrawStatusTV.setText("审核失败");
                break;
            case 4:
                withdrawStatusTV.setText("已提现");
                break;
            default:
                // An unknown status clears the text rather than leaving the previous one.
                withdrawStatusTV.setText("");
                break;
        }
        auditStatusLL.setVisibility(reviewing ? View.VISIBLE : View.GONE);
        underReviewTV.setVisibility(reviewing ? View.VISIBLE : View.GONE);
        makingMoneyLL.setVisibility(reviewing ? View.VISIBLE : View.GONE);
        dashedLineTV.setVisibility(reviewing ? View.VISIBLE : View.GONE);
        failureTimeLL.setVisibility(failed ? View.VISIBLE : View.GONE);
        failureReasonLL.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            // The failure time is taken from the record's update time.
            failureTimeTV.setText(nullToEmpty(details.getUpdateTime()));
            failureReasonTV.setText(nullToEmpty(details.getRstCdeRsnDesc()));
        }
    }

    private static String nullToEmpty(String text) {
        // Needed mainly for the concatenation in the account line, where a null would become the
        // text "null".
        return text == null ? "" : text;
    }

    /** Amounts come as strings of cents; an unreadable one counts as 0. */
    private static long parseCents(String money) {
        try {
            // Parsed as a double and rounded, so "12.6" gives 13; Double.parseDouble throws
            // NullPointerException on null, which is caught along with the format error.
            return Math.round(Double.parseDouble(money));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
