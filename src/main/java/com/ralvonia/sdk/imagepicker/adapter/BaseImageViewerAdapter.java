/*
 * Pages a list of image URLs in a ViewPager, reusing inflated page layouts and leaving image
 * loading to subclasses. instantiateItem takes the first cached layout that has no parent, or
 * inflates and caches a new one, then calls loadImage and adds the layout to the pager.
 * removeCurrentImage changes the list and, through POSITION_NONE, makes the pager rebuild its
 * pages. savePic downloads the current image on an I/O thread and copies it into the gallery on
 * the main thread, showing a toast for the result.
 */
package com.ralvonia.sdk.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.MD5Util;
import cn.ralvonia.api.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.sdk.imagepicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseImageViewerAdapter extends PagerAdapter {

    protected Context context;
    private ArrayList<String> imageUrls;
    /**
     * Layouts cached for reuse are never removed from this list, so it grows to the largest number
     * of pages that have been attached at the same time.
     */
    private LinkedList<RelativeLayout> recycledViews = new LinkedList<>();

    public BaseImageViewerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged drop and re-create all attached
        // pages, which is how a removal reaches the screen.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout contentView = null;
        // 如果缓存池有对应的缓存，则直接获取
        for (RelativeLayout contentView_recycle : recycledViews) {
            // A layout with no parent was removed by destroyItem and is free; one still attached
            // belongs to another page.
            if (null == contentView_recycle.getParent()) {
                contentView = contentView_recycle;
                break;
            }
        }
        // 如果缓存池没有对应的缓存，则创建并放入缓存池
        if (null == contentView) {
            // Inflated with a null parent so the layout is not yet attached; the pager attaches it
            // below.
            contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ip_item_image_viewer_layout, null);
            recycledViews.add(contentView);
        }

        loadImage(contentView, imageUrls.get(position));

        container.addView(contentView);
        return contentView;
    }

    /**
     * Subclasses must reset any visible state themselves, because the layout passed in may still
     * show a previous page.
     */
    protected abstract void loadImage(RelativeLayout conentView, String imagePath);

    /**
     * Returns the index to show after the removal: removing index 2 of three images leaves two and
     * returns 1, removing index 0 of three returns 0, and removing the only image returns -1.
     */
    public int removeCurrentImage(int currentItem) {
        if (imageUrls.size() - 1 < currentItem) {
            return currentItem == 0 && imageUrls.size() > 0 ? currentItem : currentItem - 1;
        }
        imageUrls.remove(currentItem);
        notifyDataSetChanged();
        return currentItem == 0 && imageUrls.size() > 0 ? currentItem : currentItem - 1;
    }

    public void savePic(int currentItem) {
        // currentItem must be a valid index, as the list lookup runs on the calling thread before
        // any scheduling.
        Observable.just(imageUrls.get(currentItem)).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {
            @Override
            public File call(String imagePath) {
                try {
                    // Blocks on the I/O thread until Glide has the original-size file; any failure
                    // becomes an IllegalStateException, which reaches onError and its failure
                    // toast.
                    return Glide.with(context).load(imagePath).downloadOnly(Target.SIZE_ORIGINAL,
                            Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    throw new IllegalStateException("load bitmap fail! path:" + imagePath);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(RxProgress.<File>bindCancelable()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(e);
                ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
            }

            @Override
            public void onNext(File file) {
                if (file == null) {
                    ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
                    return;
                }

                // 将图片复制到相册文件目录下并加入相册
                String fileName = MD5Util.md5(file.getPath()) + ".jpg";
                File desFileDir = new File(FileUtils.imageDir + "/" + fileName);
                FileUtils.copyfile(file, desFileDir, true);
                // Success is judged only by the gallery insert; the copy step's outcome is not
                // checked here.
                if (FileUtils.addImageToGallery(desFileDir, ContextManager.getContext())) {
                    ToastUtil.showShort(ContextManager.getContext(), "保存图片成功");
                } else {
                    ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
                }
            }
        });
    }
}
