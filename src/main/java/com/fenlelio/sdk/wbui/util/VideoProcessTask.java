/*
 * Runs a video merge through ABCIVideoFile.stopAndMerge on a background thread and reports the
 * result to an OnVideoFileMergeListener on the UI thread, together with the keepSource flag. A
 * null result means failure; any other string is the output path. The constructor captures all
 * inputs, so execute needs no parameters.
 */
package com.fenlelio.sdk.wbui.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.norletia.livemeeting.imwblib.wbui.sketch.merge.ABCIVideoFile;
import com.norletia.livemeeting.imwblib.wbui.sketch.merge.ABCVideoFileImpl;

/**
 * Video merge task
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class VideoProcessTask extends AsyncTask<Void, Void, String> {

    private ABCIVideoFile videoFile;

    private String inputPath;
    private ABCVideoFileImpl.OnVideoFileMergeListener listener;
    private String outputPath;
    private boolean keepSource = false;

    @Override
    protected void onPreExecute() {

    }


    @Override
    protected String doInBackground(Void... params) {
        return mergeVideos(params);
    }


    @Override
    protected void onPostExecute(String mergeResultPath) {
        notifyMergeResult(mergeResultPath);
    }

    @Override
    protected void onCancelled() {
    }

    public VideoProcessTask(Activity activity, String inputPath, ABCVideoFileImpl.OnVideoFileMergeListener listener,String outputPath,boolean keepSource){
        this.inputPath = inputPath;
        this.listener = listener;
        this.outputPath = outputPath;
        this.keepSource = keepSource;
        // videoFile is an instance field and is still null here, so each task creates its own
        // ABCVideoFileImpl bound to the given activity.
        if(videoFile == null){
            videoFile = new ABCVideoFileImpl(activity);
        }
    }


    protected String mergeVideos(Void... params) {
        // Runs on the worker thread and passes inputPath, outputPath and keepSource through
        // unchanged.
        return videoFile.stopAndMerge(inputPath, outputPath, keepSource);
    }

    /**
     * Both callbacks receive keepSource; when the listener is null, the result is dropped.
     */
    protected void notifyMergeResult(String output) {
        if(output == null){
            if(listener != null){
                listener.onVideoFileMergeFailed(keepSource);
            }
        }else{
            if(listener != null){
                listener.onVideoFileMergeComplete(keepSource,output);
            }
        }
    }

}
