/*
 * Copies a directory tree from sourcePath to targetPath on a background thread and reports the
 * outcome on the UI thread through OnCopySnapShotListener. The String that doInBackground returns
 * carries the outcome to onPostExecute: null means failure, and any other value means success.
 */
package com.fenlelio.sdk.wbui.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class CopySnapShotTask extends AsyncTask<Void, Void, String> {

    private final String sourcePath;
    private final String targetPath;

   private  OnCopySnapShotListener listener;

    public CopySnapShotTask(String sourcePath, String targetPath,OnCopySnapShotListener listener){
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.listener = listener;
    }
    @Override
    protected String doInBackground(Void... params) {
        return copySnapShot(params);
    }


    @Override
    protected void onPostExecute(String snapshotPath) {
        notifyCopyResult(snapshotPath);
    }

    @Override
    protected void onCancelled() {
    }


    /**
     * Returns null when the source path is empty or missing, or when the copy throws IOException.
     * On success it returns sourcePath rather than targetPath, so listeners receive the folder
     * that was copied from.
     */
    protected String copySnapShot(Void... params) {
        boolean isFile = FileUtils.isExist(sourcePath);
        if(!isFile){
            return null;
        }
        File snapshotFolder = new File(sourcePath);
        File targetFolder = new File(targetPath);
        try {
            FileUtils.copyDir(snapshotFolder,targetFolder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sourcePath;
    }

    /**
     * Runs on the UI thread after the copy; when the listener is null, the result is dropped
     * silently.
     */
    protected void notifyCopyResult(String snapshotPath) {
        if(snapshotPath == null){
            if(listener != null){
                listener.onCopySnapShotError();
            }
        }else{
            if(listener != null){
                listener.onCopySnapShotSuccess(snapshotPath);
            }
        }
    }

    public interface OnCopySnapShotListener{
        void onCopySnapShotSuccess(String path);
        void onCopySnapShotError();
    }
}
