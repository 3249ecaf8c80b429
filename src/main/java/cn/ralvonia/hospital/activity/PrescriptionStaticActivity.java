/*
 * Shows a doctor's prescription-slip totals (paid, signed and refunded counts and amounts) for a
 * chosen date range. When the screen starts, the range defaults to the start of the month through
 * today and the first query runs at once; after that, the date pickers and the query button drive
 * it. The two date TextViews are what queryData reads, and onViewDateSet keeps them in step with
 * the startDate/endDate fields. The reply comes back through onSuccess or onError, and onSuccess
 * fills the six result views, with amounts passed through formatMoney.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PrescriStaticNumInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.IdRes;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.DatePickerHelper;
import app.lib.hospital.common.DateRangeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * 处方笺统计
 *
 */
public class PrescriptionStaticActivity extends BaseActivity implements DatePickerHelper.OnViewDateSetListener, RequestListener
{
	@BindView(R.id.titleTV)
	public TextView titleTV;
	@BindView(R.id.startTimeTV)
	public TextView startTimeTV;
	@BindView(R.id.endTimeTV)
	public TextView endTimeTV;
	@BindView(R.id.payTV)
	public TextView payTV;
	@BindView(R.id.signTV)
	public TextView signTV;
	@BindView(R.id.paybackTV)
	public TextView paybackTV;
	@BindView(R.id.payNumTV)
	public TextView payNumTV;
	@BindView(R.id.signNumTV)
	public TextView signNumTV;
	@BindView(R.id.paybackNumTV)
	public TextView paybackNumTV;

	/**
	 * Date picker helper. It is created in initData and reports each picked date back through
	 * onViewDateSet.
	 */
	private DatePickerHelper presenter;
	private String startDateText;
	private String endDateText;
	/**
	 * Last chosen dates. They are passed to the picker as its starting selection; queryData does
	 * not use them and parses the TextViews instead.
	 */
	private Date startDate;
	private Date endDate;

	@Override
	public int getLayoutResId()
	{
		return R.layout.activity_prescription_static;
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{
		titleTV.setText("处方笺统计");
		presenter = new DatePickerHelper();
		presenter.setListener(this);

		endDateText = DateRangeUtils.today();
		startDateText = DateRangeUtils.monthStart();
		startDate = DateUtils.parse(startDateText, DateUtils.DATE_FORMAT);
		endDate = DateUtils.parse(endDateText, DateUtils.DATE_FORMAT);
		startTimeTV.setText(startDateText);
		endTimeTV.setText(endDateText);

		// Runs the default range at once, so the totals show without a button press.
		queryData();
	}


	@OnClick({R.id.backRL, R.id.startTimeTV, R.id.endTimeTV, R.id.queryBT})
	@SensorsDataInstrumented
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.startTimeTV:
				presenter.showPickerFromYear(activity, startTimeTV, startDate, 2017);
				break;
			case R.id.endTimeTV:
				presenter.showPickerFromYear(activity, endTimeTV, endDate, 2017);
				break;
			case R.id.queryBT:
				queryData();
				break;
			case R.id.backRL:
				finish();
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Validates the range shown on screen and requests the totals. The result arrives
	 * asynchronously in onSuccess or onError.
	 */
	private void queryData()
	{
		String startDay = startTimeTV.getText().toString().trim();
		String endDay = endTimeTV.getText().toString().trim();
		Date startDate = DateUtils.parse(startDay, DateUtils.DATE_FORMAT);
		Date endDate = DateUtils.parse(endDay, DateUtils.DATE_FORMAT);
		// Formats the current time and parses it back, so today is cut to midnight and compares at
		// day granularity with the parsed range dates.
		Date todayDate = DateUtils.parse(DateUtils.format(new Date()), DateUtils.DATE_FORMAT);
		if (startDate.getTime() > endDate.getTime()) {
			ToastUtils.show(activity, "开始时间不能大于结束时间");
			return;
		}
		// Both ends must be on or before today; for example, a start of yesterday and an end of
		// tomorrow fails here.
		if (todayDate.getTime() >= startDate.getTime()
				&& todayDate.getTime() >= endDate.getTime()) {
			DoctorApi.getPrescriptionStaticSum(appContext.getUserId(), startDay, endDay, this);
		} else {
			ToastUtils.show(activity, "日期不能大于今天");
		}
	}


	@Override
	public void onViewDateSet(@IdRes int viewId, Date date)
	{
		// Writes both the field and the visible text, because queryData reads the text while the
		// picker reopens at the field.
		switch (viewId) {
			case R.id.startTimeTV:
				startDate = date;
				startTimeTV.setText(DateUtils.format(date));
				break;
			case R.id.endTimeTV:
				endDate = date;
				endTimeTV.setText(DateUtils.format(date));
				break;
		}
	}

	@Override
	public void onSuccess(Object object, Object json, ApiEndpoint id)
	{
		switch (id) {
			case PRESCRI_STATIC_SUM_PRESCRIPTION:
				if (object != null && object instanceof PrescriStaticNumInfo) {
					PrescriStaticNumInfo staticNumInfo = (PrescriStaticNumInfo) object;
					payNumTV.setText(staticNumInfo.getPayNum());
					payTV.setText(formatMoney(staticNumInfo.getPayMoney()));
					signNumTV.setText(staticNumInfo.getCheckNum());
					signTV.setText(formatMoney(staticNumInfo.getCheckMoney()));
					paybackNumTV.setText(staticNumInfo.getRefundNum());
					paybackTV.setText(formatMoney(staticNumInfo.getRefundMoney()));
				}
				break;
		}
	}

	/**
	 * Turns an amount string into a two-decimal figure by dividing it by 100 with HALF_UP
	 * rounding: "12345" gives "123.45", "5" gives "0.05", and "12345.6" gives "123.46". A null
	 * input gives "--"; an unparseable input is logged and gives an empty string.
	 */
	private String formatMoney(String num)
	{
		if (num == null) {
			return "--";
		}
		try {
			BigDecimal bigDecimal = new BigDecimal(num);
			BigDecimal divide = bigDecimal.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
			return divide.toString();
		} catch (Exception ex) {
			LogUtils.e(ex.toString());
			return "";
		}
	}

	@Override
	public void onError(ApiException e, Object o, ApiEndpoint id)
	{
		// Shows the error message for any endpoint; the result views keep their previous values.
		ToastUtils.show(activity, e.getMessage());
	}
}
