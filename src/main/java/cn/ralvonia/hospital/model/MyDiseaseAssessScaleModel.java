/*
 * Describes one assessment-scale entry: timing, counts, display flags and status. Equality and
 * hashing use only scaleId and title, so two entries with the same scale and title count as one in
 * a HashSet and match each other in List.contains or remove, whatever their other fields hold.
 */
package cn.ralvonia.hospital.model;

import java.util.Objects;

public class MyDiseaseAssessScaleModel {
    private String costTime;
    private String createTime;
    private String id;
    private String isDel;
    private String questionCount;
    /**
     * Starts as the empty string because equals calls scaleId.equals on the receiver; callers must
     * not set it or title to null.
     */
    private String scaleId = "";
    private String showScore;
    private String showType;
    private int status;
    private String title = "";
    private String updateTime;
    private String userScaleId;

    public MyDiseaseAssessScaleModel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MyDiseaseAssessScaleModel scaleModel = (MyDiseaseAssessScaleModel) obj;
        // Compares the receiver's scaleId and title with the other object's using String.equals,
        // so a null on the other side just gives false.
        return scaleId.equals(scaleModel.scaleId) && title.equals(scaleModel.title);
    }

    public String getCostTime() {
        return costTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public String getScaleId() {
        return scaleId;
    }

    public String getShowScore() {
        return showScore;
    }

    public String getShowType() {
        return showType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserScaleId() {
        return userScaleId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects land in the same
        // bucket. If scaleId or title changes while the object is in a HashSet or is a HashMap
        // key, it can no longer be found there.
        return Objects.hash(scaleId, title);
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public void setShowScore(String showScore) {
        this.showScore = showScore;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserScaleId(String userScaleId) {
        this.userScaleId = userScaleId;
    }
}
