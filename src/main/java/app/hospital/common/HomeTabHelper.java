/*
 * Keeps the home screen's tab configuration in step with remote config and readies tab icons for
 * offline use. When the tab version has changed, loadHomeTabs clears the session's tabs, then
 * refreshes remote config. If the remote tabs differ from the session's, saveHomeTabs runs them
 * through TabPreloadFunc, which starts preloadImages, and then stores and persists them.
 * preloadImage downloads each icon on an io thread and copies it into the files directory under a
 * name from toCacheFileName, and getCachedFile resolves that same path. preloadTabImages later
 * decodes those copies into bitmapCache keyed by the original URL, so it only finds icons whose
 * copies already exist.
 */
package app.hospital.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.HomeTabBean;

import app.clinic.UserSession;
import app.clinic.request.api.AppConfig;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.image.ImageLoader;
import lib.common.image.load.ImageTarget;
import lib.common.image.load.MemoryCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 功能：首页Tab配置与图标预加载工具类
 *
 */

public class HomeTabHelper {
    /**
     * Holds decoded tab icons keyed by their remote URL; preloadTabImages fills it.
     */
    public static MemoryCache<String, Bitmap> bitmapCache = new MemoryCache<>(1000L);

    /**
     * Runs off the caller's thread. It fetches the image into the image loader's cache, then
     * copies it to a fixed location where getCachedFile can find it later. Any failure ends up in
     * LogUtils.e, and nothing is returned to the caller.
     */
    private static void preloadImage(Context context, String url) {
        Observable.just(url).subscribeOn(Schedulers.io()).map(aurl -> {
            try {
                return ImageLoader.with(context).load(url).fetchFile();
            } catch (Exception e) {
                throw new IllegalStateException("下载图片失败");
            }
        }).observeOn(Schedulers.io()).map(cacheFile -> {
            if (cacheFile != null && cacheFile.exists()) {
                // Must match the folder built in getCachedFile, or preloaded icons are never
                // found.
                File storage = new File(context.getFilesDir(), "image_manager_disk_cache");
                try {
                    if (!storage.exists() || !storage.isDirectory()) {
                        storage.mkdirs();
                    }

                    FileUtils.copyFile(cacheFile, new File(storage, toCacheFileName(url)));
                } catch (IOException e) {
                    throw new IllegalStateException("下载图片失败--" + e.getMessage());

                }
            }
            return null;
        }).subscribe(o -> {

        }, LogUtils::e);
    }

    public static File getCachedFile(Context context, String url) {
        String fileName = toCacheFileName(url);
        String transformedPath = context.getFilesDir() + File.separator + "image_manager_disk_cache" + File.separator + fileName;
        return new File(transformedPath);
    }

