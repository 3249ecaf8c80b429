/*
 * Handles file tasks for images and for the app's external cache. Images are compressed through
 * Luban, with MAX_COMPRESS_KB passed to ignoreBy. compressImages does this on the calling thread;
 * compressFiles does it on an RxJava IO thread and delivers the list on the Android main thread.
 * readCacheFile and writeCacheFile use createFile and makeDirectory to create the target first,
 * then read or write text as bytes in the default charset. Most failures are caught and turned
 * into null, an empty string or false, but copyFile lets IOException reach the caller.
 */
package app.hospital.common;

import android.content.Context;
import android.os.Environment;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class FileUtils
{
    public static final int MAX_COMPRESS_KB = 200;

    public static List<File> compressImages(Context context, List<String> fileList)
    {
        try
        {
            // Blocks the calling thread while Luban works, and returns null rather than an empty
            // list when Luban throws IOException.
            return Luban.with(context).ignoreBy(MAX_COMPRESS_KB).load(fileList).get();
        }
        catch (IOException e)
        {
            LogUtils.e(e);
            return null;
        }
    }

    public static void copyFile(File src, File dst) throws IOException
    {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {
            inChannel = new FileInputStream(src).getChannel();
            // FileOutputStream truncates an existing dst before the copy starts.
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }
        finally
        {
            // Closing each channel also closes the stream it was taken from.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * 后台压缩超过限制大小的图片，结果在主线程回调
     */
    public static void compressFiles(List<File> mediaFiles, Action1<List<File>> observer)
    {
        Context context = JKApplication.getGlobalContext();
        Observable.just(mediaFiles)
                .observeOn(Schedulers.io())
                .map((List<File> files) -> {
                    try
                    {
                        List<String> imagesNeedCompress = new ArrayList<>();
                        List<File> validFiles = new ArrayList<>();
                        for (File file : files)
                        {
                            // Null or missing files are dropped from the result without notice.
                            if (file == null || !file.exists())
                            {
                                continue;
                            }

                            // Size is rounded down to whole KB: 205,823 bytes gives 200 and the
                            // file is kept as it is, while 205,824 bytes gives 201 and the file is
                            // sent to Luban.
                            long fileSize = file.length() / 1024;
                            if (fileSize > MAX_COMPRESS_KB)
                            {
                                imagesNeedCompress.add(file.getPath());
                            }
                            else
                            {
                                validFiles.add(file);
                            }
                        }
                        if (!imagesNeedCompress.isEmpty())
                        {
                            List<File> compressFiles = Luban.with(context)
                                    .ignoreBy(MAX_COMPRESS_KB)
                                    .load(imagesNeedCompress)
                                    .get();
                            if (compressFiles != null && !compressFiles.isEmpty())
                            {
                                // Compressed files go after the small ones, so the output order
                                // can differ from the input order; if Luban returns nothing, the
                                // large files are missing from the result.
                                validFiles.addAll(compressFiles);
                            }
                        }
                        return validFiles;
                    }
                    catch (IOException e)
                    {
                        LogUtils.e(e);
                        // On IOException the observer receives null instead of a list.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static File createFile(String folderPath, String fileName)
    {
        makeDirectory(folderPath);
        File file = null;
        try
        {
            // folderPath and fileName are joined directly, so folderPath must end with a
            // separator, as the cache methods ensure with File.separator.
            file = new File(folderPath + fileName);
            if (!file.exists())
            {
                file.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Creation errors are swallowed; the File is returned whether or not it exists on disk.
        return file;
    }

    public static void makeDirectory(String filePath)
    {
        try
        {
            File file = new File(filePath);
            if (!file.exists())
            {
                // mkdir creates only the last path element, so the parent folders must already
                // exist.
                file.mkdir();
            }
        }
        catch (Exception e)
        {
        }
    }

    public static String readCacheFile(Context context, String filename)
    {
        StringBuilder sb = new StringBuilder("");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            try
            {
                String path = context.getExternalCacheDir().getAbsolutePath() + File.separator;
                String realPath = path + filename;
                // Creating the file first makes a missing cache file read as an empty string
                // instead of raising an exception.
                createFile(path, filename);
                FileInputStream fin = new FileInputStream(realPath);
                try
                {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int len = fin.read(buff);
                    while (len > 0)
                    {
                        bos.write(buff, 0, len);
                        len = fin.read(buff);
                    }
                    sb.append(bos.toString());
                }
                finally
                {
                    fin.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        // The result is an empty string when external storage is not mounted, when
        // getExternalCacheDir returns null, or on any read error.
        return sb.toString();
    }

    public static boolean writeCacheFile(Context context, String filename,
                                         String writestr, boolean append)
    {
        boolean result = false;
        String sdStatus = Environment.getExternalStorageState();
        try
        {
            if (sdStatus.equals(Environment.MEDIA_MOUNTED))
            {
                String path = context.getExternalCacheDir().getAbsolutePath() + File.separator;
                String realPath = path + filename;
                createFile(path, filename);
                FileOutputStream fout = new FileOutputStream(realPath, append);
                try
                {
                    byte[] bytes = writestr.getBytes();
                    fout.write(bytes);
                }
                finally
                {
                    fout.close();
                }
                // Reached only after both the write and the close succeed; a failing close ends in
                // the catch, and the method returns false.
                result = true;
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }


}
