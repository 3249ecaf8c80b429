/*
 * Lazily creates a single process-wide UploadManager with default configuration. Double-checked
 * locking ensures that concurrent first callers build it only once.
 */
package com.fenlelio.sdk.wbui.util;

import android.content.Context;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadFileManager {

    /**
     * Marked volatile so a thread that sees it non-null outside the lock also sees the fully built
     * manager.
     */
    private static volatile UploadManager uploadManager;

    public static UploadManager createUploadManager(Context context){
        if(uploadManager == null){
            synchronized (UploadFileManager.class){
                if(uploadManager == null){
                    // the constructor assigns uploadManager
                    new UploadFileManager(context);
                }
            }
        }

        return uploadManager;
    }

    /**
     * The context argument is not read.
     */
    private UploadFileManager(Context context){
        Configuration config = new Configuration.Builder().build();
        uploadManager = new UploadManager(config);
    }
}
