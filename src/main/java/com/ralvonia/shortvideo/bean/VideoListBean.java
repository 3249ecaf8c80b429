/*
 * records stays null until set, so callers check it before iterating.
 */
package com.ralvonia.shortvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the short-video list.
 */
public class VideoListBean implements Serializable {
    private List<VideoRecordBean> records;

    public List<VideoRecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<VideoRecordBean> records) {
        this.records = records;
    }

}