    public static String toCacheFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1) + ".png";
    }

    public enum TabType {

        TB_SERVICE("tbService"),
        TB_MY_PATIENT("tbMyPatient"),   // 我的患者
        TB_HEALTH_LINE("tbHealthHeadline"),  // 头条
        TB_OUT_PATIENT("tbOutPatient"),      // 出门诊
        TB_MINE("tbMine");              // 我的

        public String name;

        TabType(String name) {
            this.name = name;
        }

        public static String[] getAllNames() {
            TabType[] tabTypes = TabType.values();
            String[] names = new String[tabTypes.length];
            for (int i = 0; i < tabTypes.length; i++) {
                names[i] = tabTypes[i].getName();
            }
            return names;
        }

        /**
         * A null or unknown name falls back to TB_SERVICE instead of returning null.
         */
        public static TabType fromName(String name) {
            TabType type = TB_SERVICE;
            for (TabType tabType : TabType.values()) {
                if (TextUtils.equals(name, tabType.getName())) {
                    type = tabType;
                    break;
                }
            }
            return type;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Reads the tabs last saved in the user session. Returns null when the type is empty, nothing
     * is saved, or the type has no entry.
     */
    @Nullable
    public static HomeTabBean getTabBeanFromCache(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        HashMap<String, HomeTabBean> tabBeans = UserSession.getInstance().getHomeTabs();
        if (tabBeans == null) {
            return null;
        }
        return tabBeans.get(type);
    }

    /**
     * Same lookup as getTabBeanFromCache, but against the current remote config, which may be
     * newer than what the session holds.
     */
    @Nullable
    public static HomeTabBean getTabBeanFromProvider(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        HashMap<String, HomeTabBean> tabBeans = RemoteConstantFactory.getInstance()
                .getConfig(AppConfig.class).getHospitalTabs();
        if (tabBeans == null) {
            return null;
        }
        return tabBeans.get(type);
    }

    /**
     * Only starts downloads, which finish later on io threads, so it returns the same map before
     * any icon is on disk. Entries missing either URL are skipped.
     */
    public static HashMap preloadImages(HashMap tabBeans) {
        Set<Map.Entry<String, HomeTabBean>> entrySet = tabBeans.entrySet();

        for (Map.Entry<String, HomeTabBean> entry : entrySet) {
            HomeTabBean tabBean = entry.getValue();
            if (tabBean == null || TextUtils.isEmpty(tabBean.getTbNormalImgUrl()) || TextUtils.isEmpty(tabBean.getTbSelecedtImgUrl())) {
                continue;
            }

            preloadImage(AppContextHolder.getContext(), tabBean.getTbNormalImgUrl());
            preloadImage(AppContextHolder.getContext(), tabBean.getTbSelecedtImgUrl());
        }
        return tabBeans;
    }

    public static void loadHomeTabs() {
        LogUtils.i("hometab--load start");
        // Clearing on a version change leaves the session without tabs, so the equality check
        // below fails for any non-null config and the tabs are saved again.
        if (!TextUtils.equals(UserSession.getInstance().getSavedTabVersion(), UserSession.getInstance().getCurrentTabVersion())) {
            LogUtils.i("hometab--version changed, will clean cached home tabs.");
            UserSession.getInstance().clearHomeTabs();
        }
        // Nothing happens when the refresh reports failure; errors are only logged.
        RemoteConstantFactory.getInstance().refreshConfig().subscribe(isSuccess -> {
            if (isSuccess) {
                HashMap<String, HomeTabBean> provideTabBeans = RemoteConstantFactory.getInstance().getConfig(AppConfig.class).getHospitalTabs();
                HashMap<String, HomeTabBean> cacheTabBeans = UserSession.getInstance().getHomeTabs();
                // When remote config has no tabs, the session's tabs are dropped too and the
                // session is persisted.
                if (provideTabBeans == null) {
                    if (cacheTabBeans != null) {
                        UserSession.getInstance().setHomeTabs(null);
                    }
                    UserSession.getInstance().persist();
                    return;
                }
                // Unchanged tabs skip saving and icon preloading; the session is still persisted.
                if (provideTabBeans.equals(cacheTabBeans)) {
                    UserSession.getInstance().persist();
                    return;
                }
                saveHomeTabs(provideTabBeans);
            }
        }, LogUtils::e);
    }

    /**
     * Loads from the local copies, not the network, so it can only decode icons that an earlier
     * preloadImage has copied.
     */
    public static void preloadTabImages(final Context context) {
        final HashMap<String, HomeTabBean> tabBeans = UserSession.getInstance().getHomeTabs();
        if (tabBeans == null) {
            return;
        }

        // Without subscribeOn, the map runs on the calling thread. The try block around each tab
        // keeps one bad entry from stopping the rest.
        Observable.just(tabBeans).map(beans -> {
            Set<Map.Entry<String, HomeTabBean>> entrySet = beans.entrySet();
            for (Map.Entry<String, HomeTabBean> entry : entrySet) {
                HomeTabBean tabBean = entry.getValue();
                if (tabBean == null) {
                    continue;
                }
                try {
                    final String normalUrl = tabBean.getTbNormalImgUrl();
                    final String selectedUrl = tabBean.getTbSelecedtImgUrl();
                    if (TextUtils.isEmpty(normalUrl) || TextUtils.isEmpty(selectedUrl)) {
                        continue;
                    }
                    LogUtils.i("hometab--preload");
                    ImageLoader.with(context)
                            .load(getCachedFile(context, normalUrl))
                            .useCache(true)
                            .asBitmap()
                            .into(new ImageTarget<Bitmap>() {
                                @Override
                                public void onLoaded(Bitmap resource) {
                                    // Keyed by the remote URL rather than the file path, so
                                    // lookups use the URL taken from HomeTabBean.
                                    bitmapCache.put(normalUrl, resource);
                                }
                            });
                    ImageLoader.with(context)
                            .load(getCachedFile(context, selectedUrl))
                            .useCache(true)
                            .asBitmap()
                            .into(new ImageTarget<Bitmap>() {
                                @Override
                                public void onLoaded(Bitmap resource) {
                                    bitmapCache.put(selectedUrl, resource);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }).subscribe();
    }

    /**
     * TabPreloadFunc only schedules the image downloads, so the tabs are stored and persisted
     * while downloads may still be running.
     */
    private static void saveHomeTabs(HashMap<String, HomeTabBean> tabBeans) {
        Observable.just(tabBeans).map(TabPreloadFunc.INSTANCE).subscribe(new Subscriber<HashMap<String, HomeTabBean>>() {
            @Override
            public void onNext(HashMap<String, HomeTabBean> map) {
                UserSession.getInstance().setHomeTabs(map);
                UserSession.getInstance().persist();
                LogUtils.i("hometab--save_to_disk");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
