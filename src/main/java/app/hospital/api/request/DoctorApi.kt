/*
 * Declares the Retrofit endpoints for doctor-side features: scale search, sending and removal,
 * like and unlike, follow status and follow changes, a doctor's content feed and sharing. Each
 * method returns an RxJava Observable wrapping a BaseResponse, so the HTTP call runs only when
 * subscribed. GET methods pass their arguments as query parameters, while POST methods send a map
 * or a prebuilt RequestBody as the body.
 */
package app.hospital.api.request

import cn.ralvonia.hospital.model.DiseaseScaleLibraryModel
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.GalroRexBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface DoctorApi {

  @GET(value = "scale/doctor/scaleList")
  fun searchScales(
    @Query("limit") limit: Int, @Query("page") page: Int, @Query("title") title: String?
  ): Observable<BaseResponse<List<MyDiseaseAssessScaleModel>>>

  @POST(value = "scale/doctor/sendScale")
  fun sendScale(@Body body: Map<String, String>): Observable<BaseResponse<DiseaseScaleLibraryModel>>

  @POST(value = "scale/doctor/removeDoctorScale")
  fun removeScale(@Body body: Map<String, String>): Observable<BaseResponse<Any>>

  @GET(value = "scale/doctor/doctorScaleList")
  fun getDoctorScales(
    @Query("limit") limit: Int, @Query("page") page: Int
  ): Observable<BaseResponse<List<MyDiseaseAssessScaleModel>>>

  @POST(value = "combination/doctor/operation/like")
  fun likeContent(@Body body: RequestBody): Observable<BaseResponse<Any>>

  @POST(value = "combination/doctor/operation/unlike")
  fun unlikeContent(@Body body: RequestBody): Observable<BaseResponse<Any>>

  /**
   * 判断是否粉丝
   */
  @GET(value = "combination/doctor/attention/isFan")
  fun isFan(@Query("idolId") idolId: String): Observable<BaseResponse<Map<String, Boolean>>>

  /**
   * 关注人
   */
  @POST(value = "combination/doctor/attention/add")
  fun addAttention(@Body body: RequestBody): Observable<BaseResponse<Any>>

  /**
   * 取关人
   */
  @POST(value = "combination/doctor/attention/remove")
  fun removeAttention(@Body body: RequestBody): Observable<BaseResponse<Any>>

  @GET(value = "combination/doctor/feeds/doctorContent")
  fun getGalroRex(@Query("doctorId") doctorId: String?,
    @Query("limit") limit: Int,
    @Query("page") pageIndex: Int): Observable<BaseResponse<List<GalroRexBean>>>

  @POST(value = "combination/doctor/operation/share")
  fun shareContent(@Body body: RequestBody): Observable<BaseResponse<String>>
}
