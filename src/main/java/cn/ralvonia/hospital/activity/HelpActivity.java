/*
 * Lets the user upload the app's Logan log for one day within the last week. The date text starts
 * at today, and selectDate opens a year-month-day picker whose choice rewrites it. uploadLog reads
 * that text back as the key for the file lookup and the upload. The upload button stays disabled
 * from the moment an upload starts until one of its callbacks runs.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import com.ralvonia.ui.window.ShowProgressDialog;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import lib.base.core.context.AppContextHolder;
import app.im.shell.util.LogUploadJobs;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.uploadLogBTN)
    public Button uploadLogBTN;

    @BindView(R.id.dateTV)
    public TextView dateTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("上传日志");
        dateTV.setText(DateUtils.formatDate(new Date()));
    }

    @Override
    @OnClick(com.ralvonia.live.R.id.backRL)
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.uploadLogBTN)
    public void uploadLog() {
        com.dianping.logan.Logan.f();
        // The displayed text is the lookup key, so its format must match the keys that
        // getAllFilesInfo returns; an empty text falls back to today's date.
        String date = dateTV.getText().toString();
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.formatDate(new Date());
        }
        Map<String, Long> logContentLengths = com.dianping.logan.Logan.getAllFilesInfo();
        // Stops with a toast when there is no info map or no entry for the date, and below when
        // the recorded length is zero or less.
        if (logContentLengths == null || logContentLengths.get(date) == null) {
            ToastUtils.show(AppContextHolder.getContext(), "无有效日志文件");
            return;
        } else {
            Long logLength = logContentLengths.get(date);
            if (logLength == null || logLength <= 0) {
                ToastUtils.show(AppContextHolder.getContext(), "无有效日志文件");
                return;
            }
        }
        // The button is disabled before the request so that repeated taps cannot start a second
        // upload of the same day.
        uploadLogBTN.setEnabled(false);
        com.dianping.logan.Logan.s(new String[]{date}, new LogUploadJobs.LogUploadJob(date, null,
                new LogUploadJobs.LogUploadJob.LogUploadCallback() {
                    // Both callbacks check the button for null because unbinding clears that field
                    // if the screen closes before the upload ends.
                    @Override
                    public void onSuccess() {
                        //上传成功
                        if (uploadLogBTN != null) {
                            uploadLogBTN.setEnabled(true);
                        }
                        ToastUtils.show(AppContextHolder.getContext(), "上传日志成功");
                    }

                    @Override
                    public void onFailure() {
                        //上传失败
                        if (uploadLogBTN != null) {
                            uploadLogBTN.setEnabled(true);
                            // Only the failure path dismisses the progress dialog, and only while
                            // the button is still bound.
                            ShowProgressDialog.dismiss();
                        }
                        ToastUtils.show(AppContextHolder.getContext(), "上传日志失败");
                    }
                }));
    }

    @OnClick(R.id.dateLL)
    public void selectDate() {
        Calendar startDate = Calendar.getInstance();
        // The range covers seven days, today and the six before it; if today is the 10th, the
        // picker allows the 4th through the 10th.
        startDate.add(Calendar.DAY_OF_MONTH, -6);
        Calendar endDate = Calendar.getInstance();

        // The flags enable only the year, month and day columns, and the picker is attached to the
        // activity's content view.
        TimePickerView pvTime = new TimePickerBuilder(this,
                (date, v) -> onDateSelected(date, v))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setCancelColor(getResources().getColor(R.color.color_44))
                .setSubmitColor(getResources().getColor(R.color.color_5aa5ff))
                .build();
        // The picker opens on the newest allowed date, which is today.
        pvTime.setDate(endDate);
        pvTime.show();
    }

    private void onDateSelected(Date date, View v) {
        dateTV.setText(DateUtils.formatDate(date));
    }
}
