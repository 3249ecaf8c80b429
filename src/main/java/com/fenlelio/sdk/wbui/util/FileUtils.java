/*
 * Static file helpers cover existence checks, single-file and recursive deletion, appending one
 * file onto another through NIO channels, and file and directory copies delegated to Apache
 * Commons IO. Failures surface in different ways: the copy helpers throw IOException, delete
 * returns false, and mergeTwoFile only prints the stack trace and returns nothing.
 */
package com.fenlelio.sdk.wbui.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * 文件拷贝
     */
    public static void copyFile(File src, File des) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(src,des);
    }

    /**
     * 文件是否存在
     * @param path
     * @return
     */
    public static boolean isExist(String path){
        // A null or empty path counts as absent; otherwise the check is true for directories as
        // well as files.
        if (TextUtils.isEmpty(path))
            return false;
        return new File(path).exists();
    }

    /**
     * 删除文件
     * @param path
     * @return
     */
    public static boolean delete(String path){
        if(TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        // Returns false both for a missing path and for a failed delete; File.delete removes a
        // directory only when it is empty.
        if(file.exists()){
            return file.delete();
        }
        return false;
    }


    /**
     * 删除文件夹
     * @param dir
     */
    public static void deleteDir(String dir) {
        File diretory = new File(dir);
        if (diretory.exists() && diretory.isDirectory()) {
            // listFiles returns null when the directory cannot be listed; the directory is then
            // deleted directly, which succeeds only if it is empty.
            if (diretory.listFiles() == null) {
                diretory.delete();
                return;
            }
            for (File file : diretory.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // Children are emptied first because a directory can be deleted only after its
                    // contents are gone, which is why the parent is deleted last.
                    deleteDir(file.getPath()); // 递归
                }
            }
            diretory.delete();
        }
    }

    /**
     * 合并两个文件到第一个文件中
     * @param fileName1
     * @param fileName2
     */
    public static void mergeTwoFile(String fileName1, String fileName2) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(fileName2);
            FileChannel inputChannel = inputStream.getChannel();

            // Append mode keeps fileName1's existing bytes, so fileName2's content lands after
            // them.
            outputStream = new FileOutputStream(fileName1, true);
            FileChannel outputChannel = outputStream.getChannel();

            // 将输出通道移到到最后
            outputChannel.position(outputChannel.size());

            // Reads fileName2 from offset 0 through its full size and leaves that file unchanged.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Commons IO copies the contents of from into to and creates to when it does not exist.
     */
    public static void copyDir(File from,File to) throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(from,to);
    }
}
