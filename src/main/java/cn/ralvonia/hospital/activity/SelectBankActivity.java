/*
 * Lists banks fetched from DoctorApi and returns the chosen bank's name, logo and code to the
 * caller as extras under the public key constants. There is no presenter; loadBanks calls the API
 * directly and maps its callbacks onto the shared progress view. onRepeatLoad reruns loadBanks
 * after a failure.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.adapter.BankListAdapter;
import cn.ralvonia.hospital.model.BankInfo;

import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户行页面
 */
public class SelectBankActivity extends BaseMVPActivity<BasePresenter> {

    /**
     * Public so the caller reads the result extras with the same keys.
     */
    public static final String KEY_BANK_NAME = "extra_bank_name";
    public static final String KEY_BANK_LOGO = "extra_bank_logo";
    public static final String KEY_BANK_CODE = "extra_bank_code";

    @BindView(R.id.titleTV)
    public TextView mTitleTV;
    @BindView(cn.ralvonia.hospital.R.id.recyclerBankList)
    public RecyclerView recyclerView;

    /**
     * Replaced by the response list on each successful load.
     */
    private List<BankInfo> bankList = new ArrayList<>();
    private BankListAdapter adapter;

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_select_bank;
    }

    @Override
    public void onRepeatLoad() {
        loadBanks();
    }

    @Override
    public void initData() {

        mTitleTV.setText("选择开户行");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankListAdapter(this, bankList);
        recyclerView.setAdapter(adapter);
        adapter.setBankClickListener(this::onBankSelected);

        loadBanks();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; loading is done directly in loadBanks.
        return null;
    }

    private void loadBanks() {
        progressBarView.startLoading();
        DoctorApi.getBankList(new RequestListener() {
            @Override
            public void onError(ApiException ex, Object data, ApiEndpoint endpoint) {
                progressBarView.loadFail();
            }

            @Override
            public void onSuccess(Object data, Object headers, ApiEndpoint endpoint) {

                // Any List response counts as success and goes to the adapter; any other body,
                // null included, shows the empty state.
                if (data != null && data instanceof List) {
                    progressBarView.loadSuccess();
                    bankList = (List<BankInfo>) data;
                    adapter.setBanks(bankList);
                } else {
                    progressBarView.loadEmpty();
                }
            }
        });
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        // Tracking runs for every click, even after finish, since finish only schedules the close.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBankSelected(BankInfo info) {
        // The extras are written onto the intent that launched this screen and sent back; with a
        // null info it still returns RESULT_OK, but without bank extras.
        Intent i = getIntent();
        if (info != null) {
            String bankName = info.getBankName();
            String logo = info.getBankLogo();
            i.putExtra(KEY_BANK_NAME, bankName);
            i.putExtra(KEY_BANK_LOGO, logo);
            i.putExtra(KEY_BANK_CODE, info.getBankCode());
        }

        setResult(RESULT_OK, i);

        finish();
    }
}
