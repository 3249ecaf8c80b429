/*
 * Compresses local images and uploads them to Qiniu cloud storage, returning the resulting public
 * URLs through RxJava observables. For each image, uploadImg first requests an upload token from
 * the server, compresses the file with Luban, then puts the first compressed file under the
 * token's image code and emits the domain plus the image code. Successful URLs are stored in an
 * in-memory cache keyed by the original path and shared by every call on the singleton. uploadImgs
 * uploads only paths that are neither http-prefixed nor cached, waits for all of them, and then
 * builds its map from that cache.
 */
package cn.ralvonia.qiniu.plugin;

import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.qiniu.plugin.model.PhotoToken;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

import top.zibin.luban.Luban;

/**
 * 一站式七牛云上传功能
 */
public class QiniuUploadManager {
    /**
     * Created once by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile QiniuUploadManager instance;
    private final UploadManager uploadManager;
    /**
     * Maps an original image path to its uploaded URL; created lazily by uploadImg or uploadImgs
     * and never cleared here, so a path uploaded once is skipped afterwards by uploadImgs.
     */
    private Map<String, String> urlCache;

    private QiniuUploadManager() {
        // Every upload goes to the fixed zone0 region over HTTPS, or to the host the UploadZone
        // setting names. The timeouts are in seconds.
        Configuration configuration = new Configuration.Builder()
                .connectTimeout(10)/* 连接超时，10秒 */
                .useHttps(UploadZone.useHttps())/*是否使用https上传*/
                .responseTimeout(60)/* 服务器响应超时，60秒 */
                .zone(UploadZone.zone())
                .build();
        // One UploadManager is reused for all uploads made through this singleton.
        uploadManager = new UploadManager(configuration);
    }

