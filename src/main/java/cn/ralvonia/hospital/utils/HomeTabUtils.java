/*
 * Manages the platform-configured bottom tabs of the home screen. loadPicToDisk waits for remote
 * config to load and compares the remote tab map with the one in the Session. When they differ, it
 * downloads each tab's normal and selected icons through Glide, copies them into
 * files/image_manager_disk_cache under getNameFromUrl names, and saves the map in the Session.
 * prLoadTab later decodes those files into bitmaps in memCache, keyed by URL. getNativeTab reads
 * the saved map and getRemoteTab reads the live remote one, both keyed by HomeTab names.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.HomeTabBean;
import cn.ralvonia.hospital.network.extra.ConstantApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.LruCache;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import com.ralvonia.core.context.ContextManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import app.hospital.common.FileUtils;

/**
 * 首页tab需要的工具类。
 */
public class HomeTabUtils {

    /**
     * Glide's LruCache counts each entry as size 1 unless getSize is overridden, so this holds up
     * to 1000 bitmaps keyed by image URL.
     */
    public static LruCache<String, Bitmap> memCache = new LruCache<>(1000);

    /**
     * 获取本地保存的、平台配置好的首页tab。（本地没有代表平台暂时无配置，需要使用本地配置）
     *
     * @param orderBy 通过HomeTab枚举获取。
     */
    @Nullable
    public static HomeTabBean getNativeTab(String orderBy) {
        // An empty key returns null, the same as a tab that is not configured.
        if (TextUtils.isEmpty(orderBy))
            return null;

        HashMap<String, HomeTabBean> remoteTabs = Session.getSession().getHomeTabs();
        // No saved map means the platform has no tabs configured, and callers fall back to local
        // tabs.
        if (remoteTabs == null)
            return null;
        else
            return remoteTabs.get(orderBy);
    }

    /**
     * 获取远程配置的tab信息
     */
    @Nullable
    public static HomeTabBean getRemoteTab(String orderBy) {
        if (TextUtils.isEmpty(orderBy))
            return null;

        HashMap<String, HomeTabBean> remoteTabs = RemoteConstantFactory.getInstance().
                obtain(ConstantApi.class).getHomeTab();
        if (remoteTabs == null)
            return null;
        else
            return remoteTabs.get(orderBy);
    }

    /**
     * 刷新缓存的tab数据。
     */
    public static void loadPicToDisk() {
        LogUtils.i("hometab--load start");
        // Syncing waits for the init result; an error in that stream is only logged.
        RemoteConstantFactory.getInstance().isInitSuccess()
                .subscribe(aBoolean -> syncHomeTabs(aBoolean), LogUtils::e);
    }

    /**
     * 同步首页底部tab
     *
     * @param isInitSuccess 远程配置是否初始化成功。
     */
    private static void syncHomeTabs(Boolean isInitSuccess) {
        // If remote config failed to load, the saved tabs are left as they are.
        if (isInitSuccess) {
            HashMap<String, HomeTabBean> remoteTabs = RemoteConstantFactory.getInstance().
                    obtain(ConstantApi.class).getHomeTab();
            HashMap<String, HomeTabBean> localTabs = Session.getSession().getHomeTabs();
            // An empty remote config also clears the saved tabs, so the app goes back to local
            // tabs.
            if (remoteTabs == null) {//若远程提供的参数为空，那么本地偏好设置也清空。
                if (localTabs != null) {
                    Session.getSession().setHomeTabs(null);
                }
            } else if (!remoteTabs.equals(localTabs)) {
                //更新本地配置。
                saveHomeTabs(remoteTabs);
            }
        }
    }


