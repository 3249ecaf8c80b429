/*
 * Lets the user pick a sub-branch of the bank whose code arrives in the launching intent, and
 * returns the choice to the caller. startForResult refuses an empty code. initViews wires the list
 * adapter, a keyword search box, load-more paging and a location permission request; a granted
 * request stores the current location in UserSession. The view callbacks showCity, showSubBanks
 * and setProgressVisible update the screen, and picking a city from the dialog reloads the list
 * with the current keyword. A tapped row is returned as "EXTRA_INFO" with RESULT_OK, while back
 * returns RESULT_CANCELED.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.SubBankListAdapter;
import cn.ralvonia.hospital.model.CityInfo;
import cn.ralvonia.hospital.model.SubBank;
import cn.ralvonia.hospital.widget.CitiesDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.LocationManager;
import app.core.common.util.PermissionUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.contract.BankContract;
import app.hospital.presenter.SubBankListPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import lib.common.network.support.callback.RequestCallback;
import lib.base.core.context.AppContextHolder;
import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class Note:
 * 选择支行
 *
 */
public class ChooseSubBankActivity extends BaseMVPActivity<BankContract.Presenter> implements BankContract.View
{

    /**
     * Intent extra key written by startForResult and read back in initViews and initData.
     */
    private static final String EXTRA_BANK_CODE = "extra_bank_code";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.cityTV)
    public TextView cityTV;
    @BindView(R.id.keywordET)
    public EditText keywordET;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * City used to filter searches; while it is null, searchBanks sends a null city code.
     */
    private CityInfo cityInfo;
    private String bankCode;
    private SubBankListAdapter subBankAdapter;
    private CitiesDialog citiesDialog;

    public static void startForResult(@NonNull Activity activity, @NonNull String bankCode, int requestCode) {
        // Checked before launching so an empty bank code never opens the screen; the user sees a
        // toast and nothing starts.
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.show(AppContextHolder.getContext(), "请先选择开户行");
            return;
        }

        Intent intent = new Intent(activity, ChooseSubBankActivity.class);
        intent.putExtra(EXTRA_BANK_CODE, bankCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_choose_sub_bank;
    }

    @Override
    public void initViews()
    {
        titleTV.setText("选择支行");

        // Row taps go straight to returnSelectedBank, which closes the screen with the tapped
        // bank.
        subBankAdapter = new SubBankListAdapter(subBank -> returnSelectedBank(subBank));
        recyclerView.setAdapter(subBankAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new HospitalItemDecoration(this, 0,
                DensityUtils.dp2px(this, 0.5f), ContextCompat.getColor(this, R.color.color_line)));

        // recyclerView列表滚动时，隐藏键盘
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, including when scrolling settles, so the
                // keyboard never covers the list while the user browses.
                AppProcessUtils.hideKeyboard(ChooseSubBankActivity.this);
            }
        });

        //银行名称的搜索框
        RxTextView.textChanges(keywordET).skip(1).throttleFirst(50L, TimeUnit.MILLISECONDS)
                .subscribe(charSequence -> searchBanks(charSequence), LogUtils::e);

        // Pull-to-refresh is off, so paging happens only through load-more, which loadMoreBanks
        // handles.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(layout -> loadMoreBanks(layout));

        // Runs alongside the presenter setup; location is fetched only if the permission is
        // granted.
        requestLocationPermission();

        // The first argument is always null here; the bank code comes from the launching intent
        // (initViews runs before initData reads it into bankCode).
        presenter.init(null, getIntent().getStringExtra(EXTRA_BANK_CODE));
    }

    @Override
    public void initData() {
        bankCode = getIntent().getStringExtra(EXTRA_BANK_CODE);
        // An empty code shows a toast and closes the screen instead of querying without a bank.
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.show(AppContextHolder.getContext(), "开户行信息不完整");
            finish();
        }
    }

    @Override
    public BankContract.Presenter createPresenter() {
        return new SubBankListPresenter(this);
    }

    /**
     * 获取定位权限
     *
     */
    private void requestLocationPermission() {
        String[] locationPermissions
                = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // onDenied is empty, so a refusal just leaves the stored location in UserSession
        // unchanged.
        PermissionUtils.requestPermissions(this, new PermissionUtils.Callback() {
            @Override
            public void onSuccess() {
                fetchCurrentLocation();
            }

            @Override
            public void onDenied(boolean isDenyNotAsk) {

            }
        }, locationPermissions);
    }

    /**
     * 获取当前定位，并存入UserSession中
     *
     */
    private void fetchCurrentLocation() {
        LogUtils.d("获取定位");
        LocationManager.getInstance(this.getApplicationContext()).requestLocation(location ->
        {
            LogUtils.d(location.toStr());
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // A zero longitude or latitude is treated as no fix and nothing is saved, e.g.
            // longitude 0 with latitude 30 is skipped. Saved values become strings by
            // concatenation, so 121.47 is stored as "121.47".
            if (longitude != 0 && latitude != 0) {
                UserSession.getInstance().setAddress(location.getAddress());
                UserSession.getInstance().setLongitude(longitude + "");
                UserSession.getInstance().setLatitude(latitude + "");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so PermissionUtils can bring the pending request from
        // requestLocationPermission to its callback.
        PermissionUtils.onActivityResult(ChooseSubBankActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(ChooseSubBankActivity.this, requestCode,
                permissions, grantResults);
    }

    /**
     * 关闭页面
     *
     */
    @OnClick(com.ralvonia.live.R.id.backRL)
    @Override
    public void onBackPressed() {
        // Also bound to the backRL click. The result is set before super closes the screen, so the
        // caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * 选择所在城市
     *
     */
    @OnClick(R.id.cityTV)
    public void showCityDialog() {
        // The dialog is built on the first tap and reused on later taps.
        if (citiesDialog == null)
        {
            citiesDialog = new CitiesDialog(this) {
                @Override
                public void onCityChosen(Dialog dialog, CityInfo selectTown) {
                    dialog.dismiss();
                    showCity(selectTown);
                    // Reloads with the untrimmed keyword text (searchBanks trims it) and the newly
                    // chosen city's code.
                    presenter.loadCityBanks(keywordET.getText().toString(), selectTown.getCode());
                }
            };
        }
        citiesDialog.show();
    }

    @Override
    public void showCity(CityInfo cityInfo) {
        // A null city is still stored, which clears the filter, but the label keeps its previous
        // text.
        this.cityInfo = cityInfo;
        if (cityInfo == null) {
            return;
        }
        cityTV.setText(cityInfo.getName());
    }

    @Override
    public void showSubBanks(List<SubBank> list) {
        subBankAdapter.setData(list);
    }

    @Override
    public void setProgressVisible(boolean show) {
        // Load-more stays enabled only while show is true, and any running load-more animation is
        // ended either way.
        refreshLayout.setEnableLoadmore(show);
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onDestroy() {
        AppProcessUtils.hideKeyboard(this);
        super.onDestroy();
    }

    private void returnSelectedBank(SubBank bank) {
        if (bank == null) {
            return;
        }

        Intent intent = new Intent();
        // The caller reads the chosen bank back under the key "EXTRA_INFO".
        intent.putExtra("EXTRA_INFO", bank);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void searchBanks(CharSequence keyword) {
        // The keyword is trimmed, e.g. " 中山 " becomes "中山", and with no city chosen the code sent
        // is null.
        String keywordStr = keyword == null ? null : keyword.toString().trim();
        presenter.loadCityBanks(keywordStr, cityInfo == null ? null : cityInfo.getCode());
    }

    private void loadMoreBanks(RefreshLayout layout) {
        // The next page from the presenter is appended to the list. The layout argument is unused,
        // so the load-more spinner stops only when setProgressVisible calls finishLoadmore.
        presenter.getSubBanks().subscribe(new RequestCallback<List<SubBank>>() {
            @Override
            public void onSuccess(List<SubBank> data) {
                subBankAdapter.addData(data);

            }
        });

    }

}
