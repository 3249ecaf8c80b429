/*
 * Builds the list of image folders from the device's media store and hands it to the view.
 * getImageFolders checks that external storage is mounted, shows the progress bar and queries JPEG
 * and PNG rows, newest first, on the calling thread. On an IO thread the rows are grouped into one
 * folder per bucket name, with a second query counting each folder's images. The result is then
 * delivered to the view on the main thread. The latest subscription is kept so onUnSubscribe can
 * stop delivery.
 */
package com.ralvonia.sdk.imagepicker.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.sdk.imagepicker.contract.ImageFolderContract;
import com.ralvonia.sdk.imagepicker.modle.ImageFolder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageFolderPresenter implements ImageFolderContract.Presenter
{
    /**
     * Holds the most recent query pipeline and stays null until a call gets past both early
     * returns in getImageFolders.
     */
    Subscription subscription;
    private ImageFolderContract.View view;

    public ImageFolderPresenter(ImageFolderContract.View iv)
    {
        this.view = iv;
    }

    @Override
    public void onUnSubscribe()
    {
        // Null when no query has been subscribed yet, in which case there is nothing to
        // unsubscribe.
        if(subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void getImageFolders(final Activity activity)
    {
        // Without mounted external storage there is nothing to query, so the user gets a toast and
        // the view is cancelled before the progress bar is shown.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            ToastUtil.showShort(activity, "暂无外部存储");
            view.cancel();
            return;
        }

        view.showProgressBar(true);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver mContentResolver = activity
                .getContentResolver();

        // 只查询jpeg和png的图片
        final Cursor cursor = mContentResolver.query(
                mImageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // The resolver can return null instead of a cursor; the view is then cancelled and no
        // background work is started.
        if (cursor == null)
        {
            LogUtils.e("There is no image with mimeType: image/jpeg, image/png, image/jpg");
            view.cancel();
            return;
        }

        // The cursor is emitted as a single item, and subscribeOn moves the map step onto an IO
        // thread; that step walks every row and runs one count query for each new folder.
        subscription = Observable.just(cursor).subscribeOn(Schedulers.io()).map(new Func1<Cursor, List<ImageFolder>>()
        {
            @Override
            public List<ImageFolder> call(Cursor cursor)
            {
                List<ImageFolder> imageFolders = new ArrayList<>();

                ImageFolder imageFolder;
                LogUtils.i("ImageFolderPresenter", cursor.getCount() + "");
                HashSet<String> mDirPaths = new HashSet<String>();

                String firstImagePath = null;
                // Rows arrive newest first, so the first row seen for a bucket is its most
                // recently modified image and becomes the cover. Example: the rows Camera/a.jpg,
                // Download/b.png, Camera/c.jpg give Camera with cover a.jpg and Download with
                // cover b.png, and c.jpg is skipped.
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    if (firstImagePath == null)
                    {
                        firstImagePath = path;
                    }

                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory is skipped before it can create a folder.
                    if (parentFile == null)
                        continue;

                    // Folders are keyed by the bucket display name, not the parent path, so two
                    // directories with the same name merge into one entry.
                    String dirPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    if (mDirPaths.contains(dirPath))
                    {
                        continue;
                    }
                    else
                    {
                        mDirPaths.add(dirPath);
                        imageFolder = new ImageFolder();
                        imageFolder.setName(dirPath);
                        imageFolder.setCoverImagePath(path);
                    }

                    // The count comes from a separate query that matches only image/jpeg and
                    // image/png in this bucket, so it can differ from the rows grouped above,
                    // which also allow image/jpg.
                    Cursor imageCursor = ContextManager.getContext().getContentResolver()
                            .query(
                                    mImageUri,
                                    null,
                                    "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                            + MediaStore.Images.Media.MIME_TYPE + "=?) and "
                                            + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                                    new String[]{"image/jpeg", "image/png", dirPath},
                                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // If this query yields no cursor, the folder is still added, with a count of
                    // zero.
                    if (imageCursor != null)
                    {
                        imageFolder.setCount(imageCursor.getCount());
                        imageCursor.close();
                    }
                    imageFolders.add(imageFolder);
                }
                // On the success path the cursor is closed here, once every row has been read.
                cursor.close();
                return imageFolders;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ImageFolder>>()
        {
            @Override
            public void onCompleted()
            {
                // Runs after onNext, so the progress bar hides only once the folders are
                // displayed.
                view.showProgressBar(false);
            }

            @Override
            public void onError(Throwable e)
            {
                LogUtils.e(e);
                view.showProgressBar(false);
                // An exception inside the map skips the map's own close call, so the cursor is
                // released here.
                cursor.close();
                view.cancel();
            }

            @Override
            public void onNext(List<ImageFolder> imageFolders)
            {
                view.displayImageFolder(imageFolders);
            }
        });
    }

    /**
     * Accepts files whose names end in .jpg, .png or .jpeg. The check is case-sensitive, so a name
     * such as A.JPG is rejected.
     */
    public static class ImageFileNameFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return (filename.endsWith(".jpg") || filename.endsWith(".png") || filename
                    .endsWith(".jpeg"));
        }
    }
}
