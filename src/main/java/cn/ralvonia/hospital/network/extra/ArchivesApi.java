/*
 * Retrofit declarations for the archive and medical-record backend. Each method maps one HTTP call
 * to an RxJava Observable that emits the server's BaseResponse envelope with a typed payload.
 * Reads take their identifiers as query parameters, and the one write, saveMedicalHistory, sends
 * its object as the request body. Nothing runs until a caller subscribes to the returned
 * Observable.
 */
package cn.ralvonia.hospital.network.extra;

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

/**
 * Implemented by Retrofit at runtime, so each annotation's path is resolved against the base URL
 * the service was created with.
 */
public interface ArchivesApi {

	/**
	 * 获取医生端录入标签
	 */
	@GET("sys/listDict")
	Observable<BaseResponse<List<CommonInputTags>>> getCommonInputTags(@Query("bizType") String bizType);

	/**
	 * 展示患者提问回答后的档案信息
	 */
	@GET("archives/getRecordView")
	Observable<BaseResponse<PatientRecordInfo>> getPatientRecord(@Query("archiveId") String archiveId);

	/**
	 * Same endpoint and archiveId parameter as getPatientRecord, but the response is parsed into
	 * ArchivesInfo instead of PatientRecordInfo, so two models read one JSON shape.
	 */
	@GET("archives/getRecordView")
	Observable<BaseResponse<ArchivesInfo>> getRecord(@Query("archiveId") String archiveId);

	/**
	 * 展示患者提问后病例档案详情
	 */
	@GET("archives/getRecordByAsk")
	Observable<BaseResponse<RecordDetails>> getRecordDetails(@Query("askId") String askId);

	/**
	 * 展示患者问诊介绍
	 */
	@GET("medicalHistoryAssist/historyAssistExtShow")
	Observable<BaseResponse<PatientMedicalRecord>> getPatientMedicalRecord(@Query("askId") String askId);

	/**
	 * 展示患者选择科室后的问诊介绍
	 */
	@GET("medicalHistoryAssist/getHistoryAssistExtByCode")
	Observable<BaseResponse<PatientUploadedInfo>> getCodePatientUploadedInfo(@Query("bizCode") String bizCode);

	/**
	 * Counterpart of getCodePatientUploadedInfo: same PatientUploadedInfo result, but looked up by
	 * consultation askId instead of bizCode.
	 */
	@GET("medicalHistoryAssist/getHistoryAssistExtByAsk")
	Observable<BaseResponse<PatientUploadedInfo>> getPatientUploadedInfo(@Query("askId") String askId);

	/**
	 * Returns the medical-history view for a consultation, keyed by askId.
	 */
	@GET("medicalHistory/medicalHistoryExtShow")
	Observable<BaseResponse<MedicalRecordsInfo>> getMedicalRecords(@Query("askId") String askId);

	/**
	 * 查询电子病历详情
	 */
	@GET("medicalHistory/getMedicalHistoryExtByCode")
	Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetailByCode(
			@Query("bizCode") String code);

	/**
	 * Same ElectronicMedicalDetails result as getElectronicMedicalDetailByCode, selected by askId
	 * instead of bizCode.
	 */
	@GET("medicalHistory/getMedicalHistoryExtByAsk")
	Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetailByAskId(
			@Query("askId") String askId);

	/**
	 * 创建电子病历
	 */
	@POST("medicalHistory/saveMedicalHistory")
	Observable<BaseResponse<Object>> saveMedicalHistory(
			@Body CreateElectronicMedical createElectronicMedical);

	/**
	 * 查询电子病历
	 */
	@GET("medicalHistory/listMedicalHistory")
	Observable<BaseResponse<List<ElectronicMedicalRecord>>> getElectronicMedicalRecord(
			@Query("archiveId") String archiveId, @Query("limit") int pageSize, @Query("page") int pageIndex);

	/**
	 * Paging values are sent as strings here, and the Java order is page then limit, unlike
	 * getElectronicMedicalRecord, which takes int limit before page; swapping arguments would
	 * silently swap the query values.
	 */
	@GET("healthCheck/list")
	Observable<BaseResponse<List<MedicalReport>>> getMedicalReportList(@Query("archiveId") String archiveId,
	                                                                   @Query("page") String page,
	                                                                   @Query("limit") String limit);

	/**
	 * 获取体检报告详情
	 * @param healthCheckId healthCheckId
	 * @return MedicalReportDetail
	 */
	@GET("healthCheck/detail")
	Observable<BaseResponse<MedicalReportDetail>> getMedicalReportDetail(@Query("healthCheckId") int healthCheckId);

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, dropping any path
	 * segment of the base URL that the other calls keep.
	 */
	@GET("/medicalHistory/outPatientMedicalHistoryDetail")
	Observable<BaseResponse<OutpatientMedicalRecord>> getOutPatientMedicalHistoryDetail(@Query("medicalHistoryCode") String medicalHistoryCode);

	/**
	 * Arguments come in limit, page, patientId order, so a caller passing page first gets the
	 * values swapped in the query.
	 */
	@GET("archives/listRecord")
	Observable<BaseResponse<List<PatientRecord>>> getMedicalRecordList(@Query("limit") String limit,
	                                                             @Query("page") String page,
	                                                             @Query("patientId") String patientId);
}
