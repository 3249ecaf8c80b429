/*
 * Retrofit interface for patient archives, electronic medical histories, history-assist data,
 * health-check reports and dictionary tags, each call returning an Observable over BaseResponse.
 * Lookups are keyed by archive id, ask id, bizCode or record code, and list calls page with page
 * and limit query values.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.ArchivesInfo;
import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;
import cn.ralvonia.hospital.model.MedicalReport;
import cn.ralvonia.hospital.model.MedicalReportDetail;
import cn.ralvonia.hospital.model.OutpatientMedicalRecord;
import cn.ralvonia.hospital.model.PatientMedicalRecord;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;
import cn.ralvonia.hospital.model.RecordDetails;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MedicalRecordApi {
    /**
     * getPatientRecordInfo sends the same GET to archives/getRecordView with the same archiveId;
     * the two differ only in the type the body is parsed into.
     */
    @GET("archives/getRecordView")
    Observable<BaseResponse<ArchivesInfo>> getArchivesInfo(@Query("archiveId") String archiveId);

    /**
     * Posts a CreateElectronicMedical body; the reply carries only an untyped Object payload.
     */
    @POST("medicalHistory/saveMedicalHistory")
    Observable<BaseResponse<Object>> saveMedicalHistory(@Body CreateElectronicMedical electronicMedical);

    /**
     * bizType selects which dictionary of input tags comes back as a list.
     */
    @GET("sys/listDict")
    Observable<BaseResponse<List<CommonInputTags>>> listDict(@Query("bizType") String type);

    @GET("medicalHistoryAssist/historyAssistExtShow")
    Observable<BaseResponse<PatientMedicalRecord>> getAssistMedicalRecord(@Query("askId") String askId);

    /**
     * The only path here with a leading slash, so it resolves from the host root rather than under
     * the base URL's path.
     */
    @GET("/medicalHistory/outPatientMedicalHistoryDetail")
    Observable<BaseResponse<OutpatientMedicalRecord>> getOutpatientMedicalRecord(@Query("medicalHistoryCode") String medicalHistoryCode);

    @GET("archives/getRecordByAsk")
    Observable<BaseResponse<RecordDetails>> getRecordByAsk(@Query("askId") String askId);

    @GET("archives/getRecordView")
    Observable<BaseResponse<PatientRecordInfo>> getPatientRecordInfo(@Query("archiveId") String archiveId);

    /**
     * Parameter order is limit, page, patientId, all Strings, unlike listElectronicMedicalRecords
     * (archiveId, limit, page, with ints) and listHealthCheckReports (archiveId, page, limit), so
     * callers must match each declared order.
     */
    @GET("archives/listRecord")
    Observable<BaseResponse<List<PatientRecord>>> listPatientRecords(@Query("limit") String limit,
                                                                     @Query("page") String page,
                                                                     @Query("patientId") String patientId);

    /**
     * This and getUploadedInfo fetch by bizCode; the ByAsk variants fetch the same types by askId.
     */
    @GET("medicalHistory/getMedicalHistoryExtByCode")
    Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetails(@Query("bizCode") String bizCode);

    @GET("medicalHistoryAssist/getHistoryAssistExtByCode")
    Observable<BaseResponse<PatientUploadedInfo>> getUploadedInfo(@Query("bizCode") String bizCode);

    @GET("healthCheck/list")
    Observable<BaseResponse<List<MedicalReport>>> listHealthCheckReports(@Query("archiveId") String archiveId,
                                                                         @Query("page") String page,
                                                                         @Query("limit") String limit);

    @GET("medicalHistory/getMedicalHistoryExtByAsk")
    Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetailsByAsk(@Query("askId") String askId);

    @GET("medicalHistory/listMedicalHistory")
    Observable<BaseResponse<List<ElectronicMedicalRecord>>> listElectronicMedicalRecords(@Query("archiveId") String archiveId,
                                                                                         @Query("limit") int limit,
                                                                                         @Query("page") int page);

    @GET("medicalHistoryAssist/getHistoryAssistExtByAsk")
    Observable<BaseResponse<PatientUploadedInfo>> getUploadedInfoByAsk(@Query("askId") String askId);

    /**
     * The one lookup id sent as an int; the other ids here are Strings.
     */
    @GET("healthCheck/detail")
    Observable<BaseResponse<MedicalReportDetail>> getHealthCheckDetail(@Query("healthCheckId") int healthCheckId);

    @GET("medicalHistory/medicalHistoryExtShow")
    Observable<BaseResponse<MedicalRecordsInfo>> getMedicalRecordsInfo(@Query("askId") String askId);
}
