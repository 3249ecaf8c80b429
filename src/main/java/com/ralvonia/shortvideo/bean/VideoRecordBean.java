/*
 * Holds one short-video record as a plain mutable object: each field has a getter and a setter,
 * and nothing is checked or derived. It implements Serializable but declares no serialVersionUID,
 * so one is computed from the class shape. Adding or renaming a field therefore makes older
 * serialized forms fail to read.
 */
package com.ralvonia.shortvideo.bean;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class VideoRecordBean implements Serializable {
    /**
     * Unset strings stay null, so screens must handle a missing cover or name.
     */
    private String coverImg;
    private String doctorId;
    private String doctorImage;
    private String doctorName;
    private String id;
    /**
     * Unset counts are 0; the plain int counts hold values up to about 2.1 billion.
     */
    private int likedNum;
    private int sharedNum;
    private String title;
    private String videoUrl;
    private String imageUrl;
    /**
     * Nothing keeps liked and likedNum in step; a screen that toggles liked adjusts the count
     * itself.
     */
    private boolean liked;
    /**
     * A stored flag, false unless set; it is not computed from the other fields.
     */
    private boolean nullOrEmpty;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(int likedNum) {
        this.likedNum = likedNum;
    }

    public int getSharedNum() {
        return sharedNum;
    }

    public void setSharedNum(int sharedNum) {
        this.sharedNum = sharedNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Only sets the flag; likedNum is left unchanged.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isNullOrEmpty() {
        return nullOrEmpty;
    }

    public void setNullOrEmpty(boolean nullOrEmpty) {
        this.nullOrEmpty = nullOrEmpty;
    }

}
