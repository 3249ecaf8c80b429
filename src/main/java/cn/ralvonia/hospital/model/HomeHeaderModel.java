/*
 * Serializable state for a home header: advert entries, operation strings, and flags for bbs, PC
 * login and token error. reset restores a starting state, taking the bbs flag from the current
 * UserSession while clearing the rest.
 */
package cn.ralvonia.hospital.model;

import com.ralvonia.ui.widget.banner.AdsLooper;

import app.clinic.UserSession;

import java.io.Serializable;
import java.util.List;

public class HomeHeaderModel implements Serializable {

    /**
     * A new instance starts with isBbs false; it takes the session value only once reset runs or
     * setBbs is called.
     */
    private boolean isBbs;
    private boolean isPCLogin;
    private boolean isTokenError;
    private List<AdsLooper.AdsEntity> adsEntities;
    private List<String> operationDatas;

    public List<AdsLooper.AdsEntity> getAdsEntities() {
        return adsEntities;
    }

    public List<String> getOperationDatas() {
        return operationDatas;
    }

    public boolean isBbs() {
        return isBbs;
    }

    public boolean isPCLogin() {
        return isPCLogin;
    }

    public boolean isTokenError() {
        return isTokenError;
    }

    /**
     * Both lists become null and the login and token flags false, but isBbs is re-read from
     * UserSession rather than cleared, so it follows the session setting at reset time.
     */
    public void reset() {
        adsEntities = null;
        operationDatas = null;
        isPCLogin = false;
        isTokenError = false;
        isBbs = UserSession.getInstance().isBbsEnabled();
    }

    public void setAdsEntities(List<AdsLooper.AdsEntity> adsEntities) {
        this.adsEntities = adsEntities;
    }

    public void setBbs(boolean bbs) {
        isBbs = bbs;
    }

    public void setOperationDatas(List<String> operationDatas) {
        this.operationDatas = operationDatas;
    }

    public void setPCLogin(boolean PCLogin) {
        isPCLogin = PCLogin;
    }

    public void setTokenError(boolean tokenError) {
        isTokenError = tokenError;
    }
}
