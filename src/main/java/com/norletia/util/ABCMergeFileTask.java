package com.norletia.util;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlelio.sdk.wbui.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saves a whiteboard session into the lecture's files on a worker thread: the session's whiteboard
 * data is appended to the lecture's data file (docPath) and its page snapshots are copied into
 * the lecture's snapshot folder (filePath). Reports the two paths, or a failure, on the main
 * thread.
 */
public class ABCMergeFileTask extends AsyncTask<Void, Void, String[]> {

    public interface MergeListener {
        void onMergeComplete(String[] result);

        void onMergeFailed();
    }

    private final Context context;
    private final String docPath;
    private final String tempWBFile;
    private final String filePath;
    private final String tempWBPNGFile;
    private final String timeSuffix;
    private final MergeListener listener;

    public ABCMergeFileTask(Context context, String docPath, String tempWBFile, String filePath,
                            String tempWBPNGFile, String timeSuffix, MergeListener listener) {
        this.context = context.getApplicationContext();
        this.docPath = docPath;
        this.tempWBFile = tempWBFile;
        this.filePath = filePath;
        this.tempWBPNGFile = tempWBPNGFile;
        this.timeSuffix = timeSuffix;
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        String doc = docPath;
        String folder = filePath;
        try {
            if (FileUtils.isExist(tempWBFile)) {
                if (doc == null || doc.isEmpty()) {
                    doc = new File(context.getFilesDir(), "weike_" + timeSuffix + ".dat").getAbsolutePath();
                }
                FileUtils.mergeTwoFile(doc, tempWBFile);
            }
            if (FileUtils.isExist(tempWBPNGFile)) {
                if (folder == null || folder.isEmpty()) {
                    folder = new File(context.getFilesDir(), "weike_png_" + timeSuffix).getAbsolutePath();
                }
                FileUtils.copyDir(new File(tempWBPNGFile), new File(folder));
            }
        } catch (IOException e) {
            return null;
        }
        return new String[]{doc, folder};
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (listener == null) {
            return;
        }
        if (result == null) {
            listener.onMergeFailed();
        } else {
            listener.onMergeComplete(result);
        }
    }
}
