package com.norletia.livemeeting.imwblib.wbui.sketch.merge;

/**
 * Joins the clips a whiteboard recording left in a temp directory into one video.
 */
public interface ABCIVideoFile {

    /**
     * Merges the clips of tempFile into render; isVideoMode keeps the clips. Returns the merged
     * file's path, or null when there was nothing to merge.
     */
    String stopAndMerge(String tempFile, String render, boolean isVideoMode);
}
