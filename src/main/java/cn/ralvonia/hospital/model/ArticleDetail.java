/*
 * Holds one article's detail as fifteen strings that screens read through getters and setters. It
 * can travel by Java serialization or as an Android Parcel. On the Parcel path, writeToParcel runs
 * on the sending side, and CREATOR with the Parcel constructor runs on the receiving side, so both
 * must walk the fields in the same order. No field is parsed or checked, so counts, flags and
 * times stay as the text received.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ArticleDetail implements Serializable, Parcelable {
    private String articleCode;
    private String articleType;
    private String author;
    private String collectFlag;
    private String content;
    private String doctorDepartmentName;
    private String doctorHeadImg;
    private String doctorHospitalName;
    private String doctorName;
    private String doctorTitle;
    private String id;
    private String publishTime;
    /**
     * readNum and collectFlag are strings, not numbers or booleans, so compare or parse them where
     * they are used.
     */
    private String readNum;
    private String title;
    private String url;

    /**
     * Leaves all fields null; a deserializer or caller fills them through the setters.
     */
    public ArticleDetail() {
    }

    // The detail screen hands the article to its fragments as a Parcelable.
    protected ArticleDetail(Parcel in) {
        // Reads in exactly the order writeToParcel writes. A Parcel holds no field names, so
        // reordering either side, or adding a field to only one side, shifts every later value
        // into the wrong field. A string written as null reads back as null.
        articleCode = in.readString();
        articleType = in.readString();
        author = in.readString();
        collectFlag = in.readString();
        content = in.readString();
        doctorDepartmentName = in.readString();
        doctorHeadImg = in.readString();
        doctorHospitalName = in.readString();
        doctorName = in.readString();
        doctorTitle = in.readString();
        id = in.readString();
        publishTime = in.readString();
        readNum = in.readString();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, articleCode first and url last, and it must match the
        // Parcel constructor field for field.
        dest.writeString(articleCode);
        dest.writeString(articleType);
        dest.writeString(author);
        dest.writeString(collectFlag);
        dest.writeString(content);
        dest.writeString(doctorDepartmentName);
        dest.writeString(doctorHeadImg);
        dest.writeString(doctorHospitalName);
        dest.writeString(doctorName);
        dest.writeString(doctorTitle);
        dest.writeString(id);
        dest.writeString(publishTime);
        dest.writeString(readNum);
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it has to stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<ArticleDetail> CREATOR = new Creator<ArticleDetail>() {
        @Override
        public ArticleDetail createFromParcel(Parcel in) {
            return new ArticleDetail(in);
        }

        @Override
        public ArticleDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when unparcelling arrays of
            // this type.
            return new ArticleDetail[size];
        }
    };

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(String collectFlag) {
        this.collectFlag = collectFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoctorDepartmentName() {
        return doctorDepartmentName;
    }

    public void setDoctorDepartmentName(String doctorDepartmentName) {
        this.doctorDepartmentName = doctorDepartmentName;
    }

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public void setDoctorHeadImg(String doctorHeadImg) {
        this.doctorHeadImg = doctorHeadImg;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    public void setDoctorHospitalName(String doctorHospitalName) {
        this.doctorHospitalName = doctorHospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