    private static void saveHomeTabs(HashMap<String, HomeTabBean> remoteTabs) {
        // There is no subscribeOn, so cacheTabImages runs on the calling thread. It only starts
        // the io-thread downloads, so the map is saved before the icons are on disk. Errors here
        // are dropped.
        Observable.just(remoteTabs)
                .map(HomeTabUtils::cacheTabImages)
                .subscribe(new Subscriber<HashMap<String, HomeTabBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HashMap<String, HomeTabBean> stringHomeTabBeanHashMap) {
                        Session.getSession().setHomeTabs(stringHomeTabBeanHashMap);
                        LogUtils.i("hometab--save_to_disk");
                    }
                });
    }

    private static HashMap<String, HomeTabBean> cacheTabImages(HashMap<String, HomeTabBean> tabs) {
        // A tab is skipped unless it has both a normal and a selected icon URL.
        for (Map.Entry<String, HomeTabBean> t : tabs.entrySet()) {
            HomeTabBean tab = t.getValue();
            if (tab == null)
                continue;
            String normalUrl = tab.getTbNormalImgUrl();
            String selectedUrl = tab.getTbSelecedtImgUrl();
            if (TextUtils.isEmpty(normalUrl) || TextUtils.isEmpty(selectedUrl))
                continue;
            downloadTabImage(ContextManager.getContext(), normalUrl);
            downloadTabImage(ContextManager.getContext(), selectedUrl);
        }
        return tabs;
    }

    private static void downloadTabImage(Context context, String imageUrl) {
        // The download and the copy both run on the io scheduler; a failure in either goes to
        // LogUtils.e.
        Observable.just(imageUrl)
                .subscribeOn(Schedulers.io())
                .<File>map(url -> fetchImageFile(context, imageUrl, url))
                .observeOn(Schedulers.io())
                .<Object>map(file -> copyImageToCache(context, imageUrl, file))
                .subscribe(HomeTabUtils::onImageCached, LogUtils::e);
    }

    private static void onImageCached(Object event) {
    }

    private static File fetchImageFile(Context context, String imageUrl, String url) {
        try {
            //noinspection unchecked
            return Glide.with(context).load(imageUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            // Any failure is rethrown so that the Rx chain's error handler receives it.
            throw new IllegalStateException("下载图片失败");
        }
    }

    private static Object copyImageToCache(Context context, String imageUrl, File cachedTabIcon) {
        // If the download produced no file, nothing is copied; null is still returned as the chain
        // value.
        if (cachedTabIcon != null && cachedTabIcon.exists()) {
            // 将图标缓存到指定目录。
            File cacheDir = new File(context.getFilesDir(), "image_manager_disk_cache");
            try {
                if (!(cacheDir.exists() && cacheDir.isDirectory())) {
                    cacheDir.mkdirs();
                }
                LogUtils.i("glide图片地址==" + cachedTabIcon.getPath());
                // The target name comes from getNameFromUrl, so getCacheFile resolves the same
                // path later.
                FileUtils.copyFile(cachedTabIcon, new File(cacheDir, getNameFromUrl(imageUrl)));
            } catch (IOException e) {
                throw new IllegalStateException("下载图片失败--" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取图标在本地缓存目录中的文件。
     */
    public static File getCacheFile(Context context, String imageUrl) {
        String name = getNameFromUrl(imageUrl);
        // This builds the same path that copyImageToCache writes to; the file exists only if that
        // copy succeeded.
        String filename = context.getFilesDir() + File.separator + "image_manager_disk_cache" +
                File.separator + name;
        return new File(filename);
    }


    public static void prLoadTab(Context context) {
        HashMap<String, HomeTabBean> remoteTabs = Session.getSession().getHomeTabs();
        if (remoteTabs != null) {
            // There is no scheduler, so the map is walked on the caller's thread; each Glide load
            // then completes asynchronously.
            Observable.just(remoteTabs)
                    .map(stringHomeTabBeanHashMap -> preloadTabBitmaps(context, stringHomeTabBeanHashMap))
                    .subscribe();
        }
    }

    private static Object preloadTabBitmaps(Context context, HashMap<String, HomeTabBean> remoteTabs) {
        for (Map.Entry<String, HomeTabBean> homeTab : remoteTabs.entrySet()) {
            HomeTabBean tab = homeTab.getValue();
            if (tab == null)
                continue;
            try {
                String normalUrl = tab.getTbNormalImgUrl();
                String selectedUrl = tab.getTbSelecedtImgUrl();
                if (TextUtils.isEmpty(normalUrl) || TextUtils.isEmpty(selectedUrl))
                    continue;
                LogUtils.i("hometab--preload");
                // Both bitmaps are loaded from the local copied files, not the network.
                Glide.with(context)
                        .load(getCacheFile(context, normalUrl))
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap is keyed by the remote URL, not the file path, so
                                // lookups use the tab's URL.
                                memCache.put(normalUrl, bitmap);
                            }
                        });
                Glide.with(context)
                        .load(getCacheFile(context, selectedUrl))
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                memCache.put(selectedUrl, bitmap);
                            }
                        });
            } catch (Exception exception) {
                // A failure on one tab is printed and the loop goes on with the rest.
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void downPic(Context context, String homeTabNormalImgUrl) {
        LogUtils.i("hometab--存url==" + homeTabNormalImgUrl);
        // Passing a width and height starts a load with no view; the source is only kept in
        // Glide's disk cache.
        Glide.with(context)
                .load(homeTabNormalImgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 解析图片地址的文件名。
     */
    public static String getNameFromUrl(String imageUrl) {
        // The name is everything after the last "/" plus ".png". For example, "a/b/tab1" gives
        // "tab1.png", and a URL already ending in ".png" gets a second ".png".
        return imageUrl.substring(imageUrl.lastIndexOf("/") + 1) + ".png";
    }

    /**
     * 首页tab枚举。
     */
    public enum HomeTab {
        /**
         * Each tbName is the key used for lookups in the saved and remote tab maps.
         */
        TB_SERVICE("tbService"),        //服务
        TB_MY_PATIENT("tbMyPatient"),   //我的病人
        TB_ACADEMIC("tbAcademic"),      //学术
        TB_OUT_PATIENT("tbOutPatient"), //门诊
        TB_MINE("tbMine");              //我的

        String tbName;

        HomeTab(String name) {
            tbName = name;
        }

        public String getTbName() {
            return tbName;
        }
    }

}
