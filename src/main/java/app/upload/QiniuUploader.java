/*
 * Uploads local images to Qiniu cloud storage and remembers the url each path received.
 * uploadImage fetches an upload token for a model code, compresses the image with Luban, puts it
 * with the shared UploadManager and emits the url through a PublishSubject. uploadMissingImages
 * skips entries starting with http and paths already in the uploadedUrls cache, then uploads the
 * rest in parallel through uploadImages and zip. It returns a map from each input entry to its
 * url. The cache belongs to the singleton, so results carry over between calls.
 */
package app.upload;

import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.qiniu.plugin.UploadZone;
import cn.ralvonia.qiniu.plugin.model.PhotoToken;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.base.core.context.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

import top.zibin.luban.Luban;

public class QiniuUploader {
    /**
     * 七牛云图片上传管理
     */
    private final UploadManager uploadManager;
    /**
     * The field is volatile so that double-checked locking in getInstance never hands another
     * thread a partly built object.
     */
    private static volatile QiniuUploader instance;
    /**
     * key = 本地图片路径
     * value = 图片上传后在七牛云空间的 url
     */
    private Map<String, String> uploadedUrls;

    private QiniuUploader() {
        // Timeouts are in seconds: 10 to connect and 60 for a response. Uploads use HTTPS and the
        // fixed zone0, or the host the UploadZone setting names.
        Configuration config = new Configuration.Builder()
            .connectTimeout(10)
            .useHttps(UploadZone.useHttps())
            .responseTimeout(60)
            .zone(UploadZone.zone())
            .build();
        // This one manager serves every put call made by every upload.
        uploadManager = new UploadManager(config);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                if (instance == null)
                    instance = new QiniuUploader();
            }
        }
        return instance;
    }

    /**
     * 上传单张图片
     *
     * @param platformCode 用于选择接口地址
     * @param modelCode    模型代号
     * @param path         图片路径
     * @return 上传成功后返回图片在七牛云空间的 url
     */
    public Observable<String> uploadImage(int platformCode, String modelCode, String path) {
        // TextUtils.isEmpty rejects an empty string as well as null. The exception is thrown at
        // call time, before any Observable exists.
        if (TextUtils.isEmpty(modelCode))
            throw new IllegalArgumentException("modelCode must not be null");
        // The cache is created lazily here or in uploadMissingImages. It maps a local path to its
        // remote url.
        if (uploadedUrls == null)
            uploadedUrls = new HashMap<>();
        // A PublishSubject replays nothing, so the url reaches only subscribers attached before
        // the upload callback fires.
        final PublishSubject<String> subject = PublishSubject.create();
        // The token request starts now, whether or not the returned Observable is ever subscribed.
        // ResponseMapper::unwrap turns the BaseResponse into its PhotoToken.
        UploadServiceProvider.getService(platformCode)
                .fetchUploadToken(modelCode)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<PhotoToken>() {
                    @Override
                    public void onNext(PhotoToken photoToken) {
                        List<File> photos;
                        try {
                            photos = Luban.with(AppContextHolder.getContext()).load(Uri.parse(path).getPath()).ignoreBy(300).get();
                        } catch (Exception e) {
                            throw new IllegalStateException("Luban compress image error", e);
                        }
                        // Only the first compressed file is uploaded, because one source path
                        // yields one file.
                        if (photos == null || photos.isEmpty()) {
                            throw new IllegalStateException("Luban compress image error, result is empty");
                        }
                        // The object key is the token's image code, so the stored name comes from
                        // the server rather than the local file name. The trailing null passes no
                        // extra upload options.
                        uploadManager.put(photos.get(0), photoToken.getImageCode(), photoToken.getToken(),
                            (key, info, res) -> {
                                if (info.isOK()) {
                                    LogUtils.i("上传成功");
                                } else {
                                    LogUtils.i("上传失败");
                                    // The error message carries the key, info and response text.
                                    // No url is cached, so a later uploadMissingImages call tries
                                    // this path again.
                                    subject.onError(new IllegalStateException("upload to qiniu failed. key:" + key + "    info:" + info + "    res:" + res));
                                }
                                LogUtils.i("key:" + key + "    info:" + info + "    res:" + res);
                                // 上传失败的图片不记录 url
                                if (!info.isOK()) {
                                    return;
                                }
                                // The url is the domain followed directly by the image code, with
                                // no separator added, so any slash must already be in one of them.
                                String url = photoToken.getDomain() + photoToken.getImageCode();
                                // The cache key is the original path, not the compressed file, so
                                // uploadMissingImages can recognise the path next time.
                                uploadedUrls.put(path, url);
                                subject.onNext(url);
                                subject.onCompleted();
                            }, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Token request failures reach the subject after the base callback has
                        // handled them.
                        subject.onError(e);
                    }
                });
        return subject;
    }

    /**
     * 检查图片是否需要上传，需要就上传
     *
     * @param platformCode 用于选择接口地址
     * @param modelCode    模型代号
     * @param urls         图片路径列表，其中可能也包含 http 开头的 在线图片
     */
    public Observable<Map<String, String>> uploadMissingImages(int platformCode, String modelCode, List<String> urls) {
        // Null or empty input returns an empty map at once, without touching the cache.
        if (urls == null || urls.isEmpty())
            return Observable.just(new HashMap<>(0));

        if (uploadedUrls == null)
            uploadedUrls = new HashMap<>();

        // Example: the list [an entry starting with http, "/p/b.jpg" already cached, "/p/c.jpg"
        // not cached, null] leaves filteredList as ["/p/c.jpg"].
        List<String> filteredList = new ArrayList<>();
        for (String url : urls) {
            // The prefix test also matches "https".
            if (url == null || url.startsWith("http"))
                continue;
            // path 图片没上传
            if (TextUtils.isEmpty(uploadedUrls.get(url))) {
                filteredList.add(url);
            }
        }
        // When every local path is already cached, the map is built from the cache with no network
        // call.
        if (filteredList.isEmpty()) {
            return Observable.just(buildUrlMap(urls));
        }

        // After every upload succeeds, the result covers the whole input list, not only the paths
        // just uploaded.
        return uploadImages(platformCode, modelCode, filteredList)
                .map(map -> buildUrlMapFromList(urls, map));
    }

    /**
     * The map from uploadImages is not read. The result is rebuilt from uploadedUrls, which each
     * successful upload fills before it emits.
     */
    private Map buildUrlMapFromList(List urls, Map urlMap) {
        return buildUrlMap(urls);
    }

    private Map<String, String> buildUrlMap(List<String> urls) {
        // Both public callers create the cache first, so this null branch is not reached from
        // them.
        if (uploadedUrls == null)
            return null;
        Map<String, String> resultMap = new HashMap<>(urls.size());
        for (String url : urls) {
            if (url == null)
                continue;
            // Online entries map to themselves. A local path maps to its cached url or is left
            // out, so [H, "/p/b.jpg" cached as U, "/p/d.jpg" uncached] gives {H: H, "/p/b.jpg":
            // U}.
            if (url.startsWith("http")) {
                resultMap.put(url, url);
            } else {
                String newUrl = uploadedUrls.get(url);
                if (!TextUtils.isEmpty(newUrl)) {
                    resultMap.put(url, newUrl);
                }
            }
        }
        return resultMap;
    }

    private Observable<Map<String, String>> uploadImages(int platformCode, String modelCode, List<String> photosList) {
        if (TextUtils.isEmpty(modelCode))
            throw new IllegalArgumentException("modelCode must not be null");
        if (photosList == null || photosList.isEmpty())
            return Observable.just(new HashMap<>(0));

        Map<String, String> resultMap = new HashMap<>(photosList.size());
        final PublishSubject<Map<String, String>> subject = PublishSubject.create();
        List<Observable<String>> observables = new ArrayList<>(photosList.size());
        for (String imagePath : photosList) {
            // Each path gets its own uploadImage call, so each starts its own token request at
            // once.
            Observable<String> observable = uploadImage(platformCode, modelCode, imagePath);
            observables.add(observable);
        }

        // zip waits for one url from each upload, so the subject emits once all of them succeed.
        // The first failed upload sends its error instead.
        Observable.zip(observables, ArrayPassthroughFunction.INSTANCE)
            .subscribe(o -> {
                subject.onNext(resultMap);
                subject.onCompleted();
            }, throwable -> subject.onError((Throwable) throwable));
        return subject;
    }

    /**
     * The same array instance is returned.
     */
    public static Object[] passThrough(Object[] objects) {
        return objects;
    }
}
