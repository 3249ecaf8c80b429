/*
 * Groups five parts in one serializable object: assistant info, prescription reminder and focus
 * count are each wrapped in BaseResponse, so each keeps its own response envelope; the banner list
 * is bare; and the icon part is a HomeOuterIcon with its own int code. Java serialization of an
 * instance succeeds only if every non-null field value is itself serializable, and this class does
 * not check that.
 */
package cn.ralvonia.hospital.model;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeCombinationResp implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2559581518141198997L;
    private BaseResponse<AssistantInfo> assistant;
    private List<BannerOuter> banner;
    private BaseResponse<PrescriptionRemind> check;
    private BaseResponse<PatientFocusCount> focus;
    private HomeOuterIcon icon;

    public BaseResponse<AssistantInfo> getAssistant() {
        return assistant;
    }

    public List<BannerOuter> getBanner() {
        return banner;
    }

    public BaseResponse<PrescriptionRemind> getCheck() {
        return check;
    }

    public BaseResponse<PatientFocusCount> getFocus() {
        return focus;
    }

    public HomeOuterIcon getIcon() {
        return icon;
    }

    public void setAssistant(BaseResponse<AssistantInfo> assistant) {
        this.assistant = assistant;
    }

    public void setBanner(List<BannerOuter> banner) {
        this.banner = banner;
    }

    public void setCheck(BaseResponse<PrescriptionRemind> check) {
        this.check = check;
    }

    public void setFocus(BaseResponse<PatientFocusCount> focus) {
        this.focus = focus;
    }

    public void setIcon(HomeOuterIcon icon) {
        this.icon = icon;
    }
}
