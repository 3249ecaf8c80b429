/*
 * Static helpers for package files: recursive delete, reading a file as UTF-8 text, unzipping from
 * assets or disk with a guard against entries escaping the target, and the SHA-256 of one file.
 * HotUpdate combines those file hashes into a folder hash. Failures surface as IOException.
 */
package com.ralvonia.hotupdate.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 热更新包的文件操作：删除目录、读文件为字符串、解压（应用内 assets 或磁盘上的 zip）、算包目录的哈希。
 */
public class HotUpdateFileUtil {

    /**
     * 8 KiB chunk size for every copy and hash loop here.
     */
    private static final int BUFFER_SIZE = 8192;

    private HotUpdateFileUtil() {
    }

    /**
     * 删除路径上的文件或整个目录；路径不存在时什么也不做。
     */
    public static void deleteDirectoryAtPath(String directoryPath) throws IOException {
        // Null is also a no-op.
        if (directoryPath == null) {
            return;
        }
        deleteFile(new File(directoryPath));
    }

    private static void deleteFile(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete refuses a non-empty directory. A null listing
        // skips straight to deleting the folder itself, which throws if the folder still has
        // content.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The first failure aborts, so entries already deleted stay gone and the rest stay in
        // place.
        if (!file.delete()) {
            throw new IOException("Unable to delete " + file.getAbsolutePath());
        }
    }

    /**
     * Bytes are decoded as UTF-8; malformed sequences become replacement characters.
     */
    public static String readFileToString(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            return new String(readFully(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * 解压 zip 到目标目录。fromAssets 为 true 时 zipPath 是 assets 里的路径，否则是磁盘上的文件路径。
     */
    public static void unZip(Context context, String zipPath, String destinationFolder, boolean fromAssets) throws IOException {
        // The try closes the source stream on every path.
        try (InputStream in = fromAssets ? context.getAssets().open(zipPath) : new FileInputStream(zipPath)) {
            unZip(in, destinationFolder);
        }
    }

    public static void unZip(InputStream zipStream, String destinationFolder) throws IOException {
        File destination = new File(destinationFolder);
        // An existing destination is reused: files inside are overwritten or kept, never cleared
        // first.
        if (!destination.exists() && !destination.mkdirs()) {
            throw new IOException("Unable to create " + destinationFolder);
        }
        // The trailing separator stops a sibling like /data/pkg2 from passing the prefix test for
        // /data/pkg.
        String canonicalDestination = destination.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipInputStream zip = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destination, entry.getName());
                // 条目名里带 "../" 的不许解到目标目录之外
                if (!file.getCanonicalPath().startsWith(canonicalDestination)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                // Directory entries only create folders. File entries also create missing parents,
                // because an archive may omit directory entries.
                if (entry.isDirectory()) {
                    if (!file.exists() && !file.mkdirs()) {
                        throw new IOException("Unable to create " + file.getAbsolutePath());
                    }
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Unable to create " + parent.getAbsolutePath());
                }
                // An existing file at that path is overwritten.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not of the whole
                    // archive.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * 文件的 SHA-256（十六进制小写）。
     */
    public static String computeHash(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Same lowercase hex form as HotUpdate's folder hash: 64 characters for 32 digest
            // bytes.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Reads to the end of the stream in memory, so the whole file must fit in the heap.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
