/*
 * Carries a real-name record: card number, holder name, id card, user name, an auth type and an
 * isSelf number, all with plain accessors and no checks.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class RealNameDetail implements Serializable {
    private String cardNo;
    private String holderName;
    private String idCard;
    /**
     * A primitive int, so it reads 0 until set; this class gives no meaning to any of its values.
     */
    private int isSelf;
    private String userName;
    /**
     * The auth type is text and is never checked against a fixed set of values here.
     */
    private String authType;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

}
