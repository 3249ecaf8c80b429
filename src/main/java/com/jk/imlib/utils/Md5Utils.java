/*
 * Computes the MD5 digest of a file's bytes as a lowercase hex string.
 */
package com.jk.imlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Utils {
    /**
     * 计算MD5
     */
    public static String getMD5(File file) {
        String value = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reads the file in 1024-byte chunks, so large files are hashed without being loaded
            // whole.
            byte dataBytes[] = new byte[1024];
            int nread = 0;
            try {
                while((nread = in.read(dataBytes, 0, 1024)) != -1) {
                    md5.update(dataBytes, 0, nread);
                }
            } finally {
                in.close();
            }

            // Signum 1 makes the digest a positive number, so toString(16) gives plain hex digits
            // with no minus sign.
            BigInteger bi = new BigInteger(1,md5.digest());
            value = bi.toString(16);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the file is missing, cannot be read, or MD5 is unavailable; the
        // exception is only printed.
        return value;
    }
}
