/*
 * Abstract bottom dialog for picking a city from two lists: regions on the left and the selected
 * region's cities on the right. The constructor shows a progress overlay and requests all area
 * regions at once. The RequestListener callbacks, keyed by endpoint, close the overlay and then
 * either toast the error or build both adapters. Taps on either list come back through
 * onItemClick, which tracks the chosen region index and passes the tapped city to the subclass's
 * onCityChosen.
 */
package cn.ralvonia.hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.City;
import cn.ralvonia.hospital.model.CityInfo;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.LoadingText;
import app.hospital.adapter.RegionAdapter;
import app.hospital.adapter.DiseaseAdapter;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CitiesDialog extends Dialog implements RequestListener, OnItemClickListener {

    @BindView(R.id.leftRV)
    public RecyclerView leftRV;
    @BindView(R.id.rightRV)
    public RecyclerView rightRV;
    private RegionAdapter leftAdapter;

    private DiseaseAdapter rightAdapter;

    private List<CityInfo> rightCities;
    private List<City> cityList;
    private List<City> regions;

    public Context context;

    /**
     * Index of the region whose cities fill rightRV; it starts at 0 to match the first region
     * shown after loading.
     */
    private int selectedLeftIndex = 0;

    public CitiesDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
        // Loading begins in the constructor, before show(), so the request is already running
        // while the dialog is created.
        loadAreaRegions();
    }

    /**
     * 从接口获取地区数据
     */
    private void loadAreaRegions() {
        ShowProgressDialog.showProgress(getContext(), LoadingText.getLoadingTitle(), LoadingText.getEmptyString());
        DoctorApi.getAllAreaRegions(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_department);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Full width, content height, anchored to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        ButterKnife.bind(this);

        cityList = new ArrayList<>();

        // One divider decoration in the divider colour is shared by both lists.
        HospitalItemDecoration itemDecoration = new HospitalItemDecoration(context, LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(this.context, R.color.divider));
        leftRV.addItemDecoration(itemDecoration);
        rightRV.addItemDecoration(itemDecoration);
        leftRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rightRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Empty, so the back key never closes the dialog even though setCancelable(true) is set.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onError(ApiException e, Object object, ApiEndpoint apiEndpoint) {
        // Only the area-region endpoint is handled; an error from any other endpoint is ignored
        // and the overlay stays.
        switch (apiEndpoint) {
            case GET_ALL_AREA_REGION_CORE:
                ShowProgressDialog.dismissProgress();
                ToastUtils.show(getContext(), e.getMessage());
                break;
        }

    }
    @Override
    public void onItemClick(View parentView, View itemView, RecyclerView.ViewHolder holder, int position, Object model) {
        // The two lists are told apart by the parent RecyclerView's id. A left tap at position 2
        // sets selectedLeftIndex to 2 and swaps rightRV to the children of regions.get(2).
        if (parentView.getId() == R.id.leftRV) {
            selectedLeftIndex = position;
            List<CityInfo> temp = regions.get(position).getChildren();
            rightAdapter.replaceData(temp);
        } else if (parentView.getId() == R.id.rightRV) {
            CityInfo cityInfo = null;
            // A later right tap at position 0 then resolves to regions.get(2).getChildren().get(0)
            // and passes it to onCityChosen; dismissing is left to the subclass.
            if (selectedLeftIndex == 0) {
                cityInfo = regions.get(selectedLeftIndex).getChildren().get(position);
            } else {
                cityInfo = regions.get(selectedLeftIndex).getChildren().get(position);
            }
            onCityChosen(this, cityInfo);
        }
    }
    @Override
    public void onSuccess(Object o, Object object, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case GET_ALL_AREA_REGION_CORE:
                ShowProgressDialog.dismissProgress();
                if (o != null) {
                    // Unchecked cast: the response must be a List<City>. A null response leaves
                    // both lists without adapters.
                    regions = (List<City>) o;
                    leftAdapter = new RegionAdapter(getContext(), regions);
                    leftRV.setAdapter(leftAdapter);
                    rightCities = new ArrayList<>();
                    rightAdapter = new DiseaseAdapter(getContext(), rightCities);
                    // The first region's cities are shown by default, so the list must hold at
                    // least one region or get(0) throws.
                    List<CityInfo> temp = regions.get(0).getChildren();
                    rightAdapter.replaceData(temp);
                    rightRV.setAdapter(rightAdapter);
                    // Click listeners are attached only after both adapters hold data.
                    leftAdapter.setOnItemClickListener(this);
                    rightAdapter.setOnItemClickListener(this);
                }
                break;
        }
    }

    public abstract void onCityChosen(Dialog dialog, CityInfo cityInfo);
}
