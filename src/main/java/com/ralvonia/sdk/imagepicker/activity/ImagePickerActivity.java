/*
 * Shows the images of one folder in a grid and returns the chosen paths. initData injects
 * pickerInfo and reads the folder id, then either asks the presenter for that folder's images or
 * cancels when the id is empty. displayImages builds the grid adapter from the max count and the
 * current selection, and wires the title bar's right button to submit. submit returns the
 * adapter's selected paths as IMAGE_PATH with RESULT_OK, which ImageFolderActivity forwards to its
 * own caller.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.sdk.imagepicker.R;
import com.ralvonia.sdk.imagepicker.adapter.ImagePickerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.annotation.Nullable;

import lib.media.picker.ImagePickerInfo;
import com.ralvonia.sdk.imagepicker.contract.ImagePickerContract;
import com.ralvonia.sdk.imagepicker.presenter.ImagePickerPresenter;

import java.util.ArrayList;

/**
 * @desc 图片选择页
 */
public class ImagePickerActivity extends TitleBarActivity<ImagePickerContract.Presenter> implements ImagePickerContract.View {
    @Autowired(name = "IMAGE_PICKER_INFO")
    public ImagePickerInfo pickerInfo;
    @BindView(R.id.grid_view)
    public GridView gridView;
    private ImagePickerAdapter imagePickerAdapter;
    private String folderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ip_activity_image_picker;
    }

    @Override
    public void initData() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        folderId = getIntent().getStringExtra(ImageFolderActivity.EXTRA_FOLDER_ID);
        if (TextUtils.isEmpty(folderId)) {
            cancel();
        } else {
            presenter.queryImagesWithFolder(folderId);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The confirm button is added only when the max count is not 1; otherwise submit is
        // reached only through the adapter callback set in displayImages.
        if (pickerInfo.getMaxCount() != 1) {
            titleBar.setRightContent("确定");
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.ip_pick_image;
    }

    @Override
    public ImagePickerContract.Presenter createPresenter() {
        return new ImagePickerPresenter(this);
    }

    @Override
    public void displayImages(ArrayList<String> imageInfos) {
        // The adapter is created only when images arrive, and both ways into submit, its callback
        // and the right button, are wired here, so submit always has an adapter to read.
        imagePickerAdapter = new ImagePickerAdapter(this,
            pickerInfo.getMaxCount(),
            pickerInfo.getSelectedImages(),
            imageInfos,
            () -> {
                submit();
            });
        gridView.setAdapter(imagePickerAdapter);
        gridView.setOnItemClickListener(imagePickerAdapter);
        titleBar.setOnRightClickListener(view -> {
            onSubmitClicked(view);
        });
    }

    @SensorsDataInstrumented
    private void onSubmitClicked(View view) {
        submit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submit() {
        ArrayList<String> result = imagePickerAdapter.getSelectedImages();

        Intent data = new Intent();
        data.putExtra("IMAGE_PATH", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
