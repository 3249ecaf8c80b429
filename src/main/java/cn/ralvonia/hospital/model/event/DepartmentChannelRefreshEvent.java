/*
 * Requests a reload of channel data in one of three forms chosen by constructor: refresh
 * everything, refresh only the collection data for an article code, or locate a given channel id.
 * Each constructor sets only its own fields, leaving the other booleans false and strings null.
 */
package cn.ralvonia.hospital.model.event;

/**
 * 刷新栏目数据
 */
public class DepartmentChannelRefreshEvent {
    private boolean isRefreshAll; // 刷新整个tab栏目数据
    private boolean isRefreshCollect; // 只刷新收藏栏目数据
    private String articleCode;
    private boolean isLocation; // 是否传栏目参数过来定位

    private String clsId; // 要定位的栏目id

    public DepartmentChannelRefreshEvent(boolean isRefreshAll) {
        this.isRefreshAll = isRefreshAll;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public String getClsId() {
        return clsId;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public boolean isRefreshAll() {
        return isRefreshAll;
    }

    public boolean isRefreshCollect() {
        return isRefreshCollect;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    public void setLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public void setRefreshAll(boolean isRefreshAll) {
        this.isRefreshAll = isRefreshAll;
    }

    public void setRefreshCollect(boolean isRefreshCollect) {
        this.isRefreshCollect = isRefreshCollect;
    }

    /**
     * isLocation is taken from the argument, so passing false yields an event with all three flags
     * false.
     */
    public DepartmentChannelRefreshEvent(boolean isLocation, String clsId) {
        this.isLocation = isLocation;
        this.clsId = clsId;
    }

    /**
     * The (String, boolean) argument order is what separates this from the (boolean, String)
     * locate constructor.
     */
    public DepartmentChannelRefreshEvent(String articleCode, boolean isRefreshCollect) {
        this.articleCode = articleCode;
        this.isRefreshCollect = isRefreshCollect;
    }
}
