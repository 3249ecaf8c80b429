/*
 * Lists image folders and lets the user pick one to browse. The presenter loads the folders and
 * passes them to displayImageFolder, which fills the list adapter built in initView. Tapping a row
 * opens ImagePickerActivity for a result, passing the picker info and the folder's name. A
 * successful pick is relayed to this activity's caller as the IMAGE_PATH list, while the back
 * control or an already full selection ends the page with RESULT_CANCELED.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.sdk.imagepicker.R;
import com.ralvonia.sdk.imagepicker.adapter.ImageFolderAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.media.picker.ImagePickerInfo;
import com.ralvonia.sdk.imagepicker.contract.ImageFolderContract;
import com.ralvonia.sdk.imagepicker.modle.ImageFolder;
import com.ralvonia.sdk.imagepicker.presenter.ImageFolderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 相册列表页
 */
public class ImageFolderActivity extends TitleBarActivity<ImageFolderContract.Presenter> implements ImageFolderContract.View, AdapterView.OnItemClickListener {
    /**
     * Intent key under which the chosen folder's name travels to ImagePickerActivity, which reads
     * it as its folder id.
     */
    public static final String EXTRA_FOLDER_ID = "FOLDER_ID";

    @Autowired(name = "IMAGE_PICKER_INFO")
    public ImagePickerInfo pickerInfo;
    @BindView(R.id.lv_image_group)
    public ListView lvImageGroup;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    private ImageFolderAdapter imageFolderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results arrive through displayImageFolder, which uses imageFolderAdapter, so they must not
        // come back before initView has created the adapter.
        presenter.getImageFolders(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ip_activity_image_group;
    }

    @Override
    public void initData() {
        // The extra must be injected before pickerInfo is read; a null selection becomes an empty
        // list so the size check works, and with a max count of 9 and 9 images already selected
        // the page closes at once.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        // 如果已达到最多选择数，退出
        if (pickerInfo.getSelectedImages() == null) {
            pickerInfo.setSelectedImages(new ArrayList<>());
        }
        if (pickerInfo.getSelectedImages().size() >= pickerInfo.getMaxCount()) {
            cancel();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // 标题栏点击返回事件
        titleBar.setOnReturnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 选择图片文件夹
        imageFolderAdapter = new ImageFolderAdapter(this);
        lvImageGroup.setAdapter(imageFolderAdapter);
        lvImageGroup.setOnItemClickListener(this);
    }

    @Override
    public int getTitleResId() {
        return R.string.ip_pick_image;
    }

    @Override
    public void showProgressBar(boolean needShow) {
        progressBar.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker page is forwarded, and data must then be
        // non-null; a cancelled pick leaves this page open so another folder can be chosen.
        if (requestCode == ImagePickerInfo.RequestCode.CHOOSE_FROM_GALLERY.getCode() && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("IMAGE_PATH", data.getStringArrayListExtra("IMAGE_PATH"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public ImageFolderContract.Presenter createPresenter() {
        return new ImageFolderPresenter(this);
    }

    @Override
    public void displayImageFolder(List<ImageFolder> imageGroups) {
        imageFolderAdapter.setImageFolders(imageGroups);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("IMAGE_PICKER_INFO", pickerInfo);
        intent.putExtra(ImageFolderActivity.EXTRA_FOLDER_ID, imageFolderAdapter.getItem(position).getName());
        startActivityForResult(intent, ImagePickerInfo.RequestCode.CHOOSE_FROM_GALLERY.getCode());
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
