package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.ReplyDetail;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Aggregating (BFF) endpoints: each saves like its hospital counterpart and answers with the
 * resulting detail in the same call.
 */
public interface BffApi {

    /**
     * 保存中药处方并返回处方详情
     */
    @POST("tcmRx/savePrescriptionInfo")
    Observable<BaseResponse<ChineseMedicinePrescription>> savePrescriptionInfo(@Body ChineseMedicineSaveInfo saveInfo);

    /**
     * 回复义诊提问并返回回复详情
     */
    @POST("inquiry/ask/reply")
    Observable<BaseResponse<ReplyDetail>> askReply(@Body Map<String, Object> params);

    /**
     * 邀请评价并返回回复详情
     */
    @POST("inquiry/ask/inviteAppraise")
    Observable<BaseResponse<ReplyDetail>> inviteAppraise(@Body Map<String, Object> params);
}
