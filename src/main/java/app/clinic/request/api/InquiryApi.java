/*
 * Retrofit interface for the inquiry host: replying to asks and inviting appraisals, looking up
 * patient and IM users by id, saving Chinese medicine prescriptions, and paging billing and income
 * details. Each call returns an RxJava Observable over a response wrapper, and Retrofit sends the
 * request when it is subscribed.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.DividePage;
import cn.ralvonia.hospital.model.IncomeList;
import cn.ralvonia.hospital.model.MoneyDetail;
import cn.ralvonia.hospital.model.PatientInfoReqBean;
import cn.ralvonia.hospital.model.PatientInfoRespBean;
import cn.ralvonia.hospital.model.ReplyDetail;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imlib.model.JKIMLibBaseResponse;

import java.util.List;
import java.util.Map;

import common.lib.net.core.request.annotation.Encrypted;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface InquiryApi {
    /**
     * Paths with a leading slash resolve from the host root, while those without one, such as
     * bff/user/api/patient/getUserByUserId, resolve under the base URL's path; the two only agree
     * when the base URL has no path.
     */
    @POST("/bff/inquiry/ask/inviteAppraise")
    Observable<BaseResponse<ReplyDetail>> inviteAppraise(@Body Map<String, Object> args);

    @POST("/bff/inquiry/ask/reply")
    Observable<BaseResponse<ReplyDetail>> replyAsk(@Body Map<String, Object> args);

    @POST("bff/user/api/patient/getUserByUserId")
    Observable<JKIMLibBaseResponse<List<PatientInfoRespBean>>> getUserByUserId(@Body List<PatientInfoReqBean> reqBeans);

    /**
     * Only this call is tagged Encrypted; the others send their bodies without it.
     */
    @Encrypted
    @POST("/bff/prescription/tcmRx/savePrescriptionInfo")
    Observable<BaseResponse<ChineseMedicinePrescription>> savePrescription(@Body ChineseMedicineSaveInfo saveInfo);

    /**
     * Same lookup as getUserByUserId but on the im path, with a token header passed per call
     * rather than fixed on the client.
     */
    @POST("bff/user/api/im/getUserByUserId")
    Observable<JKIMLibBaseResponse<List<PatientInfoRespBean>>> getImUserByUserId(@Body List<PatientInfoReqBean> reqBeans,
                                                                                 @Header("token") String token);

    /**
     * The page size goes out under the query name limit, not pageSize.
     */
    @GET("/bff/user/api/account/billingDetails")
    Observable<BaseResponse<DividePage<MoneyDetail>>> getBillingDetails(@Query("bizStatus") int bizStatus,
                                                                        @Query("userId") String userId,
                                                                        @Query("page") int page,
                                                                        @Query("limit") int pageSize);

    /**
     * bizType is sent as firstBizType, and the start and end times go out as long values under
     * startTimeLong and endTimeLong.
     */
    @GET("/bff/user/api/account/v2/getIncomeDetailPage")
    Observable<BaseResponse<IncomeList>> getIncomeDetailPage(@Query("accountType") int accountType,
                                                             @Query("firstBizType") int bizType,
                                                             @Query("startTimeLong") long startTimeLong,
                                                             @Query("endTimeLong") long endTimeLong,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);
}
