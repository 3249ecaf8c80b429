/*
 * Pages through the image paths in previewInfo, starting at its position, under the route
 * /ImagePicker/Preview, with previewInfo's title when one is set. Function mode 1 puts a remove
 * button in the title bar and mode 2 a save button, both acting on the page currently shown; other
 * modes add neither. previewInfo is injected in initData and must be present before initView reads
 * it. Every call to finish returns it under IMAGE_PREVIEW_INFO with RESULT_OK.
 */
package com.ralvonia.sdk.imagepicker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.sdk.imagepicker.R;
import com.ralvonia.ui.widget.IconTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.sdk.imagepicker.adapter.ActivityImageViewerAdapter;

@Route(path = "/ImagePicker/Preview")
public class ImageViewerActivity extends TitleBarActivity {
    @BindView(R.id.pager)
    public ViewPager pager;
    @Autowired(name = "IMAGE_PREVIEW_INFO")
    public ImagePreviewInfo previewInfo;
    private ActivityImageViewerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.ip_activity_image_viewer;
    }

    @Override
    public void initData() {
        super.initData();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
    }

    @Override
    public void initView() {
        super.initView();
        if (!TextUtils.isEmpty(previewInfo.getTitle())) {
            titleBar.setTitle(previewInfo.getTitle());
        }

        /**
         * 刪除模式或图片保存模式
         * 上述2种模式预览时才能显示保存或删除按钮
         */
        if (previewInfo.getFunctionMode() == 1) {
            // 刪除模式
            titleBar.setRightContent(R.string.ip_remove, IconTextView.Type.TEXT);
            // pagerAdapter is assigned further down, after this listener is set; the listener
            // reads it only when clicked, by which time it exists.
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // 删除后图片不是一张，更新viewpager；否则直接退出activity即可
                    int flag = pagerAdapter.removeCurrentImage(pager.getCurrentItem());

                    // 如果flag<0，说明Pager的图片列表已经空光了，直接退出
                    if (flag < 0) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // 否则viewpager显示下一张图
                    pager.setCurrentItem(flag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (previewInfo.getFunctionMode() == 2) {
            // 图片保存
            titleBar.setRightContent(R.string.ip_save, IconTextView.Type.TEXT);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    int position = pager.getCurrentItem();
                    pagerAdapter.savePic(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        pagerAdapter = new ActivityImageViewerAdapter(this, previewInfo.getImagePaths());
        pager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because ViewPager ignores a current item set while it has no
        // adapter.
        pager.setCurrentItem(previewInfo.getPosition());
    }

    @Override
    public int getTitleResId() {
        return R.string.ip_image_preview;
    }

    @Override
    public BasePresenter createPresenter() {
        // 沿用接口，但是暂时没有presenter；
        return null;
    }

    @Override
    public void finish() {
        // Every exit through finish, whether back, removing the last image or any other, reports
        // RESULT_OK with previewInfo, so the caller always gets it back.
        Intent intent = new Intent();
        intent.putExtra("IMAGE_PREVIEW_INFO", previewInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
