/*
 * Loads the paths of JPEG and PNG images in one named bucket, newest first, and passes them to the
 * view. The query runs on the calling thread, the rows are read into a list on an IO thread, and
 * the list is shown on the main thread.
 */
package com.ralvonia.sdk.imagepicker.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.sdk.imagepicker.contract.ImagePickerContract;

import java.util.ArrayList;
import java.util.HashSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImagePickerPresenter implements ImagePickerContract.Presenter
{
    private ImagePickerContract.View view;
    private Subscription subscription;

    public ImagePickerPresenter(ImagePickerContract.View view)
    {
        this.view = view;
    }

    @Override
    public void onUnSubscribe()
    {
        if(subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void queryImagesWithFolder(String folderName)
    {
        // Without mounted external storage, a toast is shown through the shared context and the
        // view is cancelled.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            ToastUtil.showShort(ContextManager.getContext(), "暂无外部存储");
            view.cancel();
            return;
        }

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver mContentResolver = ContextManager.getContext()
                .getContentResolver();

        // 只查询jpeg和png的图片
        Cursor cursor = mContentResolver.query(
                mImageUri,
                null,
                "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?) and "
                        + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{"image/jpeg", "image/png", folderName},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // A null cursor cancels the view before any background work starts.
        if (cursor == null)
        {
            view.cancel();
            return;
        }

        // The subscription is kept so onUnSubscribe can stop delivery, and errors go to
        // closeOnError together with the same cursor.
        subscription = Observable.just(cursor).subscribeOn(Schedulers.io()).map(ImagePickerPresenter::loadImagePaths)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showImages, (e) -> this.closeOnError(cursor, e));
    }

    /**
     * Copies the DATA column of every row in cursor order, so the paths stay newest first, and
     * then closes the cursor. An empty cursor gives an empty list.
     */
    private static ArrayList loadImagePaths(Cursor cursor)
    {
        ArrayList<String> paths = new ArrayList<>();
        Log.d("ImageFolderPresenter", cursor.getCount() + "");
        HashSet<String> mDirPaths = new HashSet<String>();

        while (cursor.moveToNext())
        {
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            paths.add(path);

        }
        cursor.close();
        return paths;
    }

    private void showImages(ArrayList images)
    {
        view.displayImages(images);
    }

    /**
     * Closes the cursor in case loadImagePaths failed before reaching its own close call, then
     * cancels the view.
     */
    private void closeOnError(Cursor cursor, Throwable e)
    {
        cursor.close();
        view.cancel();
    }

}
