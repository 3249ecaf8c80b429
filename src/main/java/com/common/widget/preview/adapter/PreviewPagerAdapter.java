/*
 * Each page is a new ImageView made in instantiateItem. It is also returned as the page's key, so
 * isViewFromObject compares identity and destroyItem removes that same view. The popup window
 * serves twice: tapping a page closes it, and saveImage takes its context from it. saveImage
 * downloads and copies on the io scheduler and shows the outcome as a toast on the main thread.
 */
package com.common.widget.preview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.MD5Util;
import cn.ralvonia.api.utils.ToastUtil;
import lib.common.image.ImageLoader;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 大图预览的分页：每页一张网络图片（原比例居中），点图片关闭所在弹窗；saveImage 把某页的图片下载后存进相册。
 */
public class PreviewPagerAdapter extends PagerAdapter {
    private final PopupWindow window;
    private final List<String> images;

    public PreviewPagerAdapter(PopupWindow window, List<String> images) {
        this.window = window;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so saveImage's range check rejects every position.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> window.dismiss());
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same URL list backs the pages and saveImage, so position means the same picture in
        // both.
        ImageLoader.with(container.getContext()).load(images.get(position)).fitCenter().dontAnimate().into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** 下载第 position 页的图片，复制到图片目录并加入相册，结果以提示告知 */
    public void saveImage(int position) {
        // An out-of-range position does nothing and shows no toast.
        if (position < 0 || position >= getCount()) {
            return;
        }
        // The application context is used for the background work and the toast, not the popup's
        // own. Without a content view there is no context, and the call returns silently.
        final Context context = window.getContentView() != null ? window.getContentView().getContext().getApplicationContext() : null;
        if (context == null) {
            return;
        }
        final String url = images.get(position);
        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the full image is
        // fetched. get() blocks, which is why the work is subscribed on the io scheduler;
        // fromCallable defers it until subscription.
        Observable.fromCallable(() -> Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get())
                .subscribeOn(Schedulers.io())
                .map(file -> {
                    // The name is the MD5 of the URL, so saving the same URL again targets the
                    // same file. The .jpg extension is used whatever the image's format.
                    File target = new File(FileUtils.imageDir + File.separator + MD5Util.md5(url) + ".jpg");
                    // && short-circuits: the gallery is updated only after a successful copy, and
                    // either step failing gives false and the failure toast.
                    return FileUtils.copyfile(file, target, true) && FileUtils.addImageToGallery(target, context);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> ToastUtil.showShort(context, saved ? "保存图片成功" : "保存图片失败,请重试"),
                        error -> {
                            // Errors from the download or the copy are logged and show the same
                            // failure toast as a false result.
                            LogUtils.e(error);
                            ToastUtil.showShort(context, "保存图片失败,请重试");
                        });
    }
}
