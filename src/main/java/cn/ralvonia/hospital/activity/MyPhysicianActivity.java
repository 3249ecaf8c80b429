/*
 * Shows a doctor's consultation count for a date range. The range starts as the last seven days up
 * to today, and the user can change either end through DatePickerHelper. Each end is kept twice.
 * The text form is sent to DoctorApi.getAskNum and compared during validation, and the Date form
 * seeds the pickers; onViewDateSet keeps the two in step. The query button checks that both ends
 * are present and in order before requesting. The result arrives in onSuccess, which fills in the
 * count and the range label.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.DatePickerHelper;
import app.hospital.common.LoadingText;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

/*
 功能：我的问诊
 */
public class MyPhysicianActivity extends BaseActivity implements RequestListener, DatePickerHelper.OnViewDateSetListener {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.startTimeTV)
    public TextView startTimeTV;

    @BindView(R.id.endTimeTV)
    public TextView endTimeTV;

    @BindView(R.id.askNumTV)
    public TextView askNumTV;

    @BindView(R.id.askTimeTV)
    public TextView askTimeTV;

    private DatePickerHelper datePicker;

    /**
     * These strings are sent to the API and compared for order. They must stay in step with the
     * Date fields below.
     */
    private String startDateText;
    private String endDateText;

    private Date startDate;
    private Date endDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_physician;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 标题
        titleTV.setText("问诊统计");

        datePicker = new DatePickerHelper();
        datePicker.setListener(this);

        // 初始化时间范围
        startDateText = app.hospital.common.DateUtils.daysAgo(7);
        endDateText = app.hospital.common.DateUtils.today();
        showDateRange();

        // Parsing with FORMAT_DATE assumes the default strings use that same layout. Otherwise the
        // Dates used to open the pickers would not match the shown text.
        startDate = DateUtils.parse(startDateText, DateUtils.FORMAT_DATE);
        endDate = DateUtils.parse(endDateText, DateUtils.FORMAT_DATE);

        startTimeTV.setText(startDateText);
        endTimeTV.setText(endDateText);

        // 获取接诊数量
        requestAskNum(true, false);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.startTimeTV, R.id.endTimeTV, R.id.queryBT})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;

            case R.id.queryBT:
                if (TextUtils.isEmpty(startDateText)) {
                    ToastUtils.show(activity, "开始时间不能为空");
                    // Each early return records the click itself, because it skips the tracking
                    // call at the end of the method.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (TextUtils.isEmpty(endDateText)) {
                    ToastUtils.show(activity, "结束时间不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The strings are compared character by character. This matches date order only
                // when both use the same fixed-width, year-first layout.
                if ((startDateText.compareTo(endDateText)) > 0) {
                    ToastUtils.show(activity, "开始时间不能大于结束时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                requestAskNum(false, true);
                break;

            case R.id.startTimeTV:
                // The picker opens at the currently chosen Date. The choice comes back through
                // onViewDateSet, keyed by the view's id.
                datePicker.showPickerFromYear(activity, startTimeTV, startDate, 2017);
                break;

            case R.id.endTimeTV:
                datePicker.showPickerFromYear(activity, endTimeTV, endDate, 2017);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取接诊数量
     */
    private void requestAskNum(boolean isShowProgress, boolean isShowDialog) {
        // When offline, the no-network view is shown and nothing is requested. The first load uses
        // the full-screen loader, and a manual query uses the dialog.
        if (NetworkUtils.isConnected(activity)) {
            if (isShowProgress) {
                progressBarView.startLoading();
            }
            if (isShowDialog) {
                ShowProgressDialog.show(activity, LoadingText.getLoadingTitle(), "");
            }
            DoctorApi.getAskNum(appContext.getUserId(), startDateText, endDateText, this);
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * 显示时间范围
     */
    private void showDateRange() {
        if (!TextUtils.isEmpty(startDateText) && !TextUtils.isEmpty(endDateText)) {
            askTimeTV.setText(startDateText + "\n~\n" + endDateText);
        }
    }

    @Override
    public void onError(ApiException e, Object requestParams, ApiEndpoint apiEndpoint) {
        // Both loading indicators are cleared, because either one may have been started.
        progressBarView.loadFail();
        ShowProgressDialog.dismiss();
    }

    @Override
    public void onSuccess(Object result, Object requestParams, ApiEndpoint apiEndpoint) {
        // Only the consultation-count endpoint is handled, and its result is cast to String. The
        // range label is refreshed only here, so newly picked dates appear in it only after a
        // successful query.
        switch (apiEndpoint) {
            case GET_ASK_NUM_PRESCRIPTION:
                progressBarView.loadSuccess();
                ShowProgressDialog.dismiss();

                String askNum = (String) result;
                askNumTV.setText(askNum);

                showDateRange();
                break;
        }
    }

    @Override
    public void onViewDateSet(@IdRes int viewId, Date date) {
        // Picking a date does not start a query. Ids other than the two date views are ignored.
        switch (viewId) {
            case R.id.startTimeTV:
                startDate = date;
                startDateText = DateUtils.format(date);
                startTimeTV.setText(startDateText);
                break;

            case R.id.endTimeTV:
                endDate = date;
                endDateText = DateUtils.format(date);
                endTimeTV.setText(endDateText);
                break;
        }
    }
}
