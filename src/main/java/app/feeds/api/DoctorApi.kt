/*
 * Retrofit service bound by ApiHolder to ConfigHolder.cdnUrl for the doctor-side endpoints under
 * combination/doctor. It covers navigation, recommendations, recommended doctors, live and
 * per-doctor content, followed and my-attention lists, red dots, follow and like toggles, and
 * sharing. Each method returns an RxJava Observable that sends its request when subscribed. Paths
 * have no leading slash, so they resolve relative to the base URL's path.
 */
package app.feeds.api

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.shortvideo.net.model.AttentionDoctorInfo
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.healthnews.model.HnNavBean
import com.ralvonia.healthnews.model.RecommendDoctorInfo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import rx.Observable

interface DoctorApi {

    //医生相关
    /**
     * 获取导航数据
     */
    @GET("combination/doctor/feeds/navList")
    fun listNav(@QueryMap map: MutableMap<String, String>): Observable<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @GET("combination/doctor/feeds/recommendList")
    fun listRecommended(
            @Query("limit") limit: Int,
            @Query("page") currentPage: Int,
            @Query("sex") sex: String
    ): Observable<BaseResponse<List<GalroRexBean>>>?

    /**
     * 获取推荐接口
     */
    @GET("combination/doctor/feeds/doctor")
    fun listRecommendedDoctors(
            @Query("sex") sex: String
    ): Observable<BaseResponse<List<RecommendDoctorInfo>>>?


    /**
     * 是否关注
     */
    @GET("combination/doctor/attention/isFan")
    fun isFan(@Query("idolId") id: String): Observable<BaseResponse<Map<String, Boolean>>>

    /**
     * 关注
     */
    @POST("combination/doctor/attention/add")
    fun addAttention(@Body map: MutableMap<String, Any?>): Observable<BaseResponse<Any?>>?


    @POST("combination/doctor/attention/remove")
    fun removeAttention(@Body map: MutableMap<String, Any?>): Observable<BaseResponse<Any?>>?

    /**
     * 点赞
     */
    @POST("combination/doctor/operation/like")
    fun like(@Body map: MutableMap<String, Any?>): Observable<BaseResponse<Any?>>?


    /**
     * 取消点赞
     */
    @POST("combination/doctor/operation/unlike")
    fun unlike(@Body map: MutableMap<String, Any?>): Observable<BaseResponse<Any?>>?

    @GET("combination/doctor/feeds/getLivingContent")
    fun listLiving(): Observable<BaseResponse<List<GalroRexBean>>>?


    /**
     * 获取医生发布健康资讯
     */
    @GET("combination/doctor/feeds/doctorContent")
    fun listDoctorContent(    @Query("doctorIds")doctorId: String?,
                              @Query("limit")limit: Int,
                              @Query("page")currentPage: Int): Observable<BaseResponse<List<GalroRexBean>>>

    /**
     * 我关注的医生
     */
    @GET("combination/doctor/attention/myAttentions")
    fun listMyAttentions(    @Query("limit") limit: Int,
                             @Query("page") currentPage: Int): Observable<BaseResponse<List<AttentionDoctorInfo>>>?




    //分享接口
    @POST("combination/doctor/operation/share")
    fun share(@Body body: MutableMap<String, Any>
    ): Observable<BaseResponse<String>>?





    @GET("combination/doctor/feeds/followList")
    fun listFollowed(@QueryMap map: MutableMap<String, Long> ): Observable<BaseResponse<List<GalroRexBean>>>?

    //导航接口
    @GET("combination/doctor/feeds/redDot")
    fun listRedDot(@QueryMap map: MutableMap<String, String> ): Observable<BaseResponse<List<HnNavBean>>>?




}
