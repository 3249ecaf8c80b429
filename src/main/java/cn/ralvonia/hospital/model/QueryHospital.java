/*
 * Result record for a hospital lookup. It holds address, names, region codes, contact details,
 * rank, state and timestamps. It is Serializable so it can be passed whole, for example in an
 * Intent extra or a Bundle. It only has plain getters and setters: nothing is parsed, validated or
 * derived, and each getter returns exactly what its setter or deserializer stored.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 查询医院返回结果
 */
public class QueryHospital implements Serializable {

    /**
     * Every field is a String, including codes, flags and times. Checks such as isDel or
     * hospitalState have to be string comparisons, and null means never supplied.
     */
    private String address; //单位地址
    private String aliasCn; // 中文别名
    private String attributes;// 单位属性
    /**
     * The province, city and county codes are stored independently. None is derived from or
     * checked against the others, so they can disagree if filled inconsistently.
     */
    private String cityCode; // 市级code
    private String countyCode;// 县区级code
    /**
     * createTime, foundTime and updateTime are kept as raw text. Their format is whatever the
     * source supplied, and sorting them as strings only matches time order if that format is
     * fixed-width.
     */
    private String createTime; // 创建时间
    private String foundTime; // 成立时间
    private String headPic; // 头像
    private String hospitalPy; // py:hospitalPy
    private String hospitalRank; // 单位级别
    private String hospitalSn; // hospitalSn
    private String hospitalSource;// 数据源
    private String hospitalState; // 开放状态
    /**
     * Unlike Product.getId, getId has no fallback and returns null when unset.
     */
    private String id; // id
    private String isDel; // 是否删除
    private String nameCn;// 单位名称
    private String nameEn;// 单位英文名称
    private String provinceCode; //省份code
    private String telNumber;//联系电话:telNumber
    private String updateTime; // 更新时间
    private String webSiteLink; // 网站

    /**
     * Getters return the stored reference directly, without trimming or null substitution.
     */
    public String getAddress() {
        return address;
    }

    public String getAliasCn() {
        return aliasCn;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFoundTime() {
        return foundTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHospitalPy() {
        return hospitalPy;
    }

    public String getHospitalRank() {
        return hospitalRank;
    }

    public String getHospitalSn() {
        return hospitalSn;
    }

    public String getHospitalSource() {
        return hospitalSource;
    }

    public String getHospitalState() {
        return hospitalState;
    }

    /**
     * Returns the raw id string, which may be null or empty.
     */
    public String getId() {
        return id;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWebSiteLink() {
        return webSiteLink;
    }

    /**
     * Setters accept any value, including null and empty strings, without validation.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAliasCn(String aliasCn) {
        this.aliasCn = aliasCn;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFoundTime(String foundTime) {
        this.foundTime = foundTime;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHospitalPy(String hospitalPy) {
        this.hospitalPy = hospitalPy;
    }

    public void setHospitalRank(String hospitalRank) {
        this.hospitalRank = hospitalRank;
    }

    public void setHospitalSn(String hospitalSn) {
        this.hospitalSn = hospitalSn;
    }

    public void setHospitalSource(String hospitalSource) {
        this.hospitalSource = hospitalSource;
    }

    public void setHospitalState(String hospitalState) {
        this.hospitalState = hospitalState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * The phone number is stored as given. No formatting or validation happens here.
     */
    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebSiteLink(String webSiteLink) {
        this.webSiteLink = webSiteLink;
    }
}
