/*
 * Shows contribution figures for a selected month. initData builds the month formatter, sets the
 * title and selects the current time, which makes setSelectedDate call presenter.loadContribution
 * with that time in milliseconds. Tapping the date row opens a year picker, and the chosen date
 * goes through the same setSelectedDate path. showContribution is the presenter's callback: it
 * hides loading, writes the date label and fills in four figures and a remark, using "--" for any
 * missing value.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MyContributionInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.common.DatePickerHelper;
import app.contract.MyContributionContract;
import app.hospital.presenter.ContributionPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的贡献
 */
public class MyContributionActivity
        extends BaseMVPActivity<ContributionPresenter>
        implements MyContributionContract.MyContributionView
{
    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.dateTV)
    public TextView dateTV;

    // 接诊率
    @BindView(R.id.receiveRatioTV)
    public TextView receiveRatioTV;

    // 接诊速度
    @BindView(R.id.receiveSpaceTV)
    public TextView receiveSpaceTV;

    // 接诊数量
    @BindView(R.id.serviceNumTV)
    public TextView serviceNumTV;

    // 好评率
    @BindView(R.id.highOpinionTV)
    public TextView highOpinionTV;

    // 贡献说明
    @BindView(R.id.remarkTV)
    public TextView remarkTV;

    /**
     * Created in initData, and onDateSelected recreates it if it is still null so that
     * showContribution can format the label.
     */
    private SimpleDateFormat dateFormat;
    private Date selectedDate;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyContributionActivity.class));
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_my_contribution;
    }

    @Override
    public void initData() {
        // The pattern produces a four-digit year followed by 年, then a two-digit month followed by
        // 月, in the device's default locale.
        dateFormat = new SimpleDateFormat("yyyy年MM月");
        titleTV.setText("我的贡献");
        setSelectedDate(new Date(System.currentTimeMillis()));
    }

    @Override
    public ContributionPresenter createPresenter() {
        return new ContributionPresenter(this);
    }

    @OnClick({R.id.backRL, R.id.dateLL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;

            case R.id.dateLL:
                // The picker opens at the current selection, and the chosen date returns through
                // onDateSelected.
                DatePickerHelper.showYearPicker(this, selectedDate, date -> onDateSelected(date));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDateSelected(Date date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy年MM月");
        }
        setSelectedDate(date);
    }

    private void setSelectedDate(Date date) {
        // A null date is stored but no load is issued, so the screen keeps its previous figures.
        selectedDate = date;
        if (selectedDate != null) {
            presenter.loadContribution(selectedDate.getTime());
        }
    }

    @Override
    public void showContribution(MyContributionInfo mci) {
        hideLoading();
        if (selectedDate != null) {
            // The label is written only when a response arrives and shows whatever date is
            // selected at that moment.
            dateTV.setText(dateFormat.format(selectedDate));
        }

        if (mci != null) {
            String rate = mci.getAcceptRate();
            if (!TextUtils.isEmpty(rate)) {
                // The percent sign is added only when it is missing, so "95" becomes "95%" and
                // "95%" stays as it is. Null or empty text shows "--" instead.
                if (!rate.contains("%")) {
                    rate += "%";
                }
                receiveRatioTV.setText(rate);
            } else {
                receiveRatioTV.setText("--");
            }

            rate = mci.getGoodAppraiseRate();
            if (!TextUtils.isEmpty(rate)) {
                if (!rate.contains("%")) {
                    rate += "%";
                }
                highOpinionTV.setText(rate);
            } else {
                highOpinionTV.setText("--");
            }

            // Speed and count are shown as received, or as "--" when they are null or empty.
            receiveSpaceTV.setText(!TextUtils.isEmpty(mci.getAcceptSpeed()) ? mci.getAcceptSpeed() : "--");
            serviceNumTV.setText(!TextUtils.isEmpty(mci.getAcceptCount()) ? mci.getAcceptCount() : "--");
            remarkTV.setText(mci.getContribution());
        } else {
            receiveRatioTV.setText("--");
            receiveSpaceTV.setText("--");
            serviceNumTV.setText("--");
            highOpinionTV.setText("--");
            remarkTV.setText("");
        }
    }

    /**
     * Does nothing, so whatever figures and label were last shown stay on screen.
     */
    @Override
    public void showContributionEmpty() {
    }
}