    public static QiniuUploadManager getInstance() {
        if (instance == null) {
            synchronized (QiniuUploadManager.class) {
                if (instance == null) {
                    instance = new QiniuUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a subject that emits one URL and then completes on success, or passes token-request
     * and upload failures to onError. modelCode is checked before any network work; imagePath may
     * be a plain file path or a URI string, since only its path part is handed to Luban.
     */
    public Observable<String> uploadImg(int env, String modelCode, String imagePath) {
        if (TextUtils.isEmpty(modelCode)) {
            throw new IllegalArgumentException("modelCode must not be null");
        }

        if (urlCache == null) {
            urlCache = new HashMap<>();
        }

        // A PublishSubject only delivers events emitted after a subscriber attaches, and here the
        // events arrive asynchronously, after the token request and the upload.
        PublishSubject<String> publishSubject = PublishSubject.create();
        // Pretreat.pretreat maps each BaseResponse to the PhotoToken that the callback receives.
        ApiClient.getApi(env).getUploadToken(modelCode)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<PhotoToken>() {
                    @Override
                    public void onNext(PhotoToken t) {
                        List<File> files;
                        try {
                            // Luban compresses synchronously through get(); ignoreBy(300) sets the
                            // size threshold below which a file is left as it is, and only the
                            // first returned file is uploaded.
                            files = Luban.with(ContextManager.getContext())
                                    .load(Uri.parse(imagePath).getPath())
                                    .ignoreBy(300)
                                    .get();
                        } catch (Exception e) {
                            throw new IllegalStateException("Luban compress image error", e);
                        }
                        if (files == null || files.isEmpty()) {
                            throw new IllegalStateException("Luban compress image error, result is empty");
                        }

                        // The file is stored under the token's image code as its key and
                        // authorised by the token; the completion handler receives that key back
                        // along with the response info and body.
                        uploadManager.put(files.get(0), t.getImageCode(), t.getToken(),
                                (String key, ResponseInfo info, JSONObject res) ->
                                        handleUploadResult(publishSubject, t, imagePath, key, info, res), null);
                    }

                    // Turns the Qiniu completion into subject events: a failure sends onError
                    // carrying the key, info and response body, and a success caches the URL and
                    // emits it.
                    private void handleUploadResult(PublishSubject<String> publishSubject, PhotoToken t, String imagePath, String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            LogUtils.i("上传成功");
                        } else {
                            LogUtils.i("上传失败");
                            publishSubject.onError(new IllegalStateException("upload to qiniu failed. key:" + key +
                                    "    info:" + info +
                                    "    res:" + res));
                        }
                        LogUtils.i("key:" + key +
                                "    info:" + info +
                                "    res:" + res);
                        // After logging, a failed upload stops here, so the subject gets no onNext
                        // or onCompleted.
                        if (!info.isOK()) {
                            return;
                        }
                        // The public URL is the token's domain followed directly by the image code
                        // with no separator inserted, e.g. domain D and code C give DC.
                        String resultUrl = t.getDomain() + t.getImageCode();
                        // Cached under the original imagePath rather than the compressed file, so
                        // uploadImgs can look it up by the path it was given.
                        urlCache.put(imagePath, resultUrl);
                        publishSubject.onNext(resultUrl);
                        publishSubject.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Token-request failures reach the caller through the subject after
                        // CallBack's own onError handling.
                        super.onError(e);
                        publishSubject.onError(e);
                    }
                });
        return publishSubject;
    }

    /**
     * Starts one uploadImg per path at once and waits for all of them; a null or empty list yields
     * an empty map without any request.
     */
    private Observable<Map<String, String>> uploadAll(int env, String modelCode, List<String> images) {
        if (TextUtils.isEmpty(modelCode)) {
            throw new IllegalArgumentException("modelCode must not be null");
        }

        if (images == null || images.isEmpty()) {
            return Observable.just(new HashMap<>(0));
        }

        Map<String, String> results = new HashMap<>(images.size());

        PublishSubject<Map<String, String>> publishSubject = PublishSubject.create();
        List<Observable<String>> observables = new ArrayList<>(images.size());
        for (String image : images) {
            Observable<String> stringObservable = uploadImg(env, modelCode, image);
            observables.add(stringObservable);
        }
        // zip emits once, after every upload has produced its URL, and the first upload error ends
        // it and is forwarded; the URLs themselves are kept in urlCache, not in the emitted map.
        Observable.zip(observables, (Object... args) -> args)
                .subscribe(resultUrls -> {
                    publishSubject.onNext(results);
                    publishSubject.onCompleted();
                }, publishSubject::onError);
        return publishSubject;
    }

    /**
     * Returns a map from each non-null input string to its URL: http-prefixed strings map to
     * themselves and local paths to their cached upload URL. Example: for [a, b, an http string]
     * with a already cached, only b is uploaded, then all three appear in the result.
     */
    public Observable<Map<String, String>> uploadImgs(int env, String modelCode, List<String> images) {
        if (images == null || images.isEmpty()) {
            return Observable.just(new HashMap<>(0));
        }
        if (urlCache == null) {
            urlCache = new HashMap<>();
        }
        List<String> toUploadImages = new ArrayList<>();
        for (String image : images) {
            if (image != null &&
                    !image.startsWith("http") &&
                    TextUtils.isEmpty(urlCache.get(image))) {
                toUploadImages.add(image);
            }
        }
        // Nothing new to upload, so the answer comes straight from the cache with no network call.
        if (toUploadImages.isEmpty()) {
            return Observable.just(collectCached(images));
        }
        // The map emitted by uploadAll is discarded; the result is rebuilt from urlCache, which
        // each successful upload has filled.
        return uploadAll(env, modelCode, toUploadImages)
                .map(uploaded -> collectCached(images));
    }

    /**
     * Paths with no cached URL are left out of the result rather than mapped to null; returns null
     * only when no cache exists yet, which uploadImgs avoids by creating it first.
     */
    private Map<String, String> collectCached(List<String> images) {
        if (urlCache == null) {
            return null;
        }

        Map<String, String> result = new HashMap<>(images.size());
        for (String image : images) {
            if (image == null) {
                continue;
            }
            if (image.startsWith("http")) {
                result.put(image, image);
            } else {
                String url = urlCache.get(image);
                if (!TextUtils.isEmpty(url)) {
                    result.put(image, url);
                }
            }
        }
        return result;
    }
}
