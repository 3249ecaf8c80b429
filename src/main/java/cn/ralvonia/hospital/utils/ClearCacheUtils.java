/*
 * Clears and measures the app's cache folders through shared FileUtils helpers, using the
 * application context.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.os.Environment;

import cn.ralvonia.hospital.JKApplication;

import java.io.File;

public class ClearCacheUtils
{

    public static final String GLIDE_CACHE = "image_manager_disk_cache";

    public ClearCacheUtils()
    {
    }

    public static void clearCache(){
        cn.ralvonia.api.utils.FileUtils.clearAllCache(JKApplication.getJKApplicationContext());
    }

    /**
     * Adds the sizes of the internal cache folder and the Glide image subfolder, plus the external
     * cache only when storage reports "mounted". Errors from the size helpers propagate through
     * the throws clause.
     */
    public static String getTotalCacheSize() throws Exception
    {
        Context activity = JKApplication.getJKApplicationContext();
        long cacheSize = cn.ralvonia.api.utils.FileUtils.getFolderSize(activity.getCacheDir());
        cacheSize += cn.ralvonia.api.utils.FileUtils.getFolderSize(new File(getCacheDir()));
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            cacheSize += cn.ralvonia.api.utils.FileUtils.getFolderSize(activity.getExternalCacheDir());
        }
        // The byte total is turned into readable text by getFormatSize.
        return cn.ralvonia.api.utils.FileUtils.getFormatSize(cacheSize);
    }

    public static String getCacheDir()
    {
        // The returned path ends with a separator.
        return JKApplication.getJKApplicationContext().getCacheDir() + File.separator + GLIDE_CACHE + File.separator;
    }

}
