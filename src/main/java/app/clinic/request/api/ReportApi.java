/*
 * Retrofit interface with one GET that sends a check code, the original report PDF URL and an
 * expires value as query strings and reads back a CheckListPdf.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.CheckListPdf;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ReportApi {
    @GET("checklist/info/doctor/getReportUrl")
    Observable<BaseResponse<CheckListPdf>> getReportUrl(@Query("checkCode") String checkCode,
                                                        @Query("originReportPdfUrl") String originReportPdfUrl,
                                                        @Query("expires") String expires);


}
