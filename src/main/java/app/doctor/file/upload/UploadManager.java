/*
 * Uploads a batch of local images one at a time and emits a map from each path to its uploaded
 * address. Addresses are kept per picType in a shared cache, so a path uploaded in an earlier
 * batch is skipped. uploadMissingImages first fills the result map from that cache. uploadNext
 * then walks the list: it skips filled paths and uploads the next missing one. The listener
 * callback starts the following step, so the next upload begins only after the current one
 * finishes. The batch ends with the full map, or with the error of an image that has run out of
 * attempts.
 */
package app.doctor.file.upload;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import rx.Observable;
import rx.Subscriber;

/**
 * 批量上传本地图片。已上传过的图片（同一 picType 下同一路径）不再上传，直接用记下的地址；
 * 其余逐张上传，每张最多试 maxAttempts 次。结果是 路径 → 地址 的有序表（按传入顺序），
 * 某张用尽次数仍失败时整批以该错误结束。
 */
public class UploadManager {
    /**
     * Lazily created singleton, so the address cache is shared by every caller in the process.
     */
    private static volatile UploadManager instance;

    /** picType → (本地路径 → 上传后的地址) */
    private final Map<String, Map<String, String>> uploaded = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * maxAttempts below 1 is raised to 1. For example, 0 still gives one try per image.
     */
    public Observable<Map<String, String>> uploadMissingImages(int maxAttempts, String picType, List<String> paths) {
        return Observable.create(subscriber -> {
            Map<String, String> result = new LinkedHashMap<>();
            for (String path : paths) {
                // Uncached paths map to null. A path listed twice is one key that keeps its first
                // position, so it is uploaded only once.
                result.put(path, uploadedUrl(picType, path));
            }
            uploadNext(subscriber, Math.max(1, maxAttempts), picType, result, paths, 0, 1);
        });
    }

    private String uploadedUrl(String picType, String path) {
        Map<String, String> byPath = uploaded.get(picType);
        return byPath == null ? null : byPath.get(path);
    }

    private void uploadNext(Subscriber<? super Map<String, String>> subscriber, int maxAttempts, String picType,
                            Map<String, String> result, List<String> paths, int index, int attempt) {
        // Once the subscriber leaves, no further upload starts and nothing is emitted.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        int next = index;
        // Skips paths that already have an address, whether cached or uploaded earlier in this
        // batch. With [a, b, c] and only a cached, the first upload is b.
        while (next < paths.size() && !TextUtils.isEmpty(result.get(paths.get(next)))) {
            next++;
        }
        // All paths are filled, so the map is emitted once. An empty list completes at once with
        // an empty map.
        if (next >= paths.size()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
            return;
        }
        final int current = next;
        final String path = paths.get(current);
        UserSession session = UserSession.getInstance();
        DoctorApi.uploadImage(session.getUserId(), picType, session.getDeviceUuid(), path, new RequestListener() {
            @Override
            public void onError(ApiException error, Object tag, ApiEndpoint action) {
                // The same index is retried with the next attempt number. With maxAttempts 3, the
                // third failure ends the batch, and images uploaded before it stay cached.
                if (attempt < maxAttempts) {
                    uploadNext(subscriber, maxAttempts, picType, result, paths, current, attempt + 1);
                } else if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }

            @Override
            public void onSuccess(Object data, Object tag, ApiEndpoint action) {
                // A success without a non-empty show path counts as a failure and uses up the same
                // attempts.
                String url = data instanceof UploadPicInfoBean ? ((UploadPicInfoBean) data).getShowPath() : null;
                if (TextUtils.isEmpty(url)) {
                    onError(new ApiException("上传图片失败"), tag, action);
                    return;
                }
                Map<String, String> byPath = uploaded.get(picType);
                if (byPath == null) {
                    byPath = new ConcurrentHashMap<>();
                    uploaded.put(picType, byPath);
                }
                // Cached before moving on, so later batches skip this path.
                byPath.put(path, url);
                result.put(path, url);
                // Moves past this image and resets the attempt count to 1.
                uploadNext(subscriber, maxAttempts, picType, result, paths, current + 1, 1);
            }
        });
    }
}
